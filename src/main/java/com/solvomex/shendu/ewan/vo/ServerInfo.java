/*
 * Two plain fields: an int version that defaults to 0 and a check_code string that defaults to
 * null, both named as they stand.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 游戏要进入的服务器所用的资源版本和其版本清单校验码
 */
public class ServerInfo {
    private int version;
    private String check_code;

    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public String getCheck_code() { return check_code; }
    public void setCheck_code(String check_code) { this.check_code = check_code; }
}
