/*
 * Record of an app whose install package an ad downloaded: package name, ad position, ad id, ad
 * code and tracking URLs. Its fields are set only by the constructor. ReportSender adds one to
 * AdReporter.downloadList after each finished download.
 */
package com.elmeto.sdk.core.bean;

/*
 * 由广告下载的应用，安装完成前一直保留
 */
public class DownloadAppInfo {
    private String packagename;
    private String posid;
    private String adid;
    private String adcode;
    private ReportListInfo reportlist;

    public DownloadAppInfo(String packagename, String posid, String adid, String adcode, ReportListInfo reportlist) {
        this.packagename = packagename;
        this.posid = posid;
        this.adid = adid;
        this.adcode = adcode;
        this.reportlist = reportlist;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getPosid() {
        return posid;
    }

    public String getAdid() {
        return adid;
    }

    public String getAdcode() {
        return adcode;
    }

    public ReportListInfo getReportlist() {
        return reportlist;
    }
}
