/*
 * Sends the request named "login" with BaseApi defaults: a single attempt, the raw sign key, and
 * an encrypted query, body and response.
 */
package com.lorneren.api;

import com.lorneren.util.LogUtils;

import org.json.JSONObject;

class CollectDataApi extends BaseApi {
	private static final String TAG = LogUtils.makeLogTag("CollectDataApi");

	@Override
	protected Object parseData(JSONObject data) throws Exception {
		return parseCollectData(data);
	}

	public CollectDataApi(int index) {
		super(index);
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	@Override
	protected String getApiName() {
		return "login";
	}

	protected Void parseCollectData(JSONObject json) throws Exception {
		// Returns null, so onSuccess always receives null.
		return null;
	}

}
