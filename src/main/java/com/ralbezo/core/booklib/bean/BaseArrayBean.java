/*
 * A generic list envelope: code is an int that defaults to 0, and data is null until set, not an
 * empty list.
 */
package com.ralbezo.core.booklib.bean;

import java.util.List;

/**
 * Answer envelope whose data is a list.
 */
public class BaseArrayBean<T> {
    private int code;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
