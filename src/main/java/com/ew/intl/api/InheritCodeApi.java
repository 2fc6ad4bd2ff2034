/*
 * Asks the login domain group to set an inheritance code for the current account. The answer's
 * "inheritancecode" is wrapped in an InheritCodeResult. It is copied into the cached user data,
 * which is saved before the callback runs.
 */
package com.ew.intl.api;

import com.ew.intl.bean.DomainConfig;
import com.ew.intl.bean.InheritCodeResult;
import com.ew.intl.config.DataManager;
import com.ew.intl.util.JsonUtil;
import com.ew.intl.util.LogUtil;

import org.json.JSONObject;

/**
 * 生成传承码
 */
class InheritCodeApi extends BaseApi {
    private static final String TAG = LogUtil.makeLogTag("InheritCodeApi");

    public InheritCodeApi(int protocolCode) {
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
        return new InheritCodeResult(JsonUtil.getString(responseData, "inheritancecode"));
    }

    @Override
    protected void onSuccess(Object result) {
        // The cast matches what parseResponse returns. The cache is written first, so a reader
        // called from the callback sees the new code.
        DataManager.getInstance().getUserData(mCtx).setInheritanceCode(((InheritCodeResult) result).getInheritanceCode());
        DataManager.getInstance().saveCache(mCtx);
        super.onSuccess(result);
    }
}
