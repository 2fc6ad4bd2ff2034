/*
 * Turns the server's product array into a map from the store's product id to PayProduct, so store
 * SKUs can be matched with the game's ids and server prices.
 */
package com.lorneren.api;

import com.lorneren.bean.PayProduct;
import com.lorneren.util.JsonUtils;
import com.lorneren.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Product list on the "pay" domain group: the server's products, keyed by the channel's product id.
 */
class ProductApi extends BaseApi {
	private static final String TAG = LogUtils.makeLogTag("ProductApi");

	public ProductApi(int index) {
		super(index);
	}

	@Override
	protected String getApiName() {
		return "pay";
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	@Override
	protected Object parseData(JSONObject json) throws Exception {
		// LinkedHashMap keeps the server's order. A repeated channelProductId keeps its first
		// position but holds the later product.
		Map<String, PayProduct> products = new LinkedHashMap<>();
		JSONArray array = json.optJSONArray("products");
		// A missing or non-array "products" field gives an empty map instead of an error.
		for (int i = 0; array != null && i < array.length(); i++) {
			// getJSONObject throws when an element is not an object, which fails the whole parse.
			JSONObject item = array.getJSONObject(i);
			PayProduct product = new PayProduct();
			product.setCpProductId(JsonUtils.getString(item, "cpProductId"));
			product.setRealProductId(JsonUtils.getString(item, "channelProductId"));
			product.setPrice(JsonUtils.getString(item, "price"));
			product.setCurrency(JsonUtils.getString(item, "currency"));
			products.put(product.getRealProductId(), product);
		}
		return products;
	}
}
