/*
 * Sends a withdraw-start request to the "capital" module and hands the parsed
 * CapitalMoneyWithDrawDataBean, or null on failure, to onCapitalMoneyWithDrawData.
 */
package com.ralbezo.core.mvp.presenter;

import android.content.Context;

import com.ralbezo.core.booklib.bean.CapitalMoneyWithDrawDataBean;
import com.ralbezo.core.mvp.contract.CapitalMoneyWithDrawDataContract;

/**
 * Starts a withdrawal (getcapitalmoneywithdrawdata).
 */
public class CapitalMoneyWithDrawDataPresenter extends BasePresenter<CapitalMoneyWithDrawDataContract> {
    public void request(Context context, boolean encrypt, String params) {
        // The view must be attached first, because the lambda calls it when the answer arrives.
        requestObject(context, "capital", encrypt, params, CapitalMoneyWithDrawDataBean.class, answer -> view.onCapitalMoneyWithDrawData(answer));
    }
}
