/*
 * Serializable holder for one brand: an int id, an int common value, a display name and an index
 * letter, with plain getters and setters and a toString that gives only the name.
 */
package com.talrator.qxnovel.bean;

import java.io.Serializable;

public class Brand implements Serializable {
    private int bid;
    private int common;
    /**
     * Set by BrandSelectActivity to one uppercase letter A to Z or to "#".
     */
    private String letters;
    private String name;

    public int getBid() {
        return this.bid;
    }

    public int getCommon() {
        return this.common;
    }

    public String getLetters() {
        return this.letters;
    }

    public String getName() {
        return this.name;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setCommon(int common) {
        this.common = common;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns the name alone, so it is null while no name has been set.
        return this.name;
    }
}
