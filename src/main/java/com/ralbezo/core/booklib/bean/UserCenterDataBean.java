/*
 * Serializable holder for user center data: two recommendation entries, a banner list and money
 * data. Its getters and setters do no checks, so any field may be null.
 */
package com.ralbezo.core.booklib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets the object be stored or passed whole; Java serialization then needs every
 * non-null field type to be serializable too.
 */
public class UserCenterDataBean implements Serializable{


    private  BookShelfTopRecom helprecom;
    private BookShelfTopRecom goldrecom; //金币功能入口
    private List<BannerDataBean> bannerdata; //banner 列表
    private MoneyDataBean moneydata;

    public List<BannerDataBean> getBannerdata() {
        return bannerdata;
    }

    public BookShelfTopRecom getGoldrecom() {
        return goldrecom;
    }

    public BookShelfTopRecom getHelprecom() {
        return helprecom;
    }

    public MoneyDataBean getMoneydata() {
        return moneydata;
    }

    public void setBannerdata(List<BannerDataBean> bannerdata) {
        this.bannerdata = bannerdata;
    }

    public void setGoldrecom(BookShelfTopRecom goldrecom) {
        this.goldrecom = goldrecom;
    }

    public void setHelprecom(BookShelfTopRecom helprecom) {
        this.helprecom = helprecom;
    }

    public void setMoneydata(MoneyDataBean moneydata) {
        this.moneydata = moneydata;
    }
}
