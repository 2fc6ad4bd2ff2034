/*
 * Parses the server's share content for one share type and platform into a ShareInfo. The request
 * uses the "login" domain group.
 */
package com.lorneren.api;

import com.lorneren.bean.ShareInfo;
import com.lorneren.util.JsonUtils;
import com.lorneren.util.LogUtils;

import org.json.JSONObject;

/**
 * Share content on the "login" domain group.
 */
class ShareApi extends BaseApi {
	private static final String TAG = LogUtils.makeLogTag("ShareApi");

	public ShareApi(int index) {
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
		ShareInfo info = new ShareInfo();
		// sharetype and platform are the same keys that SuperApi.getShareInfo sends in the request
		// body.
		info.setType(JsonUtils.getInt(json, "sharetype"));
		info.setPlatform(JsonUtils.getInt(json, "platform"));
		info.setText(JsonUtils.getString(json, "text"));
		info.setUrl(JsonUtils.getString(json, "url"));
		info.setImgUrl(JsonUtils.getString(json, "imgurl"));
		return info;
	}
}
