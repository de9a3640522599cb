/*
 * Holds the user's id, pass and nick name as strings, each null until set.
 */
package com.ralbezo.core.booklib.bean;

/**
 * The signed-in user.
 */
public class UserInfo {
    private String userId;
    /**
     * Kept in plain text in memory; anything that stores or logs this object stores or logs this
     * value too.
     */
    private String userPass;
    private String nickName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
