/*
 * Builds one JSON event per call and hands it to NetWork without waiting. The event holds the
 * type, openId, serverId, platform, device id and the time in milliseconds. The shorter overloads
 * fill the missing ids with empty strings.
 */
package com.solvomex.shendu.ewan;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.solvomex.shendu.ewan.utils.DeviceUtil;
import com.solvomex.shendu.ewan.utils.NetWork;
import com.solvomex.shendu.ewan.utils.PackageUtils;
import com.solvomex.shendu.ewan.vo.NetWorkCallback;

/**
 * 把行为统计 POST 到游戏配置中的 loading_url
 */
public class UserActionLog {

    public static void commitUserAction(Context context, int type) {
        commitUserAction(context, type, "", "");
    }

    public static void commitUserAction(Context context, int type, String openId) {
        commitUserAction(context, type, openId, "");
    }

    public static void commitUserAction(Context context, int type, String openId, String serverId) {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("openId", openId);
        body.put("serverId", serverId);
        body.put("pf", PackageUtils.platform);
        body.put("deviceId", DeviceUtil.getDeviceId(context));
        body.put("time", System.currentTimeMillis());
        // Fire and forget: the reply, whether success or failure, goes to IGNORE.
        NetWork.getInstance().sendHttpRequest(PackageUtils.userActionUrl, "POST", body.toJSONString(), IGNORE);
    }

    /**
     * Does nothing on either outcome; CrashHandler also uses it for its reports.
     */
    static final NetWorkCallback IGNORE = new NetWorkCallback() {
        @Override
        public void onSuccess(String content) {
        }

        @Override
        public void onFail(int code) {
        }
    };
}
