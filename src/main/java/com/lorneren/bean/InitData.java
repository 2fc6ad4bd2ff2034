/*
 * Plain Serializable holder for the settings returned by initialization: log and trace switches,
 * login and pay URLs, channel credentials, notice display settings and update information. It has
 * no logic of its own; each field has a getter and setter. GlobalData keeps one instance, so it is
 * saved together with the rest of the global state.
 */
package com.lorneren.bean;

import java.io.Serializable;

public class InitData implements Serializable{
    /**
     * Kept fixed so that adding fields stays compatible with data serialized earlier; removing or
     * retyping fields can still break reading stored instances back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Both switches default to false until set.
     */
    private boolean logEnable;
    private boolean enableTraceAPI;

    /**
     * String fields are stored exactly as given, with no trimming or validation, and stay null
     * until set.
     */
    private String content;
    private String loginUrl;
    private String payUrl;
    /**
     * Channel values are kept as plain strings; this class does not relate them to one another.
     */
    private String merId;
    private String channelAppId;
    private String channelAppKey;
    private String channelExtra;
    private String linkId;
    private String h5Url;

    /**
     * This class does not interpret these int codes; they are stored as given and read 0 when
     * never set.
     */
    private int showNoticeCount;
    private int noticeType;
    private String noticeUrl;

    /**
     * Update information: a URL, a text, a package value and an int type, all stored as given and
     * null or 0 until set.
     */
    private String updateUrl;
    private String updateContent;
    private String updatePackage;
    private int updateType;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    public String getLoginUrl() { return loginUrl; }
    public void setLoginUrl(String loginUrl) { this.loginUrl = loginUrl; }

    public String getPayUrl() { return payUrl; }
    public void setPayUrl(String payUrl) { this.payUrl = payUrl; }

    public boolean isLogEnable() { return logEnable; }
    public void setLogEnable(boolean logEnable) { this.logEnable = logEnable; }

    public String getMerId() { return merId; }
    public void setMerId(String merId) { this.merId = merId; }

    public String getChannelAppId() { return channelAppId; }
    public void setChannelAppId(String channelAppId) { this.channelAppId = channelAppId; }

    public String getChannelAppKey() { return channelAppKey; }
    public void setChannelAppKey(String channelAppKey) { this.channelAppKey = channelAppKey; }

    public String getChannelExtra() { return channelExtra; }
    public void setChannelExtra(String channelExtra) { this.channelExtra = channelExtra; }

    public String getLinkId() { return linkId; }
    public void setLinkId(String linkId) { this.linkId = linkId; }

    public String getH5Url() { return h5Url; }
    public void setH5Url(String h5Url) { this.h5Url = h5Url; }

    public int getShowNoticeCount() { return showNoticeCount; }
    public void setShowNoticeCount(int showNoticeCount) { this.showNoticeCount = showNoticeCount; }

    public int getNoticeType() { return noticeType; }
    public void setNoticeType(int noticeType) { this.noticeType = noticeType; }

    public String getNoticeUrl() { return noticeUrl; }
    public void setNoticeUrl(String noticeUrl) { this.noticeUrl = noticeUrl; }

    public String getUpdateUrl() { return updateUrl; }
    public void setUpdateUrl(String updateUrl) { this.updateUrl = updateUrl; }

    public String getUpdateContent() { return updateContent; }
    public void setUpdateContent(String updateContent) { this.updateContent = updateContent; }

    public String getUpdatePackage() { return updatePackage; }
    public void setUpdatePackage(String updatePackage) { this.updatePackage = updatePackage; }

    public int getUpdateType() { return updateType; }
    public void setUpdateType(int updateType) { this.updateType = updateType; }

    public boolean isEnableTraceAPI() { return enableTraceAPI; }
    public void setEnableTraceAPI(boolean enableTraceAPI) { this.enableTraceAPI = enableTraceAPI; }

    @Override
    public String toString() {
        // Strings are wrapped in quotes while booleans and ints print bare, and null strings print
        // as the word null inside quotes.
        return "{" +
                "\"content\":" + "\"" + content + "\"" +
                "," + "\"loginUrl\":" + "\"" + loginUrl + "\"" +
                "," + "\"payUrl\":" + "\"" + payUrl + "\"" +
                "," + "\"logEnable\":" + logEnable +
                "," + "\"merId\":" + "\"" + merId + "\"" +
                "," + "\"channelAppId\":" + "\"" + channelAppId + "\"" +
                "," + "\"channelAppKey\":" + "\"" + channelAppKey + "\"" +
                "," + "\"channelExtra\":" + "\"" + channelExtra + "\"" +
                "," + "\"linkId\":" + "\"" + linkId + "\"" +
                "," + "\"h5Url\":" + "\"" + h5Url + "\"" +
                "," + "\"showNoticeCount\":" + showNoticeCount +
                "," + "\"noticeType\":" + noticeType +
                "," + "\"noticeUrl\":" + "\"" + noticeUrl + "\"" +
                "," + "\"updateUrl\":" + "\"" + updateUrl + "\"" +
                "," + "\"updateContent\":" + "\"" + updateContent + "\"" +
                "," + "\"updatePackage\":" + "\"" + updatePackage + "\"" +
                "," + "\"updateType\":" + updateType +
                "," + "\"enableTraceAPI\":" + enableTraceAPI +
                "}";
    }
}
