/*
 * Carries one role-data report as flat fields. The ints default to 0 and the strings default to
 * null until set.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 游戏上报的角色数据
 */
public class CollectDataInfo {
    /**
     * Nothing here fixes the meaning or range of dataType; every int is accepted.
     */
    private int dataType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private int vipLevel;
    /**
     * extend is carried as an opaque string; this class neither parses nor checks it.
     */
    private String extend;

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public int getVipLevel() { return vipLevel; }
    public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }
    public String getExtend() { return extend; }
    public void setExtend(String extend) { this.extend = extend; }
}
