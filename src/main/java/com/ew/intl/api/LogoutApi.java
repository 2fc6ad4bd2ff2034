/*
 * Ends the account session on the login domain group. Once the server confirms, the cached user
 * data is cleared before the callback runs.
 */
package com.ew.intl.api;

import com.ew.intl.bean.DomainConfig;
import com.ew.intl.config.DataManager;
import com.ew.intl.util.LogUtil;

import org.json.JSONObject;

/**
 * 账号注销
 */
class LogoutApi extends BaseApi {
    private static final String TAG = LogUtil.makeLogTag("LogoutApi");

    public LogoutApi(int protocolCode) {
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

    @Override
    protected void onSuccess(Object result) {
        // the session has ended on the server
        DataManager.getInstance().clearUserData(mCtx);
        // super runs after the clear, so the callback sees no user data left.
        super.onSuccess(result);
    }
}
