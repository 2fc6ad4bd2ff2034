/*
 * Holds the data part of the game configuration reply, reached through AppBaseInfo.getData(). It
 * only stores values and checks nothing, so a field the reply leaves out stays null for the
 * strings and 0 for resVerCode and is_show.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 游戏配置: 游戏地址, 日志地址, 行为统计地址, 版本清单校验码, 资源版本号, 是否提示更新
 */
public class AppBaseData {
    private String gameUrl;
    private String logUrl;
    /**
     * The snake_case fields keep matching snake_case accessors, so the bean property names are
     * loading_url, check_package and is_show exactly as written.
     */
    private String loading_url;
    private String check_package;
    private int resVerCode;
    private int is_show;

    public String getGameUrl() { return gameUrl; }
    public void setGameUrl(String gameUrl) { this.gameUrl = gameUrl; }
    public String getLogUrl() { return logUrl; }
    public void setLogUrl(String logUrl) { this.logUrl = logUrl; }
    public String getLoading_url() { return loading_url; }
    public void setLoading_url(String loading_url) { this.loading_url = loading_url; }
    public String getCheck_package() { return check_package; }
    public void setCheck_package(String check_package) { this.check_package = check_package; }
    public int getResVerCode() { return resVerCode; }
    public void setResVerCode(int resVerCode) { this.resVerCode = resVerCode; }
    public int getIs_show() { return is_show; }
    public void setIs_show(int is_show) { this.is_show = is_show; }
}
