/*
 * Reports a device activation to the init domain group. A successful answer's "content" is wrapped
 * in a ContentInfo. The stored activation flag is set before the caller's callback runs.
 */
package com.ew.intl.api;

import com.ew.intl.bean.ContentInfo;
import com.ew.intl.bean.DomainConfig;
import com.ew.intl.config.Constants;
import com.ew.intl.util.JsonUtil;
import com.ew.intl.util.SpUtil;
import com.ew.intl.util.LogUtil;

import org.json.JSONObject;

/**
 * 设备激活
 */
class ActivateApi extends BaseApi {
    private static final String TAG = LogUtil.makeLogTag("ActivateApi");

    public ActivateApi(int protocolCode) {
        super(protocolCode);
    }

    @Override
    protected String getActionName() {
        return DomainConfig.TYPE_INIT;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Object parseResponse(JSONObject responseData) throws Exception {
        ContentInfo info = new ContentInfo();
        // The whole answer object is the payload, so "content" is read from the top level.
        info.setContent(JsonUtil.getString(responseData, "content"));
        return info;
    }

    @Override
    protected void onSuccess(Object result) {
        // EwApi.activate skips the request once this is set
        SpUtil.putString(Constants.StorageKeys.ACTIVATION, "1");
        // The flag is written before super.onSuccess, so the callback already sees the device
        // marked active.
        super.onSuccess(result);
    }
}
