/*
 * A plain holder of device, app and SDK facts, filled by setters and read by getters with no logic
 * in between. Versions come in pairs for the SDK, the app and the system: a name string and an int
 * code. There is no toString, so an instance prints in the default Object form.
 */
package com.lorneren.open;

/**
 * Device, app and SDK facts for the game.
 */
public class AppInfo {
    private String deviceId;
    private String deviceModel;
    private String networkType;
    private String macAddress;
    private String resolution;
    /**
     * The int fields read 0, and the string fields read null, until their setters run.
     */
    private int sdkVersionCode;
    private String sdkVersionName;
    private String appVersionName;
    private int appVersionCode;
    private String sysVersionName;
    private int sysVersionCode;
    /**
     * Kept as an int code, not as a locale string; countryCode is a separate string.
     */
    private int language;
    private String countryCode;

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public void setNetworkType(String networkType) { this.networkType = networkType; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public void setResolution(String resolution) { this.resolution = resolution; }
    public void setSdkVersionCode(int sdkVersionCode) { this.sdkVersionCode = sdkVersionCode; }
    public void setSdkVersionName(String sdkVersionName) { this.sdkVersionName = sdkVersionName; }
    public void setAppVersionName(String appVersionName) { this.appVersionName = appVersionName; }
    public void setAppVersionCode(int appVersionCode) { this.appVersionCode = appVersionCode; }
    public void setSysVersionName(String sysVersionName) { this.sysVersionName = sysVersionName; }
    public void setSysVersionCode(int sysVersionCode) { this.sysVersionCode = sysVersionCode; }
    public void setLanguage(int language) { this.language = language; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    public String getDeviceId() { return deviceId; }
    public String getDeviceModel() { return deviceModel; }
    public String getNetworkType() { return networkType; }
    public String getMacAddress() { return macAddress; }
    public String getResolution() { return resolution; }
    public int getSdkVersionCode() { return sdkVersionCode; }
    public String getSdkVersionName() { return sdkVersionName; }
    public String getAppVersionName() { return appVersionName; }
    public int getAppVersionCode() { return appVersionCode; }
    public String getSysVersionName() { return sysVersionName; }
    public int getSysVersionCode() { return sysVersionCode; }
    public int getLanguage() { return language; }
    public String getCountryCode() { return countryCode; }
}
