/*
 * RightFloatPresenter delivers the parsed array answer here, or null when the request failed.
 */
package com.ralbezo.core.mvp.contract;

import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.RightFloatDataBean;

/**
 * Floating ad list answer.
 */
public interface RightFloatView {
    void onRightFloatData(BaseArrayBean<RightFloatDataBean> dataBeans);
}
