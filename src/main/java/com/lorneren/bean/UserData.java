/*
 * Serializable record of the signed-in user: ids, username, token, signature, extra data and a
 * timestamp. GlobalData holds it, DataManager.isLoggedIn treats a non-empty openId as signed in,
 * and logout drops the whole object.
 */
package com.lorneren.bean;

import java.io.Serializable;

public class UserData implements Serializable {
    /**
     * Fixed serialization id; keep it unchanged so stored user records can still be read back
     * after fields are added.
     */
    private static final long serialVersionUID = 1L;
    private String areaId;
    private String openId;
    private String channelUid;
    private String username;
    private String token;
    private String sign;
    private String extra;
    /**
     * Stored as a long that reads 0 when never set.
     */
    private long timestamp;

    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }

    public String getChannelUid() { return channelUid; }
    public void setChannelUid(String channelUid) { this.channelUid = channelUid; }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }

    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }

    public String getAreaId() { return areaId; }
    public void setAreaId(String areaId) { this.areaId = areaId; }

    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    @Override
    public String toString() {
        // The key printed for channelUid is spelled channelUID, differing in case from the field
        // name.
        return "{" +
                "\"openId\":" + "\"" + openId + "\"" +
                ",\"channelUID\":" + "\"" + channelUid + "\"" +
                ",\"username\":" + "\"" + username + "\"" +
                ",\"timestamp\":" + timestamp +
                ",\"sign\":" + "\"" + sign + "\"" +
                ",\"token\":" + "\"" + token + "\"" +
                ",\"areaId\":" + "\"" + areaId + "\"" +
                ",\"extra\":" + "\"" + extra + "\"" +
                "}";
    }
}
