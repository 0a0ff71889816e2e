/*
 * Mutable holder for one user, filled either by the five-argument constructor or by the
 * no-argument constructor followed by setters, with one getter and one setter per field.
 */
package com.pelnotor.sunshine.weather.model.user;

/**
 * 用户信息：登录和首页接口返回的用户，也是 USER_INFO 表的一行（每个 uid 一行）。
 * customer == 1 表示已登录，0 表示游客。
 */
public class UserInfo {

    private String uid;
    private String nick;
    private String headimg;
    /**
     * An object made by the no-argument constructor starts at 0, the guest value, until
     * setCustomer changes it.
     */
    private int customer;
    private String passport;

    public UserInfo(String uid, String nick, String headimg, int customer, String passport) {
        this.uid = uid;
        this.nick = nick;
        this.headimg = headimg;
        this.customer = customer;
        this.passport = passport;
    }

    /**
     * All strings start null and customer starts at 0.
     */
    public UserInfo() {
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadimg() {
        return this.headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getCustomer() {
        return this.customer;
    }

    public void setCustomer(int customer) {
        this.customer = customer;
    }

    public String getPassport() {
        return this.passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }
}
