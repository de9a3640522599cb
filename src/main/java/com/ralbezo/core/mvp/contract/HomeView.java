/*
 * Callbacks for the home screen. ExitAdPresenter calls only onExitAdLoaded, which gets null when
 * the exit-ad request or its parsing failed.
 */
package com.ralbezo.core.mvp.contract;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.ExitAdInfo;

/**
 * Home screen: the exit ad answer.
 */
public interface HomeView {
    void onShowLoading();

    void onHideLoading();

    void onError(Throwable e);

    void onLoadEmpty();

    void onLoadError();

    void onRefreshComplete();

    void onExitAdLoaded(BaseObjectBean<ExitAdInfo> response);
}
