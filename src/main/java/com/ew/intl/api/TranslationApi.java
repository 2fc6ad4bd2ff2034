/*
 * Request type for translation. The parsed result is a TranslationResult that holds only the
 * response's text, and the request uses the login action type like the other request types here.
 */
package com.ew.intl.api;

import com.ew.intl.bean.DomainConfig;
import com.ew.intl.open.TranslationResult;
import com.ew.intl.util.JsonUtil;
import com.ew.intl.util.LogUtil;

import org.json.JSONObject;

/**
 * 翻译接口
 */
class TranslationApi extends BaseApi {
    private static final String TAG = LogUtil.makeLogTag("TranslationApi");

    public TranslationApi(int protocolCode) {
        super(protocolCode);
    }

    @Override
    protected Object parseResponse(JSONObject responseData) throws Exception {
        return parseTranslation(responseData);
    }

    @Override
    protected String getActionName() {
        return DomainConfig.TYPE_LOGIN;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    protected TranslationResult parseTranslation(JSONObject response) throws Exception {
        TranslationResult data = new TranslationResult();
        // Only "text" is read; any other fields in the response are ignored.
        data.setText(JsonUtil.getString(response, "text"));
        return data;
    }

}
