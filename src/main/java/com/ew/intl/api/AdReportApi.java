package com.ew.intl.api;

import com.ew.intl.util.LogUtil;

import org.json.JSONObject;

/**
 * 广告上报 (requested, received, shown)
 */
class AdReportApi extends BaseApi {
    private static final String TAG = LogUtil.makeLogTag("AdReportApi");

    public AdReportApi(int protocolCode) {
        super(protocolCode);
    }

    @Override
    protected String getActionName() {
        return "login";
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
