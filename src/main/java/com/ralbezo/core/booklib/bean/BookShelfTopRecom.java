/*
 * Describes one action as three strings that many other beans embed. Since it is Serializable, it
 * can be put into an Intent extra or a Bundle whole.
 */
package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * A server-sent action: operation name, its parameter string and the text (or image) shown for it.
 */
public class BookShelfTopRecom implements Serializable {
    private String recomOp;
    private String opPara;
    private String recomText;

    public BookShelfTopRecom() {
    }

    /**
     * This constructor leaves recomText null, so it suits actions that show no text.
     */
    public BookShelfTopRecom(String recomOp, String opPara) {
        this.recomOp = recomOp;
        this.opPara = opPara;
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

    public String getRecomText() {
        return recomText;
    }

    public void setRecomText(String recomText) {
        this.recomText = recomText;
    }
}
