/*
 * Request type for calls that return a user account. A successful response is parsed into
 * UserData, and onSuccess then routes it through onLoginSuccess. That method stores the data as
 * the current user in global data, saves the cache, sets the AppsFlyer customer id to the open id
 * and notifies ActivityResultHandler before the base success handling runs. On failure, stored
 * user data can be cleared first, as each call chooses through clearOnError.
 */
package com.ew.intl.api;

import com.appsflyer.AppsFlyerLib;
import com.ew.intl.bean.DomainConfig;
import com.ew.intl.bean.GlobalData;
import com.ew.intl.bean.UserData;
import com.ew.intl.config.DataManager;
import com.ew.intl.core.ActivityResultHandler;
import com.ew.intl.open.ExError;
import com.ew.intl.util.JsonUtil;
import com.ew.intl.util.LogUtil;

import org.json.JSONObject;

/**
 * 用户账号相关接口
 */
class UserApi extends BaseApi {
    private static final String TAG = LogUtil.makeLogTag("UserApi");

    /**
     * Set once in the constructor. When true, every failure clears the stored user data before the
     * base failure handling runs.
     */
    protected final boolean clearOnError;

    /**
     * 构造方法
     * @param protocolCode      接口代码
     * @param clearOnError      错误时是否清理数据
     */
    public UserApi(int protocolCode, boolean clearOnError) {
        super(protocolCode);
        this.clearOnError = clearOnError;
    }

    @Override
    protected Object parseResponse(JSONObject responseData) throws Exception {
        return parseUser(responseData);
    }

    @Override
    protected String getActionName() {
        return DomainConfig.TYPE_LOGIN;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * The order matters: global data and the saved cache are updated before super.onSuccess passes
     * the result on, so that handling already finds the new user stored. The switch-account flag
     * is reset to false here as well.
     */
    protected void onLoginSuccess(UserData userData) {
        GlobalData gd = DataManager.getInstance().getGlobalData(mCtx);
        gd.setSwitchAccount(false);
        gd.setUserData(userData);

        DataManager.getInstance().saveCache(mCtx);

        AppsFlyerLib.getInstance().setCustomerUserId(userData.getOpenId());

        ActivityResultHandler.getInstance().onUserLogin();

        super.onSuccess(userData);
    }

    @Override
    protected void onSuccess(Object result) {
        onLoginSuccess((UserData) result);
    }

    @Override
    protected void onFailure(ExError error) {
        if (clearOnError) {
            // 失败后清理用户数据
            DataManager.getInstance().clearUserData(mCtx);
        }
        super.onFailure(error);
    }

    protected UserData parseUser(JSONObject response) throws Exception {
        UserData data = new UserData();
        data.setUserId(JsonUtil.getLong(response, "userid"));
        data.setUsername(JsonUtil.getString(response, "username"));
        data.setPsw(JsonUtil.getString(response, "password"));
        data.setOpenId(JsonUtil.getString(response, "openid"));
        data.setSign(JsonUtil.getString(response, "sign"));
        data.setToken(JsonUtil.getString(response, "token"));
        data.setSessionId(JsonUtil.getString(response, "sessionid"));
        data.setExtra(JsonUtil.getString(response, "serverflag"));
        data.setTimeStamp(JsonUtil.getLong(response, "timestamp"));
        // A loginflag of 0 marks a new user; any other value marks an existing one.
        data.setNewUser(JsonUtil.getInt(response, "loginflag") == 0);
        data.setInheritanceCode(JsonUtil.getString(response, "inheritancecode"));
        // Each binding flag counts as bound only when it equals 1.
        data.setBoundGoogle(JsonUtil.getInt(response, "gpgcflag") == 1);
        data.setBoundFacebook(JsonUtil.getInt(response, "fbflag") == 1);
        data.setBoundTwitter(JsonUtil.getInt(response, "twflag") == 1);
        data.setBoundLine(JsonUtil.getInt(response, "lineflag") == 1);
        data.setBoundApple(JsonUtil.getInt(response, "apflag") == 1);
        data.setBoundNaver(JsonUtil.getInt(response, "naverflag") == 1);
        data.setBoundOneStore(JsonUtil.getInt(response, "onestoreflag") == 1);
        return data;
    }

}
