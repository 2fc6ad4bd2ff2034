/*
 * Fixes the three ids when the config is constructed; after that only debug is not final.
 */
package com.lorneren.open;

/**
 * The game's app id, its key (kept as the sign key) and its packet (channel package) id.
 */
public class InitConfig {
    private final String appId;
    private final String signKey;
    private final String packetId;
    private boolean debug;

    public InitConfig(String appId, String signKey, String packetId) {
        this.appId = appId;
        this.signKey = signKey;
        this.packetId = packetId;
    }

    public String getAppId() { return appId; }

    public String getSignKey() { return signKey; }

    public String getPacketId() { return packetId; }

    public boolean isDebug() { return debug; }

    @Override
    public String toString() {
        // Leaves out the sign key, so printing the config never shows it.
        return "{\"appId\":\"" + appId + "\",\"packetId\":\"" + packetId + "\",\"debug\":" + debug + "}";
    }
}
