/*
 * Wraps the login answer. It holds the UserInfo together with two changdu strings and an action in
 * userRecom.
 */
package com.ralbezo.core.booklib.bean;

/**
 * Answer of userautologin.
 */
public class UserLoginBean {
    private UserInfo userInfo;
    /**
     * A string; it must be parsed before it can be used as a number of seconds, e.g. "30" becomes
     * 30.
     */
    private String changduSeconds;
    private String changduURL;
    /**
     * May be null when the answer carries no action.
     */
    private BookShelfTopRecom userRecom;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getChangduSeconds() {
        return changduSeconds;
    }

    public void setChangduSeconds(String changduSeconds) {
        this.changduSeconds = changduSeconds;
    }

    public String getChangduURL() {
        return changduURL;
    }

    public void setChangduURL(String changduURL) {
        this.changduURL = changduURL;
    }

    public BookShelfTopRecom getUserRecom() {
        return userRecom;
    }

    public void setUserRecom(BookShelfTopRecom userRecom) {
        this.userRecom = userRecom;
    }
}
