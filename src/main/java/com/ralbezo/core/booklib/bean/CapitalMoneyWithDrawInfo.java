/*
 * Holds the withdraw screen's data: the rest amount as a string, the list of modes and the tips.
 */
package com.ralbezo.core.booklib.bean;

import java.util.List;

/**
 * Balance, withdraw modes and tips of the withdraw screen.
 */
public class CapitalMoneyWithDrawInfo {
    private String restmoney;
    /**
     * Null until set; a list adapter should treat null as an empty list to avoid a
     * NullPointerException.
     */
    private List<WithDrawListBean> withdrawlist;
    private String tips;

    public String getRestmoney() {
        return restmoney;
    }

    public void setRestmoney(String restmoney) {
        this.restmoney = restmoney;
    }

    public List<WithDrawListBean> getWithdrawlist() {
        return withdrawlist;
    }

    public void setWithdrawlist(List<WithDrawListBean> withdrawlist) {
        this.withdrawlist = withdrawlist;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
