package com.ralbezo.core.mvp.contract;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.CapitalMoneyWithDrawDataBean;

/**
 * Withdraw screen: answer to a withdraw code.
 */
public interface CapitalMoneyWithDrawCodeResultContract {
    void onCapitalMoneyWithDrawCodeResult(BaseObjectBean<CapitalMoneyWithDrawDataBean> data);
}
