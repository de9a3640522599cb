/*
 * SignInTask delivers the sign-in answer here, or null when the request failed.
 */
package com.ralbezo.core.mvp.contract;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.ReportActionInfo;

/**
 * Sign-in answer.
 */
public interface SignResultView {
    void onSignResult(BaseObjectBean<ReportActionInfo> info);
}
