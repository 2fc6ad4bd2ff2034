/*
 * Plain mutable holder that IChannel.doInit receives; each field stays null, or false for debug,
 * until its setter runs.
 */
package com.lorneren.channel.open;

/**
 * The channel's own app id, key, merchant id and extra from the server's init data, with the packet id.
 */
public class ChannelInitConfig {
    private String appId;
    private String appKey;
    private String merId;
    private String packetId;
    private String extra;
    /**
     * Defaults to false when setDebug is never called.
     */
    private boolean debug;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }

    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }

    public void setMerId(String merId) { this.merId = merId; }

    public String getPacketId() { return packetId; }
    public void setPacketId(String packetId) { this.packetId = packetId; }

    public void setExtra(String extra) { this.extra = extra; }

    public boolean isDebug() { return debug; }
    public void setDebug(boolean debug) { this.debug = debug; }
}
