package com.raldetia.sdk.bean;

/** A login's answer: the game account and its password. */
public class SDKRequestBean extends SDKBean {
    protected String userName = "";
    protected String userPw = "";

    public void setUserName(String userName) { this.userName = userName; }
    public void setUserPw(String userPw) { this.userPw = userPw; }
}
