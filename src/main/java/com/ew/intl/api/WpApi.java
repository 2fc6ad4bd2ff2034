/*
 * Request type for WP data. It parses the nested data object into WPData and treats a response
 * without a czUrl as an error before the base response check runs.
 */
package com.ew.intl.api;

import android.text.TextUtils;

import com.ew.intl.bean.DomainConfig;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.open.WPData;
import com.ew.intl.util.JsonUtil;
import com.ew.intl.util.LogUtil;

import org.json.JSONObject;

/**
 * WP相关接口
 */
class WpApi extends BaseApi {
    private static final String TAG = LogUtil.makeLogTag("WPApi");

    public WpApi(int protocolCode) {
        super(protocolCode);
    }

    @Override
    protected Object parseResponse(JSONObject responseData) throws Exception {
        return parseWpData(responseData);
    }

    @Override
    protected String getActionName() {
        return DomainConfig.TYPE_LOGIN;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    protected WPData parseWpData(JSONObject response) throws Exception {
        WPData data = new WPData();
        // When data is absent or is not an object, an empty WPData is returned, and checkResponse
        // then turns it into error -3014.
        JSONObject dataObj = response.optJSONObject("data");
        if (dataObj != null) {
            data.setTitle(JsonUtil.getString(dataObj, "title"));
            data.setTipTitle(JsonUtil.getString(dataObj, "tipTitle"));
            data.setTip(JsonUtil.getString(dataObj, "tip"));
            data.setFirstImgUrl(JsonUtil.getString(dataObj, "firstImgUrl"));
            data.setSecondImgUrl(JsonUtil.getString(dataObj, "secondImgUrl"));
            data.setCzUrl(JsonUtil.getString(dataObj, "czUrl"));
            data.setCallbackUrl(JsonUtil.getString(dataObj, "callbackUrl"));
        }
        return data;
    }

    @Override
    protected ApiResponse checkResponse(ApiResponse response) {
        // A null parsed result skips this check and goes straight to the base check. An empty
        // czUrl sets code -3014 with the message from ErrorMessages and returns without calling
        // the base check.
        if (response.getData() != null) {
            WPData data = (WPData) response.getData();
            if (TextUtils.isEmpty(data.getCzUrl())) {
                // 缺少czUrl时按错误处理
                response.setCode(-3014);
                response.setMsg(ErrorMessages.getMessage(ActivityHelper.getContext(), -3014));
                return response;
            }
        }
        return super.checkResponse(response);
    }
}
