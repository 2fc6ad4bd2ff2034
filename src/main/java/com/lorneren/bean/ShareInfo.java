/*
 * Holds the share content that ShareApi parses. The int type and platform codes match the request,
 * and the text, page url and image url are what gets shared. toString renders the fields in a
 * JSON-like form, quoting the string values as they are.
 */
package com.lorneren.bean;

/**
 * Share content from the server for one share type and platform.
 */
public class ShareInfo {
    private int type;
    private int platform;
    private String text;
    private String url;
    private String imgUrl;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    public int getPlatform() { return platform; }
    public void setPlatform(int platform) { this.platform = platform; }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }

    @Override
    public String toString() {
        return "{\"type\":" + type + ",\"platform\":" + platform + ",\"text\":\"" + text + "\",\"url\":\"" + url
                + "\",\"imgUrl\":\"" + imgUrl + "\"}";
    }
}
