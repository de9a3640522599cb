/*
 * Requests the welfare page from the "fuli" module and hands the FuLiIndexBean answer, or null on
 * failure, to onIndexLoaded.
 */
package com.ralbezo.core.mvp.presenter;

import android.content.Context;

import com.ralbezo.core.booklib.bean.FuLiIndexBean;
import com.ralbezo.core.mvp.contract.FuliIndexView;

/**
 * Requests the welfare page (commonpage, listtype=v5.getfuliindex).
 */
public class FuliIndexTask extends BasePresenter<FuliIndexView> {
    public void request(Context context, boolean encrypt, String params) {
        // The view must be attached first, because the answer lambda calls it on the main thread.
        requestObject(context, "fuli", encrypt, params, FuLiIndexBean.class, answer -> view.onIndexLoaded(answer));
    }
}
