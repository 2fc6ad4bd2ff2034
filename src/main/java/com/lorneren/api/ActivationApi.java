/*
 * Sends the request named "init" with the app id as the requestid query value and reads the
 * top-level "content" field into a ContentData. It signs with a key decoded by SignUtils and
 * allows up to three whole-request attempts. On success it saves an activation flag before the
 * result is dispatched to the callback.
 */
package com.lorneren.api;

import com.lorneren.bean.ContentData;
import com.lorneren.config.Constants.PrefKeys;
import com.lorneren.config.DataManager;
import com.lorneren.core.ContextHolder;
import com.lorneren.util.ActivationPrefs;
import com.lorneren.util.JsonUtils;
import com.lorneren.util.LogUtils;
import com.lorneren.util.SignUtils;

import org.json.JSONObject;

class ActivationApi extends BaseApi {
	private static final String TAG = LogUtils.makeLogTag("ActivationApi");

	@Override
	protected String getApiName() {
		return "init";
	}

	@Override
	protected Object parseData(JSONObject data) throws Exception {
		return parseActivation(data);
	}

	public ActivationApi(int index) {
		super(index);
	}

	@Override
	protected String getUrlSuffix() {
		// getDomainUrl appends this to every domain, so each domain attempt carries the same
		// requestid.
		return "?requestid=" + DataManager.getInstance().getGlobalData(ContextHolder.getContext()).getAppId();
	}

	@Override
	protected int getMaxRetries() {
		return 3;
	}

	@Override
	protected String getKey() {
		String signKey = DataManager.getInstance().getGlobalData(mCtx).getSignKey();
		return SignUtils.decodeKey(signKey);
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	@Override
	protected void notifySuccess(Object data) {
		// parseData only ever returns a ContentData, so the cast holds for every success this
		// class produces.
		notifySuccess((ContentData) data);
	}

	protected void notifySuccess(ContentData data) {
		//设置已激活标识
		ActivationPrefs.saveString(PrefKeys.ACTIVATION_KEY, "1");
		super.notifySuccess(data);
	}

	protected ContentData parseActivation(JSONObject json) throws Exception {
		ContentData content = new ContentData();
		content.setContent(JsonUtils.getString(json, "content"));
		return content;
	}
}
