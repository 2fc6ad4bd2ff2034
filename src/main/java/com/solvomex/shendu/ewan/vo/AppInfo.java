/*
 * Three plain strings (app id, packet id and sign key), all null until set, with no checks on
 * format or emptiness.
 */
package com.solvomex.shendu.ewan.vo;

public class AppInfo {
    private String appId;
    private String packetId;
    private String signKey;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getPacketId() { return packetId; }
    public void setPacketId(String packetId) { this.packetId = packetId; }
    public String getSignKey() { return signKey; }
    public void setSignKey(String signKey) { this.signKey = signKey; }
}
