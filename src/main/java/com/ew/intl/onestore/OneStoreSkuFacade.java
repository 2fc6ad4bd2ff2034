/*
 * Public entry point that forwards product-detail queries to the package-private client, which
 * opens its own connection for each call.
 */
package com.ew.intl.onestore;

import android.app.Activity;

import com.ew.intl.open.EwSkuDetails;
import com.ew.intl.open.SimpleCallback;

import java.util.List;

public class OneStoreSkuFacade {

    public static void querySkuDetails(Activity context, List<String> skuList, SimpleCallback<List<EwSkuDetails>> callback) {
        OneStorePayClient.querySkuDetails(context, skuList, callback);
    }

}
