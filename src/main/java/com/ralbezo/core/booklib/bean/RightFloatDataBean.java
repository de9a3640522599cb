/*
 * Describes one floating ad icon; adrecom is the action run when it is tapped.
 */
package com.ralbezo.core.booklib.bean;

/**
 * One floating ad icon: its number for click reports, image and action.
 */
public class RightFloatDataBean {
    /**
     * Kept as a string and sent back unchanged with a click report, so it should not be parsed or
     * reformatted.
     */
    private String adno;
    private String adimage;
    private BookShelfTopRecom adrecom;

    public String getAdno() {
        return adno;
    }

    public void setAdno(String adno) {
        this.adno = adno;
    }

    public String getAdimage() {
        return adimage;
    }

    public void setAdimage(String adimage) {
        this.adimage = adimage;
    }

    public BookShelfTopRecom getAdrecom() {
        return adrecom;
    }

    public void setAdrecom(BookShelfTopRecom adrecom) {
        this.adrecom = adrecom;
    }
}
