/*
 * Pairs status with a structured LoginSuccessCallbackData. LoginOtherCallbackParam differs because
 * its msg is a plain string. status is not checked.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 登录成功 (status 1) 时通知游戏的内容
 */
public class LoginSuccessCallbackParam {
    private int status;
    private LoginSuccessCallbackData msg;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public LoginSuccessCallbackData getMsg() { return msg; }
    public void setMsg(LoginSuccessCallbackData msg) { this.msg = msg; }
}
