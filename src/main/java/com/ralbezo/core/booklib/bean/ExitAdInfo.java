package com.ralbezo.core.booklib.bean;

/**
 * Ad shown in the exit dialog.
 */
public class ExitAdInfo {
    private String adimage;

    public String getAdimage() {
        return adimage;
    }

    public void setAdimage(String adimage) {
        this.adimage = adimage;
    }
}
