/*
 * Sends a request to the "ad" module and hands the parsed AdInfo answer, or null on failure, to
 * AdView.onAdResult.
 */
package com.ralbezo.core.mvp.presenter;

import android.content.Context;

import com.ralbezo.core.booklib.bean.ad.AdInfo;
import com.ralbezo.core.mvp.contract.AdView;

/**
 * Requests the ad configuration (getadinfo).
 */
public class AdPresenter extends BasePresenter<AdView> {
    public void load(Context context, boolean encrypt, String params) {
        // The view must already be attached through FuliPresenter, because the callback calls it.
        requestObject(context, "ad", encrypt, params, AdInfo.class, answer -> view.onAdResult(answer));
    }
}
