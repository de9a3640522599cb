/*
 * Serializable so it can travel as an intent extra, which is how RewardVideoActivity receives it
 * under "addata".
 */
package com.elmeto.sdk.core.bean;

import java.io.Serializable;

/*
 * 一条广告
 */
public class AdDataInfo implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
