/*
 * Sends the request named "init" and turns the top-level reply fields into an InitData. On success
 * it switches logging, stores the data and an init-success flag in global data, and saves the
 * cache before dispatching the callback. It allows up to three whole-request attempts and marks
 * all domains failed when every domain fails.
 */
package com.lorneren.api;

import com.lorneren.bean.InitData;
import com.lorneren.config.DataManager;
import com.lorneren.core.ContextHolder;
import com.lorneren.util.JsonUtils;
import com.lorneren.util.LogUtils;
import com.lorneren.util.SignUtils;

import org.json.JSONObject;

class InitApi extends BaseApi {
	private static final String TAG = LogUtils.makeLogTag("InitApi");

	@Override
	protected String getApiName() {
		// Same name as ActivationApi, so both share one domain group and one cached
		// preferred-domain index.
		return "init";
	}

	@Override
	protected boolean clearRecordOnFail() {
		// Makes onServerFail set the all-domains-failed flag once every domain has failed.
		return true;
	}

	@Override
	protected Object parseData(JSONObject data) throws Exception {
		return parseInitData(data);
	}

	public InitApi(int index) {
		super(index);
	}

	@Override
	protected String getUrlSuffix() {
		// Appended to each domain URL.
		return "?requestid=" + DataManager.getInstance().getGlobalData(ContextHolder.getContext()).getAppId();
	}

	@Override
	protected int getMaxRetries() {
		return 3;
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	@Override
	protected String getKey() {
		String signKey = DataManager.getInstance().getGlobalData(mCtx).getSignKey();
		return SignUtils.decodeKey(signKey);
	}

	@Override
	protected void notifySuccess(Object data) {
		// Replaces the BaseApi dispatch; an exception thrown while applying is caught in
		// parseResponse and reported as CODE_JSON_PARSE.
		applyInitData((InitData) data);
	}

	protected void applyInitData(InitData data) {
		//设置log开关
		LogUtils.setLogEnabled(mCtx, data.isLogEnable());
		//设置SDK初始化成功标识
		DataManager.getInstance().getGlobalData(mCtx).setInitData(data);
		DataManager.getInstance().getGlobalData(mCtx).setInitSuccess(true);
		//缓存数据
		DataManager.getInstance().saveCache(mCtx);
		super.notifySuccess(data);
	}

	protected InitData parseInitData(JSONObject json) throws Exception {
		InitData initData = new InitData();
		initData.setContent(JsonUtils.getString(json, "content"));
		initData.setLoginUrl(JsonUtils.getString(json, "loginurl"));
		initData.setPayUrl(JsonUtils.getString(json, "businessurl"));
		// A "logflag" of 0 enables logging; any other value disables it.
		initData.setLogEnable(JsonUtils.getInt(json, "logflag") == 0);
		initData.setUpdateType(JsonUtils.getInt(json, "updateflag"));
		initData.setUpdateContent(JsonUtils.getString(json, "tipinfo"));
		initData.setUpdatePackage(JsonUtils.getString(json, "packagename"));
		initData.setUpdateUrl(JsonUtils.getString(json, "updateurl"));
		// Notice type and count default to 0 when their fields are absent.
		initData.setNoticeType(JsonUtils.getInt(json, "nflag", 0));
		initData.setNoticeUrl(JsonUtils.getString(json, "nurl"));
		initData.setShowNoticeCount(JsonUtils.getInt(json, "st", 0));
		initData.setChannelAppId(JsonUtils.getString(json, "appid"));
		initData.setChannelAppKey(JsonUtils.getString(json, "signkey"));
		initData.setChannelExtra(JsonUtils.getString(json, "channelextra"));
		initData.setMerId(JsonUtils.getString(json, "merid"));
		//gameurl
		initData.setH5Url(JsonUtils.getString(json, "gameurl"));
		// Only an "ess" value of 1 enables it; a missing field gives 0 and false.
		initData.setEnableTraceAPI(JsonUtils.getInt(json, "ess", 0) == 1);
		return initData;
	}
}
