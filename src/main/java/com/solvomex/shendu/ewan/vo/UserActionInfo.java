/*
 * Three plain fields. type is an int, so any value fits; nothing here checks it against
 * UserActionType. The two strings stay null until set.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 游戏上报的行为: 类型 (见 UserActionType), 账号, 服务器
 */
public class UserActionInfo {
    private int type;
    private String openId;
    private String serverId;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
}
