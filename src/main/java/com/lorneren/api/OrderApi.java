/*
 * Sends the request named "pay" and copies four string fields from the top-level reply into a
 * PayOrder. It uses BaseApi defaults: one attempt, the raw sign key, and encrypted traffic.
 */
package com.lorneren.api;

import com.lorneren.bean.PayOrder;
import com.lorneren.util.JsonUtils;
import com.lorneren.util.LogUtils;

import org.json.JSONObject;

class OrderApi extends BaseApi {
	private static final String TAG = LogUtils.makeLogTag("OrderApi");

	@Override
	protected String getApiName() {
		return "pay";
	}

	@Override
	protected Object parseData(JSONObject data) throws Exception {
		return parseOrder(data);
	}

	public OrderApi(int index) {
		super(index);
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	protected PayOrder parseOrder(JSONObject json) throws Exception {
		PayOrder payOrder = new PayOrder();
		// Fields are read from the envelope's top level, beside "status", because parseData
		// receives the whole reply.
		payOrder.setPrice(JsonUtils.getString(json, "price"));
		payOrder.setOrder(JsonUtils.getString(json, "superSdkOrderNum"));
		payOrder.setChannelProductId(JsonUtils.getString(json, "channelProductId"));
		payOrder.setCurrency(JsonUtils.getString(json, "currency"));
		return payOrder;
	}
}
