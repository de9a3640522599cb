/*
 * Sends a withdraw-code request to the "capital" module and hands the parsed
 * CapitalMoneyWithDrawDataBean, or null, to onCapitalMoneyWithDrawCodeResult.
 */
package com.ralbezo.core.mvp.presenter;

import android.content.Context;

import com.ralbezo.core.booklib.bean.CapitalMoneyWithDrawDataBean;
import com.ralbezo.core.mvp.contract.CapitalMoneyWithDrawCodeResultContract;

/**
 * Checks a withdraw code (getcapitalmoneywithdrawcoderesult).
 */
public class CapitalMoneyWithDrawCodeResultPresenter extends BasePresenter<CapitalMoneyWithDrawCodeResultContract> {
    public void request(Context context, boolean encrypt, String params) {
        // Uses the same module and bean as the withdraw-data presenter. Only params and the view
        // method differ.
        requestObject(context, "capital", encrypt, params, CapitalMoneyWithDrawDataBean.class, answer -> view.onCapitalMoneyWithDrawCodeResult(answer));
    }
}
