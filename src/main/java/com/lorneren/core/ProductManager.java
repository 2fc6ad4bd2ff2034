/*
 * Forwards product queries and order creation to SuperApi unchanged. Results and failures reach
 * the caller only through the ApiCallback.
 */
package com.lorneren.core;

import android.app.Activity;

import com.lorneren.api.ApiCallback;
import com.lorneren.api.SuperApi;
import com.lorneren.bean.PayOrder;
import com.lorneren.bean.PayProduct;
import com.lorneren.open.PayConfig;

import java.util.List;
import java.util.Map;

public class ProductManager {
    /**
     * @param callback gets the products keyed by the channel's product id
     */
    public static void queryProducts(Activity activity, List<String> cpProductIds, ApiCallback<Map<String, PayProduct>> callback) {
        SuperApi.queryProducts(activity, cpProductIds, callback);
    }

    public static void createOrder(Activity activity, PayConfig config, ApiCallback<PayOrder> callback) {
        SuperApi.createOrder(activity, config, callback);
    }
}
