/*
 * Holds a username, an open id and an int account type, with plain accessors and a JSON-shaped
 * toString; with only the default constructor, the strings start null and the type starts at 0.
 */
package com.ew.intl.bean;

public class LoginAccount {
    private String username;
    private String openId;
    private int accountType;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    @Override
    public String toString() {
        return "{\"username\":\"" + username +
                "\",\"openId\":\"" + openId +
                "\",\"accountType\":" + accountType +
                '}';
    }
}
