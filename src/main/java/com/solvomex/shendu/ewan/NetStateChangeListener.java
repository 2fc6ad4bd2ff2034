/*
 * Registers itself on a MainActivity for connectivity-change broadcasts, and calls the activity's
 * onNetworkStateChanged for every one without reading the intent.
 */
package com.solvomex.shendu.ewan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 网络连接变化时通知 MainActivity
 */
public class NetStateChangeListener extends BroadcastReceiver {
    private MainActivity activity;

    public static void registerReceiver(Context context, NetStateChangeListener listener) {
        // context must be a MainActivity, or the cast throws; it also becomes the object that
        // onReceive notifies.
        listener.activity = (MainActivity) context;
        context.registerReceiver(listener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregisterReceiver(Context context, NetStateChangeListener listener) {
        // Must be called on the same context the receiver was registered with.
        context.unregisterReceiver(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onNetworkStateChanged();
    }
}
