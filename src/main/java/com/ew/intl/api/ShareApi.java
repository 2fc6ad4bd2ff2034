/*
 * Request type for share information. It parses the response into a ShareInfo and reports the
 * login action type and its own log tag.
 */
package com.ew.intl.api;

import com.ew.intl.bean.DomainConfig;
import com.ew.intl.bean.ShareInfo;
import com.ew.intl.util.JsonUtil;
import com.ew.intl.util.LogUtil;

import org.json.JSONObject;

/**
 * 分享类服务器接口请求封装
 */
class ShareApi extends BaseApi {
    private static final String TAG = LogUtil.makeLogTag("ShareApi");

    public ShareApi(int protocolCode) {
        super(protocolCode);
    }

    @Override
    protected Object parseResponse(JSONObject responseData) throws Exception {
        return parseShareInfo(responseData);
    }

    @Override
    protected String getActionName() {
        return DomainConfig.TYPE_LOGIN;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    protected ShareInfo parseShareInfo(JSONObject response) throws Exception {
        ShareInfo data = new ShareInfo();
        // Reads url, text and imgurl from the top level of the response through
        // JsonUtil.getString.
        data.setShareUrl(JsonUtil.getString(response, "url"));
        data.setText(JsonUtil.getString(response, "text"));
        data.setImgUrl(JsonUtil.getString(response, "imgurl"));
        return data;
    }

}
