/*
 * Mutable bean that inherits the bind data from UserBindInfo and reaches the core through
 * ChannelLoginListener success callbacks.
 */
package com.lorneren.channel.open;

import com.lorneren.open.UserBindInfo;

/**
 * The channel's signed-in user: its uid, token and name (sent to the server to log in), age, first
 * open and the bound sign-in platforms.
 */
public class ChannelUserInfo extends UserBindInfo {
    private String uid;
    private String token;
    private String username;
    private String extra;
    /**
     * Defaults to 0, and firstOpen to false, until their setters run.
     */
    private int age;
    private boolean firstOpen;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public boolean isFirstOpen() { return firstOpen; }
    public void setFirstOpen(boolean firstOpen) { this.firstOpen = firstOpen; }

    @Override
    public String toString() {
        // Leaves out token and extra, so this string never contains the token; age and firstOpen
        // print unquoted, so age 18 with firstOpen true gives "age":18,"firstOpen":true.
        return "{\"uid\":\"" + uid + "\",\"username\":\"" + username + "\",\"age\":" + age + ",\"firstOpen\":"
                + firstOpen + "}";
    }
}
