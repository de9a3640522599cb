/*
 * Four lists of third-party tracking URLs for an ad: install, the gdt report, and deeplink opened
 * or failed. Each list stays null until its setter runs. A list can be passed to
 * AdReporter.report, which fills the macros in every URL and requests each one.
 */
package com.elmeto.sdk.core.bean;

import java.util.List;

/*
 * 三方监测链接
 */
public class ReportListInfo {
    private List<String> appinstallreport;
    private List<String> gdtreport;
    private List<String> deeplinksuccessreport;
    private List<String> deeplinkfailreport;

    public List<String> getAppinstallreport() {
        return appinstallreport;
    }

    public void setAppinstallreport(List<String> appinstallreport) {
        this.appinstallreport = appinstallreport;
    }

    public List<String> getGdtreport() {
        return gdtreport;
    }

    public void setGdtreport(List<String> gdtreport) {
        this.gdtreport = gdtreport;
    }

    public List<String> getDeeplinksuccessreport() {
        return deeplinksuccessreport;
    }

    public void setDeeplinksuccessreport(List<String> deeplinksuccessreport) {
        this.deeplinksuccessreport = deeplinksuccessreport;
    }

    public List<String> getDeeplinkfailreport() {
        return deeplinkfailreport;
    }

    public void setDeeplinkfailreport(List<String> deeplinkfailreport) {
        this.deeplinkfailreport = deeplinkfailreport;
    }
}
