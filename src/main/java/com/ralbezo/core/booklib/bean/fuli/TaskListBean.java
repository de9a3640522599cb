/*
 * Describes one welfare task as strings plus the action for its button. gold is display text and
 * needs parsing before any arithmetic.
 */
package com.ralbezo.core.booklib.bean.fuli;

import com.ralbezo.core.booklib.bean.BookShelfTopRecom;

/**
 * One welfare task and the action behind its button.
 */
public class TaskListBean {
    private String title;
    private String gold;
    private String btntext;
    /**
     * The action run when the button is tapped; btntext is only its label.
     */
    private BookShelfTopRecom btnrecom;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getBtntext() {
        return btntext;
    }

    public void setBtntext(String btntext) {
        this.btntext = btntext;
    }

    public BookShelfTopRecom getBtnrecom() {
        return btnrecom;
    }

    public void setBtnrecom(BookShelfTopRecom btnrecom) {
        this.btnrecom = btnrecom;
    }
}
