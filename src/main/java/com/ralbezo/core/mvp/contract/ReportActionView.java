/*
 * ReportActionTask delivers the report answer here on the main thread, or null on failure.
 */
package com.ralbezo.core.mvp.contract;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.ReportActionInfo;

/**
 * Reported action answer.
 */
public interface ReportActionView {
    void onReportActionResult(BaseObjectBean<ReportActionInfo> info);
}
