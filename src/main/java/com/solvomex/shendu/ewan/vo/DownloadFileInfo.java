/*
 * A bean of three plain strings, all null until set. Nothing here joins url with path or validates
 * either of them.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 游戏请求下载的单个文件: 清单中的路径, 下载根地址, 版本 (为空时取服务器清单中的版本)
 */
public class DownloadFileInfo {
    private String path;
    private String url;
    private String version;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
}
