package com.ralbezo.core.booklib.bean;

/**
 * Reward given for a sign-in or a reported action.
 */
public class ReportActionInfo {
    private String gold;
    private String jinbi;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getJinbi() {
        return jinbi;
    }

    public void setJinbi(String jinbi) {
        this.jinbi = jinbi;
    }
}
