/*
 * Requests the withdraw information from the "capital" module and hands the
 * CapitalMoneyWithDrawInfo answer, or null, to onCapitalMoneyWithDrawInfo.
 */
package com.ralbezo.core.mvp.presenter;

import android.content.Context;

import com.ralbezo.core.booklib.bean.CapitalMoneyWithDrawInfo;
import com.ralbezo.core.mvp.contract.CapitalMoneyWithDrawInfoContract;

/**
 * Requests balance, modes and tips (getcapitalmoneywithdrawinfo).
 */
public class CapitalMoneyWithDrawInfoPresenter extends BasePresenter<CapitalMoneyWithDrawInfoContract> {
    public void request(Context context, boolean encrypt, String params) {
        // Calls none of the contract's loading, completion or error methods. Failure shows up only
        // as a null answer.
        requestObject(context, "capital", encrypt, params, CapitalMoneyWithDrawInfo.class, answer -> view.onCapitalMoneyWithDrawInfo(answer));
    }
}
