/*
 * Callbacks for the withdraw-info screen. CapitalMoneyWithDrawInfoPresenter calls only
 * onCapitalMoneyWithDrawInfo and passes null on failure.
 */
package com.ralbezo.core.mvp.contract;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.CapitalMoneyWithDrawInfo;

/**
 * Withdraw screen: balance, modes and tips.
 */
public interface CapitalMoneyWithDrawInfoContract {
    void onCapitalMoneyWithDrawInfo(BaseObjectBean<CapitalMoneyWithDrawInfo> info);

    void showLoading();

    void hideLoading();

    void onComplete();

    void onError(Throwable e);
}
