/*
 * Holds one account's open id, username, password, inheritance code and last login method, and
 * converts it to and from an Android Parcel, a JSONObject and a JSON string. The no-arg
 * constructor starts every string as empty and the method as 0, so a fresh instance has no null
 * fields. The Parcel constructor and writeToParcel handle the same five fields in one fixed order,
 * and CREATOR lets Android rebuild instances. toJson and fromJson share one set of key constants,
 * and each logs through TAG and returns null when anything inside it throws.
 */
package com.ew.intl.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ew.intl.util.JsonUtil;
import com.ew.intl.util.LogUtil;
import com.ew.intl.util.StringUtil;

import org.json.JSONObject;

public class AccountInfo implements Parcelable {

    private static final String TAG = LogUtil.makeLogTag("AccountInfo");
    private String openId;
    private String username;
    private String password;
    private String inheritanceCode;
    private int lastLoginMethod;

    /**
     * JSON keys shared by toJson and fromJson; renaming one changes the stored format, so JSON
     * written under the old key would no longer be read back.
     */
    private static final String KEY_OPEN_ID = "OpenId";
    private static final String KEY_USERNAME = "Username";
    private static final String KEY_PASSWORD = "Password";
    private static final String KEY_INHERITANCE_CODE = "InheritanceCode";
    private static final String KEY_LAST_LOGIN_METHOD = "LastLoginMethod";


    public AccountInfo() {
        this.openId = "";
        this.username = "";
        this.password = "";
        this.inheritanceCode = "";
        this.lastLoginMethod = 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: open id, username, password,
     * inheritance code, then the int. Reordering either side would put values into the wrong
     * fields.
     */
    protected AccountInfo(Parcel in) {
        this.openId = in.readString();
        this.username = in.readString();
        this.password = in.readString();
        this.inheritanceCode = in.readString();
        this.lastLoginMethod = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int parcelableFlag) {
        out.writeString(openId);
        out.writeString(username);
        out.writeString(password);
        out.writeString(inheritanceCode);
        out.writeInt(lastLoginMethod);
    }

    /**
     * No field is a file descriptor, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getInheritanceCode() {
        return inheritanceCode;
    }

    public void setInheritanceCode(String inheritanceCode) {
        this.inheritanceCode = inheritanceCode;
    }

    public int getLastLoginMethod() {
        return lastLoginMethod;
    }

    public void setLastLoginMethod(int lastLoginMethod) {
        this.lastLoginMethod = lastLoginMethod;
    }

    @Override
    public String toString() {
        return "{\"openId\":\"" + openId +
                "\",\"username\":\"" + username +
                "\",\"password\":\"" + password +
                "\",\"inheritanceCode\":\"" + inheritanceCode +
                "\",\"lastLoginMethod\":" + lastLoginMethod +
                '}';
    }

    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            // Each string goes through StringUtil.encode before it is stored, while the login
            // method goes in as a plain int.
            json.put(KEY_OPEN_ID, StringUtil.encode(openId));
            json.put(KEY_USERNAME, StringUtil.encode(username));
            json.put(KEY_PASSWORD, StringUtil.encode(password));
            json.put(KEY_INHERITANCE_CODE, StringUtil.encode(inheritanceCode));
            json.put(KEY_LAST_LOGIN_METHOD, lastLoginMethod);
        } catch (Exception ex) {
            LogUtil.w(TAG, "toJson: error: ", ex);
            // Resets to null so a partly filled object never reaches the caller.
            json = null;
        }
        return json;
    }

    /**
     * Returns null for null input or when any read throws; the login method is read with 0 passed
     * as the default.
     */
    public static AccountInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AccountInfo accountInfo = new AccountInfo();
        try {
            accountInfo.setOpenId(JsonUtil.getString(json, KEY_OPEN_ID));
            accountInfo.setUsername(JsonUtil.getString(json, KEY_USERNAME));
            accountInfo.setPassword(JsonUtil.getString(json, KEY_PASSWORD));
            accountInfo.setInheritanceCode(JsonUtil.getString(json, KEY_INHERITANCE_CODE));
            accountInfo.setLastLoginMethod(JsonUtil.getInt(json, KEY_LAST_LOGIN_METHOD, 0));
        } catch (Exception ex) {
            LogUtil.w(TAG, "fromJson: error: ", ex);
            // Discards the half-built instance, so callers see either a complete result or null.
            accountInfo = null;
        }
        return accountInfo;
    }

    /**
     * Input that StringUtil.isEmpty rejects and text that fails to parse both give null without a
     * log entry; only parsed objects go on to fromJson.
     */
    public static AccountInfo fromJsonString(String jsonString) {
        if (StringUtil.isEmpty(jsonString)) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
        } catch (Exception ex) {
            return null;
        }
        return fromJson(json);
    }


    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
