/*
 * Mutable bean filled only through its setters; until they are called, url stays null and width
 * and height stay 0.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 游戏要显示的网页地址和大小 (像素)
 */
public class WebContentParam {
    private String url;
    private int width;
    private int height;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
