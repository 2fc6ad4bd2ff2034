/*
 * Gathers device and app details as strings, plus a resource version and a byte mode, for a caller
 * to fill and send; the class only stores them. Accessor casing differs between the two OS fields:
 * getoSVersionName gives the bean property oSVersionName, while getOSVersionCode gives
 * OSVersionCode. Any mapping by property name therefore sees them spelled differently.
 */
package com.solvomex.shendu.ewan.vo;

public class UserSysInfo {
    private String deviceModel;
    private String deviceId;
    private String networkType;
    private String macAddress;
    /**
     * The version codes are strings rather than ints, so comparing them compares text: "10" sorts
     * before "9".
     */
    private String appVersionCode;
    private String appVersionName;
    private String oSVersionName;
    private String oSVersionCode;
    private String resolution;
    private String language;
    private String aid;
    /**
     * resVer is a string, whereas AppBaseData.resVerCode is an int; convert explicitly when
     * copying between them.
     */
    private String resVer;
    /**
     * abServerMode is a byte, so it holds -128 to 127. It defaults to 0.
     */
    private byte abServerMode;

    public String getDeviceModel() { return deviceModel; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getNetworkType() { return networkType; }
    public void setNetworkType(String networkType) { this.networkType = networkType; }
    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public String getAppVersionCode() { return appVersionCode; }
    public void setAppVersionCode(String appVersionCode) { this.appVersionCode = appVersionCode; }
    public String getAppVersionName() { return appVersionName; }
    public void setAppVersionName(String appVersionName) { this.appVersionName = appVersionName; }
    public String getoSVersionName() { return oSVersionName; }
    public void setoSVersionName(String oSVersionName) { this.oSVersionName = oSVersionName; }
    public String getOSVersionCode() { return oSVersionCode; }
    public void setOSVersionCode(String oSVersionCode) { this.oSVersionCode = oSVersionCode; }
    public String getResolution() { return resolution; }
    public void setResolution(String resolution) { this.resolution = resolution; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public String getResVer() { return resVer; }
    public void setResVer(String resVer) { this.resVer = resVer; }
    public byte getAbServerMode() { return abServerMode; }
    public void setAbServerMode(byte abServerMode) { this.abServerMode = abServerMode; }
}
