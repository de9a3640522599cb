package com.ralbezo.core.mvp.contract;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.CapitalMoneyWithDrawDataBean;

/**
 * Withdraw screen: next step of a withdrawal.
 */
public interface CapitalMoneyWithDrawDataContract {
    void onCapitalMoneyWithDrawData(BaseObjectBean<CapitalMoneyWithDrawDataBean> data);
}
