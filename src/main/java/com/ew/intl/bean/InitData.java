/*
 * Holds a group of settings: content text, login, pay and report URLs, update details, notice
 * settings, a support email, several page URLs, and flags for logging and enableWP. It is a
 * passive Serializable bean: no method checks or derives a value, and every field keeps its Java
 * default of null, false or 0 until its setter runs. GlobalData holds one instance through
 * setInitData, and its toString nests this class's output.
 */
package com.ew.intl.bean;

import java.io.Serializable;

public class InitData implements Serializable {

    /**
     * Kept at 1 so earlier serialized instances still read back while field changes stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String content;
    private String loginUrl;
    private String payUrl;
    private String reportUrl;
    /**
     * Set independently of updateContent and updatePackage; this class does not tie the three
     * together.
     */
    private boolean hasUpdate;
    private String updateContent;
    private String updatePackage;
    private String noticeUrl;
    /**
     * Defaults to 0 when never set; no range is enforced, so any int, even a negative one, is
     * stored as given.
     */
    private int showNoticeCount;
    private String uaUrl;
    private String serviceEmail;
    private boolean logEnable;
    private String csUrl;        // CS / Official / FB / Tw / Terms
    private String officialUrl;
    private String twitterUrl;
    private String facebookUrl;
    private String termUrl;
    /**
     * Each of these URL fields is a separate string that starts null, with no format check on set.
     */
    private String naverOAuthUrl;
    private String lineUrl;
    private String naverUrl;
    /**
     * Defaults to false, as does logEnable, until set.
     */
    private boolean enableWP;

    public InitData() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    /**
     * The getter name joins the is prefix to the field name, giving isHasUpdate.
     */
    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getUpdatePackage() {
        return updatePackage;
    }

    public void setUpdatePackage(String updatePackage) {
        this.updatePackage = updatePackage;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public int getShowNoticeCount() {
        return showNoticeCount;
    }

    public void setShowNoticeCount(int showNoticeCount) {
        this.showNoticeCount = showNoticeCount;
    }

    public String getUaUrl() {
        return uaUrl;
    }

    public void setUaUrl(String uaUrl) {
        this.uaUrl = uaUrl;
    }

    public String getServiceEmail() {
        return serviceEmail;
    }

    public void setServiceEmail(String serviceEmail) {
        this.serviceEmail = serviceEmail;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public String getCsUrl() {
        return csUrl;
    }

    public void setCsUrl(String csUrl) {
        this.csUrl = csUrl;
    }

    public String getOfficialUrl() {
        return officialUrl;
    }

    public void setOfficialUrl(String officialUrl) {
        this.officialUrl = officialUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getTermUrl() {
        return termUrl;
    }

    public void setTermUrl(String termUrl) {
        this.termUrl = termUrl;
    }

    public String getNaverOAuthUrl() {
        return naverOAuthUrl;
    }

    public void setNaverOAuthUrl(String naverOAuthUrl) {
        this.naverOAuthUrl = naverOAuthUrl;
    }

    public String getLineUrl() {
        return lineUrl;
    }

    public void setLineUrl(String lineUrl) {
        this.lineUrl = lineUrl;
    }

    public String getNaverUrl() {
        return naverUrl;
    }

    public void setNaverUrl(String naverUrl) {
        this.naverUrl = naverUrl;
    }

    public boolean isEnableWP() {
        return enableWP;
    }

    public void setEnableWP(boolean enableWP) {
        this.enableWP = enableWP;
    }

    @Override
    public String toString() {
        // String fields are quoted even when null, so an unset loginUrl prints as
        // "loginUrl":"null", while booleans and the count print bare. uaUrl is printed under the
        // key uaURL.
        return "{\"content\":\"" + content +
                "\",\"loginUrl\":\"" + loginUrl +
                "\",\"payUrl\":\"" + payUrl +
                "\",\"reportUrl\":\"" + reportUrl +
                "\",\"hasUpdate\":" + hasUpdate +
                ",\"updateContent\":\"" + updateContent +
                "\",\"updatePackage\":\"" + updatePackage +
                "\",\"noticeUrl\":\"" + noticeUrl +
                "\",\"showNoticeCount\":" + showNoticeCount +
                ",\"uaURL\":\"" + uaUrl +
                "\",\"serviceEmail\":\"" + serviceEmail +
                "\",\"logEnable\":" + logEnable +
                ",\"csUrl\":\"" + csUrl +
                "\",\"officialUrl\":\"" + officialUrl +
                "\",\"twitterUrl\":\"" + twitterUrl +
                "\",\"facebookUrl\":\"" + facebookUrl +
                "\",\"termUrl\":\"" + termUrl +
                "\",\"naverOAuthUrl\":\"" + naverOAuthUrl +
                "\",\"lineUrl\":\"" + lineUrl +
                "\",\"naverUrl\":\"" + naverUrl +
                "\",\"enableWP\":" + enableWP +
                "}";
    }
}
