/*
 * Passes order creation straight to EwApi.pay and keeps one static PayListener that purchase
 * screens such as OneStorePayActivity notify when a purchase ends. Notifications run on the
 * caller's thread and are dropped while no listener is set. Neither notify method uses its ctx
 * argument.
 */
package com.ew.intl.core;

import android.content.Context;

import com.ew.intl.api.EwApi;
import com.ew.intl.bean.OrderInfo;
import com.ew.intl.open.Callback;
import com.ew.intl.open.PayConfig;
import com.ew.intl.open.PayResult;

/**
 * Creates the SDK order for a purchase and reports the purchase's end to the listener the game
 * side sets.
 */
public class OrderCreator {

    public interface PayListener {
        void onPaySuccess(PayResult result);

        void onPayFailed(String msg);
    }

    /**
     * Static, so one listener serves the whole process; setting another one replaces it.
     */
    private static PayListener payListener;

    public static void setPayListener(PayListener listener) {
        payListener = listener;
    }

    /**
     * @param price    the store's price in its currency
     * @param payType  Constants.PayChannel
     */
    public static void createOrder(Context ctx, PayConfig config, String price, String currency, int payType, Callback<OrderInfo> callback) {
        // The callback is handed to EwApi unchanged; this class adds no handling of its own.
        EwApi.pay(ctx, config, price, currency, payType, callback);
    }

    public static void notifyPaySuccess(Context ctx, PayResult result) {
        if (payListener != null) {
            payListener.onPaySuccess(result);
        }
    }

    public static void notifyPayFailed(Context ctx, String msg) {
        if (payListener != null) {
            payListener.onPayFailed(msg);
        }
    }
}
