/*
 * A package-private singleton that passes a ONE store purchase (product id, order and purchase
 * token) to EwApi.verifyPayment with the application context. The uiThread flag and the callback
 * are handed on unchanged.
 */
package com.ew.intl.onestore;

import com.ew.intl.api.EwApi;
import com.ew.intl.bean.PayVerifyResult;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.open.Callback;

/**
 * Has the server verify a ONE store payment; the server then consumes it with the store.
 */
class OneStoreVerifier {

    private static final OneStoreVerifier instance = new OneStoreVerifier();

    static OneStoreVerifier getInstance() {
        return instance;
    }

    void verifyAndConsume(String productId, String order, String purchaseToken, boolean uiThread,
                          Callback<PayVerifyResult> callback) {
        EwApi.verifyPayment(ActivityHelper.getAppContext(), productId, order, purchaseToken, uiThread, callback);
    }
}
