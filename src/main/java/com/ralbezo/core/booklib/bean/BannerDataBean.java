/*
 * Pairs an image string with the BookShelfTopRecom to run for that slide; bannerrecom may be null,
 * so a consumer must check it before reading it.
 */
package com.ralbezo.core.booklib.bean;

/**
 * One banner slide: image and action.
 */
public class BannerDataBean {
    private String bannerimg;
    private BookShelfTopRecom bannerrecom;

    public String getBannerimg() {
        return bannerimg;
    }

    public void setBannerimg(String bannerimg) {
        this.bannerimg = bannerimg;
    }

    public BookShelfTopRecom getBannerrecom() {
        return bannerrecom;
    }

    public void setBannerrecom(BookShelfTopRecom bannerrecom) {
        this.bannerrecom = bannerrecom;
    }
}
