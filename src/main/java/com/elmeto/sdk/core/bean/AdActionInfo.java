/*
 * Holds the click action of an ad: what kind of action it is, its parameter string, and the
 * tracking URL lists that go with it.
 */
package com.elmeto.sdk.core.bean;

/*
 * 广告点击动作：llop 动作类型，lloppara 参数（&分隔），reportlist 监测链接
 */
public class AdActionInfo {
    private String llop;
    /**
     * AdReporter.parseParams(value, "&") can read this into a map; pairs with no key before '='
     * are skipped there.
     */
    private String lloppara;
    private ReportListInfo reportlist;

    public String getLlop() {
        return llop;
    }

    public void setLlop(String llop) {
        this.llop = llop;
    }

    public String getLloppara() {
        return lloppara;
    }

    public void setLloppara(String lloppara) {
        this.lloppara = lloppara;
    }

    public ReportListInfo getReportlist() {
        return reportlist;
    }

    public void setReportlist(ReportListInfo reportlist) {
        this.reportlist = reportlist;
    }
}
