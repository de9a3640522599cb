/*
 * SplashPresenter calls only onSplashResult, passing null on failure. It does not call the loading
 * methods.
 */
package com.ralbezo.core.mvp.contract;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.SplashInfo;

/**
 * Splash screen: the operator splash answer.
 */
public interface SplashView {
    void onSplashResult(BaseObjectBean<SplashInfo> splashInfo);

    void showLoading();

    void hideLoading();
}
