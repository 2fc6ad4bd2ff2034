package com.lorneren.channel.open;

/**
 * The channel's signed-in user: its uid, token and name (sent to the server to log in), age, first
 * open and the bound sign-in platforms.
 */
public class ChannelUserInfo {
    private String uid;
    private String token;
    private String username;
    private String extra;
    private int age;
    private boolean firstOpen;
    private boolean boundGoogle;
    private boolean boundFacebook;
    private boolean boundTwitter;
    private boolean boundLine;
    private boolean boundApple;
    private boolean boundNaver;
    private boolean boundOneStore;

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
    public boolean isBoundGoogle() { return boundGoogle; }
    public void setBoundGoogle(boolean boundGoogle) { this.boundGoogle = boundGoogle; }
    public boolean isBoundFacebook() { return boundFacebook; }
    public void setBoundFacebook(boolean boundFacebook) { this.boundFacebook = boundFacebook; }
    public boolean isBoundTwitter() { return boundTwitter; }
    public void setBoundTwitter(boolean boundTwitter) { this.boundTwitter = boundTwitter; }
    public boolean isBoundLine() { return boundLine; }
    public void setBoundLine(boolean boundLine) { this.boundLine = boundLine; }
    public boolean isBoundApple() { return boundApple; }
    public void setBoundApple(boolean boundApple) { this.boundApple = boundApple; }
    public boolean isBoundNaver() { return boundNaver; }
    public void setBoundNaver(boolean boundNaver) { this.boundNaver = boundNaver; }
    public boolean isBoundOneStore() { return boundOneStore; }
    public void setBoundOneStore(boolean boundOneStore) { this.boundOneStore = boundOneStore; }

    @Override
    public String toString() {
        return "{\"uid\":\"" + uid + "\",\"username\":\"" + username + "\",\"age\":" + age + ",\"firstOpen\":"
                + firstOpen + "}";
    }
}
