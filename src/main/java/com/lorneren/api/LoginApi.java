/*
 * Parses a successful login into a UserData and stores it as the current user before the callback
 * hears of it. Fields map from the server's lower-case keys such as openid, areaid and channeluid.
 */
package com.lorneren.api;

import com.lorneren.bean.UserData;
import com.lorneren.config.DataManager;
import com.lorneren.util.JsonUtils;
import com.lorneren.util.LogUtils;

import org.json.JSONObject;

/**
 * Login on the "login" domain group. On success the user is stored, which makes the SDK logged in,
 * before the callback hears of it.
 */
class LoginApi extends BaseApi {
	private static final String TAG = LogUtils.makeLogTag("LoginApi");

	public LoginApi(int index) {
		super(index);
	}

	@Override
	protected String getApiName() {
		return "login";
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	@Override
	protected Object parseData(JSONObject json) throws Exception {
		UserData user = new UserData();
		user.setOpenId(JsonUtils.getString(json, "openid"));
		user.setUsername(JsonUtils.getString(json, "username"));
		user.setToken(JsonUtils.getString(json, "token"));
		user.setSign(JsonUtils.getString(json, "sign"));
		user.setExtra(JsonUtils.getString(json, "extra"));
		user.setAreaId(JsonUtils.getString(json, "areaid"));
		user.setChannelUid(JsonUtils.getString(json, "channeluid"));
		// optLong gives 0 when timestamp is missing or not a number.
		user.setTimestamp(json.optLong("timestamp"));
		return user;
	}

	@Override
	protected void notifySuccess(Object data) {
		// This comes before super.notifySuccess, so the callback, and every later request's openid
		// from SuperApi.baseParams, already see the new user.
		DataManager.getInstance().getGlobalData(mCtx).setUserData((UserData) data);
		// The new user is written to the cache together with the in-memory update.
		DataManager.getInstance().saveCache(mCtx);
		super.notifySuccess(data);
	}
}
