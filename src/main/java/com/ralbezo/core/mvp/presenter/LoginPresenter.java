/*
 * Sends the auto-login request to the "user" module and hands the UserLoginBean answer, or null on
 * failure, to onLoginResult.
 */
package com.ralbezo.core.mvp.presenter;

import android.content.Context;

import com.ralbezo.core.booklib.bean.UserLoginBean;
import com.ralbezo.core.mvp.contract.LoginView;

/**
 * Signs the device in (userautologin).
 */
public class LoginPresenter extends BasePresenter<LoginView> {
    public void load(Context context, boolean encrypt, String params) {
        // The view must be attached first, because the callback dereferences it.
        requestObject(context, "user", encrypt, params, UserLoginBean.class, answer -> view.onLoginResult(answer));
    }
}
