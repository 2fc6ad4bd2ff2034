/*
 * Keeps one user's data as a mutable Serializable bean: open id, username, psw, inheritance code
 * and a numeric user id; sign, session id, token and timestamp; age, extra text and a new-user
 * flag; and seven flags marking which outside accounts are bound. No method checks or derives a
 * value. GlobalData creates an empty instance on the first getUserData call when none is set, so
 * any field may still hold its default.
 */
package com.ew.intl.bean;

import java.io.Serializable;

public class UserData implements Serializable {

    private static final long serialVersionUID = 1L;
    private String openId;
    private String inheritanceCode;
    private String username;
    private String psw;
    private String sign;
    private String sessionId;
    private String token;
    /**
     * Defaults to 0 until set; this class enforces no unit.
     */
    private long timeStamp;
    
    /**
     * Numeric id, separate from the string openId; defaults to 0.
     */
    private long userId;
    /**
     * Starts at -1 rather than the int default of 0, so an instance whose age was never set
     * reports -1, while setAge(0) stores 0.
     */
    private int age = -1;
    private String extra;
    /**
     * Only a stored flag; nothing in this class sets it from other fields.
     */
    private boolean newUser;
    /**
     * Seven independent flags, all false until set; setting one never changes another.
     */
    private boolean boundGoogle;
    private boolean boundFacebook;
    private boolean boundTwitter;
    private boolean boundApple;
    private boolean boundLine;
    private boolean boundOneStore;
    private boolean boundNaver;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getAge() {
        return age;
    }

    /**
     * Stores any int as given, including values below -1.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isBoundGoogle() {
        return boundGoogle;
    }

    public void setBoundGoogle(boolean boundGoogle) {
        this.boundGoogle = boundGoogle;
    }

    public boolean isBoundFacebook() {
        return boundFacebook;
    }

    public void setBoundFacebook(boolean boundFacebook) {
        this.boundFacebook = boundFacebook;
    }

    public boolean isBoundTwitter() {
        return boundTwitter;
    }

    public void setBoundTwitter(boolean boundTwitter) {
        this.boundTwitter = boundTwitter;
    }

    public String getInheritanceCode() {
        return inheritanceCode;
    }

    public void setInheritanceCode(String inheritanceCode) {
        this.inheritanceCode = inheritanceCode;
    }

    public boolean isBoundApple() {
        return boundApple;
    }

    public void setBoundApple(boolean boundApple) {
        this.boundApple = boundApple;
    }

    public boolean isBoundLine() {
        return boundLine;
    }

    public void setBoundLine(boolean boundLine) {
        this.boundLine = boundLine;
    }

    public boolean isBoundOneStore() {
        return boundOneStore;
    }

    public void setBoundOneStore(boolean boundOneStore) {
        this.boundOneStore = boundOneStore;
    }

    public boolean isBoundNaver() {
        return boundNaver;
    }

    public void setBoundNaver(boolean boundNaver) {
        this.boundNaver = boundNaver;
    }

    @Override
    public String toString() {
        // inheritanceCode is printed last although it is declared second, and null strings print
        // as the quoted word null, such as "token":"null".
        return "{\"openId\":\"" + openId +
                "\",\"username\":\"" + username +
                "\",\"psw\":\"" + psw +
                "\",\"sessionId\":\"" + sessionId +
                "\",\"token\":\"" + token +
                "\",\"sign\":\"" + sign +
                "\",\"timeStamp\":" + timeStamp +
                ",\"userId\":" + userId +
                ",\"age\":" + age +
                ",\"extra\":\"" + extra +
                "\",\"newUser\":" + newUser +
                ",\"boundGoogle\":" + boundGoogle +
                ",\"boundFacebook\":" + boundFacebook +
                ",\"boundTwitter\":" + boundTwitter +
                ",\"boundApple\":" + boundApple +
                ",\"boundLine\":" + boundLine +
                ",\"boundOneStore\":" + boundOneStore +
                ",\"boundNaver\":" + boundNaver +
                ",\"inheritanceCode\":\"" + inheritanceCode +
                "\"}";
    }
}
