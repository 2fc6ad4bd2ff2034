/*
 * Holds what a share shows: a link, a text and an image URL. Only the link has a getter here.
 */
package com.ew.intl.bean;

public class ShareInfo {
    private String shareUrl;
    private String text;
    private String imgUrl;

    public String getShareUrl() { return shareUrl; }
    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
    public void setText(String text) { this.text = text; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
