/*
 * LoginPresenter delivers the auto-login answer here, or null when the request failed.
 */
package com.ralbezo.core.mvp.contract;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.UserLoginBean;

/**
 * Auto-login answer.
 */
public interface LoginView {
    void onLoginResult(BaseObjectBean<UserLoginBean> loginBean);
}
