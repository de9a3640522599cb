/*
 * Describes one withdraw mode. withdrawmode is the id sent back when this mode is chosen, and
 * money is only display text.
 */
package com.ralbezo.core.booklib.bean;

/**
 * One withdraw mode: its id and the amount shown.
 */
public class WithDrawListBean {
    /**
     * Send this back exactly as received; comparing it as a number would treat "01" and "1" as
     * equal.
     */
    private String withdrawmode;
    private String money;

    public String getWithdrawmode() {
        return withdrawmode;
    }

    public void setWithdrawmode(String withdrawmode) {
        this.withdrawmode = withdrawmode;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
