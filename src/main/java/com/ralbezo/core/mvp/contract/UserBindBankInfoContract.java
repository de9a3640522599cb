package com.ralbezo.core.mvp.contract;

import com.ralbezo.core.booklib.bean.BaseObjectBean;

/**
 * Withdraw screen: answer to an account binding.
 */
public interface UserBindBankInfoContract {
    void onUserBindBankInfo(BaseObjectBean<String> result);
}
