/*
 * Reports an action to the "fuli" module and hands the ReportActionInfo answer, or null on
 * failure, to onReportActionResult.
 */
package com.ralbezo.core.mvp.presenter;

import android.content.Context;

import com.ralbezo.core.booklib.bean.ReportActionInfo;
import com.ralbezo.core.mvp.contract.ReportActionView;

/**
 * Reports a rewarded action (reportaction).
 */
public class ReportActionTask extends BasePresenter<ReportActionView> {
    public void request(Context context, boolean encrypt, String params) {
        // The module and bean type are the same as in SignInTask. Only params and the view method
        // differ.
        requestObject(context, "fuli", encrypt, params, ReportActionInfo.class, answer -> view.onReportActionResult(answer));
    }
}
