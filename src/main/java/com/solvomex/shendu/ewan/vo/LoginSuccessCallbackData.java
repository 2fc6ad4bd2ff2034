/*
 * Holds what a successful login hands the game, sent as the msg of LoginSuccessCallbackParam. It
 * mixes account identity (openid, token, sign, extra, timestamp, areaId), which of Google,
 * Facebook and Twitter are bound, and account flags. All are plain fields with no validation.
 */
package com.solvomex.shendu.ewan.vo;

public class LoginSuccessCallbackData {
    private String openid;
    private String token;
    private String sign;
    private String extra;
    /**
     * timestamp is a long; this class does not fix its unit.
     */
    private long timestamp;
    private String areaId;
    private boolean boundGoogle;
    private boolean boundFacebook;
    private boolean boundTwitter;
    /**
     * The boolean flags all default to false, so a field left unset reads as not bound, not
     * changed or not authenticated.
     */
    private boolean changeAccount;
    private boolean authenticated;
    /**
     * birthday is kept as a string; no date format is enforced here.
     */
    private String birthday;

    public String getOpenid() { return openid; }
    public void setOpenid(String openid) { this.openid = openid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getAreaId() { return areaId; }
    public void setAreaId(String areaId) { this.areaId = areaId; }
    public boolean isBoundGoogle() { return boundGoogle; }
    public void setBoundGoogle(boolean boundGoogle) { this.boundGoogle = boundGoogle; }
    public boolean isBoundFacebook() { return boundFacebook; }
    public void setBoundFacebook(boolean boundFacebook) { this.boundFacebook = boundFacebook; }
    public boolean isBoundTwitter() { return boundTwitter; }
    public void setBoundTwitter(boolean boundTwitter) { this.boundTwitter = boundTwitter; }
    public boolean isChangeAccount() { return changeAccount; }
    public void setChangeAccount(boolean changeAccount) { this.changeAccount = changeAccount; }
    public boolean isAuthenticated() { return authenticated; }
    public void setAuthenticated(boolean authenticated) { this.authenticated = authenticated; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
}
