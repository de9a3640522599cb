/*
 * Callbacks for the welfare page. FuliIndexTask calls onIndexLoaded on the main thread and passes
 * null when the request or its parsing failed.
 */
package com.ralbezo.core.mvp.contract;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.FuLiIndexBean;

/**
 * Welfare page answer.
 */
public interface FuliIndexView {
    void onIndexLoaded(BaseObjectBean<FuLiIndexBean> info);

    void onShowLoading();

    void onHideLoading();

    void onError(Throwable t);
}
