/*
 * Sends a request to the "app" module and hands the AppSettingBean answer, or null on failure, to
 * onAppSettingLoaded.
 */
package com.ralbezo.core.mvp.presenter;

import android.content.Context;

import com.ralbezo.core.booklib.bean.AppSettingBean;
import com.ralbezo.core.mvp.contract.AppConfigView;

/**
 * Requests the app settings (getappsetting).
 */
public class AppSettingPresenter extends BasePresenter<AppConfigView> {
    public void getAppSetting(Context context, boolean encrypt, String params) {
        // The view must be attached first, because the answer lambda dereferences view on the main
        // thread.
        requestObject(context, "app", encrypt, params, AppSettingBean.class, answer -> view.onAppSettingLoaded(answer));
    }
}
