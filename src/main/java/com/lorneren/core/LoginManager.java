/*
 * Passes login and data collection straight to SuperApi with no checks of its own. The network
 * work and the thread the callback runs on are whatever SuperApi gives.
 */
package com.lorneren.core;

import android.app.Activity;

import com.lorneren.api.ApiCallback;
import com.lorneren.api.SuperApi;
import com.lorneren.bean.UserData;
import com.lorneren.channel.open.ChannelUserInfo;
import com.lorneren.open.CollectInfo;

public class LoginManager {
    /**
     * Logs the channel's user in to the server; the user is stored before the callback hears of it.
     */
    public static void login(Activity activity, ChannelUserInfo user, ApiCallback<UserData> callback) {
        SuperApi.login(activity, user, callback);
    }

    public static void collectInfo(Activity activity, CollectInfo info, ApiCallback<Void> callback) {
        SuperApi.collectData(activity, info, callback);
    }
}
