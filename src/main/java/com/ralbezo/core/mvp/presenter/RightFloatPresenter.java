/*
 * Requests the floating ad list from the "ad" module through requestArray, so the answer arrives
 * as a BaseArrayBean of RightFloatDataBean.
 */
package com.ralbezo.core.mvp.presenter;

import android.content.Context;

import com.ralbezo.core.booklib.bean.RightFloatDataBean;
import com.ralbezo.core.mvp.contract.RightFloatView;

/**
 * Requests the floating ad list (getrightfloatdata).
 */
public class RightFloatPresenter extends BasePresenter<RightFloatView> {
    public void load(Context context, boolean encrypt, String params) {
        // The view gets null on failure and must be attached before this call.
        requestArray(context, "ad", encrypt, params, RightFloatDataBean.class, answer -> view.onRightFloatData(answer));
    }
}
