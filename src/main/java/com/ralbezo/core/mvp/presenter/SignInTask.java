/*
 * Sends the sign-in request to the "fuli" module and parses the answer into the same
 * ReportActionInfo bean that ReportActionTask uses.
 */
package com.ralbezo.core.mvp.presenter;

import android.content.Context;

import com.ralbezo.core.booklib.bean.ReportActionInfo;
import com.ralbezo.core.mvp.contract.SignResultView;

/**
 * Signs in for today (getuserqiandaoresult).
 */
public class SignInTask extends BasePresenter<SignResultView> {
    public void request(Context context, boolean encrypt, String params) {
        // The answer, or null on failure, goes to onSignResult on the main thread.
        requestObject(context, "fuli", encrypt, params, ReportActionInfo.class, answer -> view.onSignResult(answer));
    }
}
