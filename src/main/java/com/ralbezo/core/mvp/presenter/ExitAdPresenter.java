/*
 * Requests the exit ad from the "ad" module and hands the parsed ExitAdInfo, or null on failure,
 * to HomeView.onExitAdLoaded.
 */
package com.ralbezo.core.mvp.presenter;

import android.content.Context;

import com.ralbezo.core.booklib.bean.ExitAdInfo;
import com.ralbezo.core.mvp.contract.HomeView;

/**
 * Requests the exit ad (getexitadinfo).
 */
public class ExitAdPresenter extends BasePresenter<HomeView> {
    public void getExitAdInfo(Context context, boolean encrypt, String params) {
        // The view must be attached beforehand, because the callback calls it.
        requestObject(context, "ad", encrypt, params, ExitAdInfo.class, answer -> view.onExitAdLoaded(answer));
    }
}
