/*
 * Two plain fields. Nothing here limits status to 0 or 2, and msg is null until set.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 登录失败 (status 0) 或取消 (status 2) 时通知游戏的内容
 */
public class LoginOtherCallbackParam {
    private int status;
    private String msg;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
