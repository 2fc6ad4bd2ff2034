/*
 * Wraps the configuration reply. Read getData() only when getErrorno() is 0; data stays null until
 * it is set.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 游戏配置接口的返回 {errorno, data}, errorno 为 0 表示成功
 */
public class AppBaseInfo {
    private int errorno;
    private AppBaseData data;

    public int getErrorno() { return errorno; }
    public void setErrorno(int errorno) { this.errorno = errorno; }
    public AppBaseData getData() { return data; }
    public void setData(AppBaseData data) { this.data = data; }
}
