/*
 * Turns a verified purchase into an af_purchase event, carrying the price, currency, product and
 * both order numbers, and logs it through the AppsFlyer SDK singleton.
 */
package com.ew.intl.core;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a verified purchase as a revenue event to AppsFlyer.
 */
public class PaymentReporter {

    public static void reportPurchase(Context ctx, String price, String currency, String productId,
                                      String productName, String order, String storeOrder) {
        Map<String, Object> values = new HashMap<>();
        // The keys are AppsFlyer's standard purchase parameters; the price goes in as the given
        // string and is not parsed into a number.
        values.put("af_revenue", price);
        values.put("af_currency", currency);
        values.put("af_content_id", productId);
        values.put("af_content", productName);
        values.put("af_order_id", order);
        values.put("af_receipt_id", storeOrder);
        AppsFlyerLib.getInstance().logEvent(ctx, "af_purchase", values);
    }
}
