/*
 * Holds one push message as five plain strings with getters and setters; nothing here checks or
 * converts a value, and each field is null until set.
 */
package com.ralbezo.core.booklib.bean;

/**
 * Push payload: pushType "1" carries a recommendation to run, other types a message.
 */
public class AppNotifyInfo {
    private String pushType;
    private String title;
    private String content;
    /**
     * recomOp and opPara are the same pair of names that BookShelfTopRecom stores, so a consumer
     * can copy them into one with its two-argument constructor.
     */
    private String recomOp;
    private String opPara;

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRecomOp() {
        return recomOp;
    }

    public void setRecomOp(String recomOp) {
        this.recomOp = recomOp;
    }

    public String getOpPara() {
        return opPara;
    }

    public void setOpPara(String opPara) {
        this.opPara = opPara;
    }
}
