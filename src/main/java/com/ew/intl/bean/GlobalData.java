/*
 * Gathers settings and session state into one Serializable object: init data, the current user,
 * the product list, app id, sign key and packet id, debug and language settings, the init URL, and
 * flags for init success and account switching. Fields are stored as given with no validation;
 * getUserData is the only accessor with any logic. InitData, UserData and SdkProductInfo are all
 * Serializable, but whether productList serializes depends on the List implementation passed in.
 */
package com.ew.intl.bean;

import java.io.Serializable;
import java.util.List;

public class GlobalData implements Serializable {

    /**
     * Kept at 1 so previously written streams still match as long as field changes stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private InitData initData;
    private UserData userData;
    private List<SdkProductInfo> productList;
    private String appId;
    private String signKey;
    private String packetId;
    private boolean debug;
    private String initUrl;
    private String language;
    private boolean initSuccess;
    private boolean switchAccount;

    public GlobalData() {
    }

    public InitData getInitData() {
        return initData;
    }

    public void setInitData(InitData initData) {
        this.initData = initData;
    }

    // Created lazily so callers never get null
    public UserData getUserData() {
        if (userData == null) {
            userData = new UserData();
        }
        return userData;
    }

    /**
     * Accepts null, in which case the next getUserData call replaces it with a fresh UserData.
     */
    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * May return null until setProductList runs; unlike the user data, no default is created.
     */
    public List<SdkProductInfo> getProductList() {
        return productList;
    }

    public void setProductList(List<SdkProductInfo> productList) {
        this.productList = productList;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getInitUrl() {
        return initUrl;
    }

    public void setInitUrl(String initUrl) {
        this.initUrl = initUrl;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    public boolean isSwitchAccount() {
        return switchAccount;
    }

    public void setSwitchAccount(boolean switchAccount) {
        this.switchAccount = switchAccount;
    }

    @Override
    public String toString() {
        // Reads userData directly rather than through getUserData, so an unset user prints as null
        // instead of creating one.
        return "{\"initData\":" + initData +
                ",\"userData\":" + userData +
                ",\"productList\":" + productList +
                ",\"appId\":\"" + appId +
                "\",\"signKey\":\"" + signKey +
                "\",\"packetId\":\"" + packetId +
                "\",\"debug\":" + debug +
                ",\"initUrl\":\"" + initUrl +
                "\",\"language\":\"" + language +
                "\",\"isInitSuc\":" + initSuccess +
                ",\"isSwitchAccount\":" + switchAccount +
                "}";
    }
}
