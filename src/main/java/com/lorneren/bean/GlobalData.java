/*
 * Holds the app-wide state kept between runs: signing and app identifiers, the current user, the
 * init result and display settings. UserData and InitData are Serializable too, so the whole
 * object graph can be serialized at once. DataManager keeps one instance, loads it lazily and
 * writes it back under a single key.
 */
package com.lorneren.bean;

import java.io.Serializable;

public class GlobalData implements Serializable {
    /**
     * Fixed serialization id; changing it, or changing field types incompatibly, can stop
     * previously stored instances from being read back.
     */
    private static final long serialVersionUID = 1L;

    private String signKey;
    private String appId;
    private String packetId;

    /**
     * Null until user data is set; DataManager.logout sets it back to null and isLoggedIn checks
     * it.
     */
    private UserData userData;
    private InitData initData;

    private boolean debug;
    /**
     * Defaults to 0, which is neither of the Constants.Orientation values 1 and 2.
     */
    private int screenOrientation;

    public InitData getInitData() { return initData; }
    public void setInitData(InitData initData) { this.initData = initData; }

    public UserData getUserData() { return userData; }
    public void setUserData(UserData userData) { this.userData = userData; }

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }

    public String getSignKey() { return signKey; }
    public void setSignKey(String signKey) { this.signKey = signKey; }

    public String getPacketId() { return packetId; }
    public void setPacketId(String packetId) { this.packetId = packetId; }

    public boolean isDebug() { return debug; }
    public void setDebug(boolean debug) { this.debug = debug; }

    public int getScreenOrientation() { return screenOrientation; }
    public void setScreenOrientation(int screenOrientation) { this.screenOrientation = screenOrientation; }

    private String initUrl;
    public String getInitUrl() { return initUrl; }
    public void setInitUrl(String initUrl) { this.initUrl = initUrl; }

    private int language;
    /**
     * Defaults to 0, the value of Constants.Language.DEFAULT.
     */
    public int getLanguage() { return language; }
    public void setLanguage(int language) { this.language = language; }

    private boolean initSuccess;
    public boolean isInitSuccess() { return initSuccess; }
    /**
     * Defaults to false; the field itself does not change unless setInitSuccess is called.
     */
    public void setInitSuccess(boolean initSuccess) { this.initSuccess = initSuccess; }

    @Override
    public String toString() {
        return "{" +
                "\"initData\":" + initData +
                "," + "\"userData\":" + userData +
                "," + "\"appId\":" + "\"" + appId + "\"" +
                "," + "\"signKey\":" + "\"" + signKey + "\"" +
                "," + "\"packetId\":" + "\"" + packetId + "\"" +
                "," + "\"debug\":" + debug +
                "," + "\"screenOrientation\":" + screenOrientation +
                "," + "\"initUrl\":" + "\"" + initUrl + "\"" +
                "," + "\"language\":" + language +
                "," + "\"isInitSuc\":" + initSuccess +
                "}";
    }
}
