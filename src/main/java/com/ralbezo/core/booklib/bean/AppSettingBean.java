/*
 * Holds a single string flag, isaudit, which is null until set; callers compare it as text.
 */
package com.ralbezo.core.booklib.bean;

/**
 * App settings from getappsetting.
 */
public class AppSettingBean {
    private String isaudit;

    public String getIsaudit() {
        return isaudit;
    }

    public void setIsaudit(String isaudit) {
        this.isaudit = isaudit;
    }
}
