/*
 * A mutable bean holding the text and URLs of a page described by the server. Each field stays
 * null until its setter runs, and the class has no logic beyond its getters and setters.
 */
package com.ew.intl.open;

/**
 * WP page data from the server; czUrl is the page to open.
 */
public class WPData {
    private String title;
    private String tipTitle;
    private String tip;
    private String firstImgUrl;
    private String secondImgUrl;
    private String czUrl;
    private String callbackUrl;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTipTitle() { return tipTitle; }
    public void setTipTitle(String tipTitle) { this.tipTitle = tipTitle; }
    public String getTip() { return tip; }
    public void setTip(String tip) { this.tip = tip; }
    public String getFirstImgUrl() { return firstImgUrl; }
    public void setFirstImgUrl(String firstImgUrl) { this.firstImgUrl = firstImgUrl; }
    public String getSecondImgUrl() { return secondImgUrl; }
    public void setSecondImgUrl(String secondImgUrl) { this.secondImgUrl = secondImgUrl; }
    public String getCzUrl() { return czUrl; }
    public void setCzUrl(String czUrl) { this.czUrl = czUrl; }
    public String getCallbackUrl() { return callbackUrl; }
    public void setCallbackUrl(String callbackUrl) { this.callbackUrl = callbackUrl; }
}
