/*
 * Carries a player's game context as nine strings: server id and name, role id, name and level,
 * VIP level, properties, combat value and game version. The four-argument constructor fills only
 * the server and role identity, leaving the other five null until their setters run. Instances
 * move between Android components as a Parcel: writeToParcel and the Parcel constructor handle the
 * nine fields in the same order, and CREATOR lets the platform rebuild them.
 */
package com.ew.intl.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EwGameInfo implements Parcelable {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String properties;
    private String combatValue;
    private String gameVersion;

    /**
     * Leaves every field null; Parcel string writes accept null, so an empty instance can still be
     * parceled.
     */
    public EwGameInfo() {
    }

    public EwGameInfo(String serverId, String serverName, String roleId, String roleName) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getCombatValue() {
        return combatValue;
    }

    public void setCombatValue(String combatValue) {
        this.combatValue = combatValue;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside quotes, so an unset roleLevel appears as
        // "roleLevel":"null".
        return "{\"serverId\":\"" + serverId +
                "\",\"serverName\":\"" + serverName +
                "\",\"roleId\":\"" + roleId +
                "\",\"roleName\":\"" + roleName +
                "\",\"roleLevel\":\"" + roleLevel +
                "\",\"vipLevel\":\"" + vipLevel +
                "\",\"properties\":\"" + properties +
                "\",\"combatValue\":\"" + combatValue +
                "\",\"gameVersion\":\"" + gameVersion +
                "\"}";
    }

    /**
     * Reads the nine strings in the exact order writeToParcel writes them; a new field must go in
     * at the same position on both sides, or every later field shifts.
     */
    protected EwGameInfo(Parcel in) {
        serverId = in.readString();
        serverName = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        vipLevel = in.readString();
        properties = in.readString();
        combatValue = in.readString();
        gameVersion = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int parcelableFlag) {
        out.writeString(serverId);
        out.writeString(serverName);
        out.writeString(roleId);
        out.writeString(roleName);
        out.writeString(roleLevel);
        out.writeString(vipLevel);
        out.writeString(properties);
        out.writeString(combatValue);
        out.writeString(gameVersion);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size arrays of them.
     */
    public static final Creator<EwGameInfo> CREATOR = new Creator<EwGameInfo>() {
        @Override
        public EwGameInfo createFromParcel(Parcel in) {
            return new EwGameInfo(in);
        }

        @Override
        public EwGameInfo[] newArray(int size) {
            return new EwGameInfo[size];
        }
    };
}
