/*
 * Sends the account-binding request to the "user" module and parses the payload as a plain String,
 * not as a bean.
 */
package com.ralbezo.core.mvp.presenter;

import android.content.Context;

import com.ralbezo.core.mvp.contract.UserBindBankInfoContract;

/**
 * Binds a withdraw account (userbindbankinfo).
 */
public class UserBindBankInfoPresenter extends BasePresenter<UserBindBankInfoContract> {
    public void request(Context context, boolean encrypt, String params) {
        // The answer, or null when the request or parsing fails, goes to onUserBindBankInfo.
        requestObject(context, "user", encrypt, params, String.class, answer -> view.onUserBindBankInfo(answer));
    }
}
