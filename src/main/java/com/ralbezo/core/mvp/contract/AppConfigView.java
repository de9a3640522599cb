/*
 * Callback for AppSettingPresenter. The answer is null when the request or its parsing failed.
 */
package com.ralbezo.core.mvp.contract;

import com.ralbezo.core.booklib.bean.AppSettingBean;
import com.ralbezo.core.booklib.bean.BaseObjectBean;

/**
 * App settings answer.
 */
public interface AppConfigView {
    void onAppSettingLoaded(BaseObjectBean<AppSettingBean> response);
}
