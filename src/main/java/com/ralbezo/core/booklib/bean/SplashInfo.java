/*
 * Describes an operator splash as strings. A caller has to parse beginTime and endTime in the
 * given pattern and check that the current time lies between them before it shows splashImg.
 */
package com.ralbezo.core.booklib.bean;

/**
 * Operator splash: image, validity window ("yyyy-MM-dd HH:mm:ss"), seconds shown and the tap action.
 */
public class SplashInfo {
    /**
     * Parse this with SimpleDateFormat and the pattern from the class comment; a value in another
     * format makes parse() throw ParseException.
     */
    private String beginTime;
    private String endTime;
    /**
     * Integer.parseInt("3") gives 3 seconds; an empty string throws NumberFormatException.
     */
    private String displayTime;
    private String splashImg;
    private BookShelfTopRecom splashRecom;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getSplashImg() {
        return splashImg;
    }

    public void setSplashImg(String splashImg) {
        this.splashImg = splashImg;
    }

    public BookShelfTopRecom getSplashRecom() {
        return splashRecom;
    }

    public void setSplashRecom(BookShelfTopRecom splashRecom) {
        this.splashRecom = splashRecom;
    }
}
