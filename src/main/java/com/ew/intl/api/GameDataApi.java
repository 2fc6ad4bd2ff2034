/*
 * Sends game data reports to the login domain group. The answer's payload is ignored, so a success
 * passes null to the callback.
 */
package com.ew.intl.api;

import com.ew.intl.bean.DomainConfig;
import com.ew.intl.util.LogUtil;

import org.json.JSONObject;

/**
 * 游戏数据上报
 */
class GameDataApi extends BaseApi {
    private static final String TAG = LogUtil.makeLogTag("GameDataApi");

    public GameDataApi(int protocolCode) {
        super(protocolCode);
    }

    @Override
    protected String getActionName() {
        return DomainConfig.TYPE_LOGIN;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Object parseResponse(JSONObject responseData) throws Exception {
        return null;
    }
}
