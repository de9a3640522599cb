/*
 * Requests the operator splash from the "app" module and hands the SplashInfo answer, or null on
 * failure, to onSplashResult.
 */
package com.ralbezo.core.mvp.presenter;

import android.content.Context;

import com.ralbezo.core.booklib.bean.SplashInfo;
import com.ralbezo.core.mvp.contract.SplashView;

/**
 * Requests the operator splash (getsplashinfo).
 */
public class SplashPresenter extends BasePresenter<SplashView> {
    public void load(Context context, boolean encrypt, String params) {
        // The view must be attached first, because the callback calls it.
        requestObject(context, "app", encrypt, params, SplashInfo.class, answer -> view.onSplashResult(answer));
    }
}
