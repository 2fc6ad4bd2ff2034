/*
 * Six string fields with plain getters and setters; the levels are kept as strings too. toString
 * builds JSON-like text from all six.
 */
package com.lorneren.open;

/**
 * The game's server and role; also parsed from the game's JSON, so it keeps bean getters and setters.
 */
public class GameInfo {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;

    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }

    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }

    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }

    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public String getVipLevel() { return vipLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }

    @Override
    public String toString() {
        // Each value is quoted and unescaped: a null roleLevel prints as "roleLevel":"null", and a
        // quote in a name breaks the form.
        return "{\"serverId\":\"" + serverId + "\",\"serverName\":\"" + serverName + "\",\"roleId\":\"" + roleId
                + "\",\"roleName\":\"" + roleName + "\",\"roleLevel\":\"" + roleLevel + "\",\"vipLevel\":\""
                + vipLevel + "\"}";
    }
}
