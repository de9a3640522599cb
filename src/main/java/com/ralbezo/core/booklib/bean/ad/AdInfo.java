/*
 * Reads the ad configuration as nested strings. Getting the app id needs adcode, then csj, then
 * appid, and any step may be null.
 */
package com.ralbezo.core.booklib.bean.ad;

/**
 * Ad configuration: showad "1" shows the third-party splash; adcode carries the ad network ids.
 */
public class AdInfo {
    private String showad;
    private AdCode adcode;

    public String getShowad() {
        return showad;
    }

    public void setShowad(String showad) {
        this.showad = showad;
    }

    public AdCode getAdcode() {
        return adcode;
    }

    public void setAdcode(AdCode adcode) {
        this.adcode = adcode;
    }

    /**
     * Holds the id groups per network; only csj is modelled.
     */
    public static class AdCode {
        private Csj csj;

        public Csj getCsj() {
            return csj;
        }

        public void setCsj(Csj csj) {
            this.csj = csj;
        }
    }

    /**
     * Holds only appid; it is null if the answer omits it.
     */
    public static class Csj {
        private String appid;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }
    }
}
