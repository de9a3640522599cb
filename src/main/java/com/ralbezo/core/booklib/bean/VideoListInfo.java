/*
 * Backs one cell in a video list; selected is local UI state, while gold is only text for display.
 */
package com.ralbezo.core.booklib.bean;

/**
 * One "watch a video for gold" cell.
 */
public class VideoListInfo {
    /**
     * A boolean field defaults to false, so a new cell starts unselected.
     */
    private boolean selected;
    private String gold;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }
}
