/*
 * Calls SDK initialization on the init domain group. parseResponse copies the answer's URLs,
 * update info, notice settings and feature flags into an InitData. onSuccess stores that data in
 * the global data, marks init as successful and saves the cache before the callback. Other code
 * can therefore rely on the global data once the success callback fires.
 */
package com.ew.intl.api;

import com.ew.intl.bean.DomainConfig;
import com.ew.intl.bean.GlobalData;
import com.ew.intl.bean.InitData;
import com.ew.intl.config.DataManager;
import com.ew.intl.util.JsonUtil;
import com.ew.intl.util.LogUtil;

import org.json.JSONObject;

/**
 * SDK 初始化
 */
class InitApi extends BaseApi {
    private static final String TAG = LogUtil.makeLogTag("InitApi");

    public InitApi(int protocolCode) {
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
    protected Object parseResponse(JSONObject r) throws Exception {
        InitData data = new InitData();
        data.setContent(JsonUtil.getString(r, "content"));
        data.setLoginUrl(JsonUtil.getString(r, "loginurl"));
        data.setPayUrl(JsonUtil.getString(r, "payurl"));
        data.setReportUrl(JsonUtil.getString(r, "reporturl"));
        // Flags like this one are true only when the field is 1. Any other value reads as false.
        data.setHasUpdate(JsonUtil.getInt(r, "hasupdate") == 1);
        data.setUpdateContent(JsonUtil.getString(r, "updatecontent"));
        data.setUpdatePackage(JsonUtil.getString(r, "updatepackage"));
        data.setNoticeUrl(JsonUtil.getString(r, "noticeurl"));
        // Kept as the raw count the server sends.
        data.setShowNoticeCount(JsonUtil.getInt(r, "shownoticecount"));
        data.setUaUrl(JsonUtil.getString(r, "uaurl"));
        data.setServiceEmail(JsonUtil.getString(r, "serviceemail"));
        data.setLogEnable(JsonUtil.getInt(r, "logenable") == 1);
        data.setCsUrl(JsonUtil.getString(r, "csurl"));
        data.setOfficialUrl(JsonUtil.getString(r, "officialurl"));
        data.setTwitterUrl(JsonUtil.getString(r, "twitterurl"));
        data.setFacebookUrl(JsonUtil.getString(r, "facebookurl"));
        data.setTermUrl(JsonUtil.getString(r, "termurl"));
        data.setNaverOAuthUrl(JsonUtil.getString(r, "naveroauthurl"));
        data.setLineUrl(JsonUtil.getString(r, "lineurl"));
        data.setNaverUrl(JsonUtil.getString(r, "naverurl"));
        // Same rule: enablewp counts only when it is exactly 1.
        data.setEnableWP(JsonUtil.getInt(r, "enablewp") == 1);
        return data;
    }

    @Override
    protected void onSuccess(Object result) {
        GlobalData gd = DataManager.getInstance().getGlobalData(mCtx);
        gd.setInitData((InitData) result);
        // The success mark is set together with the data and saved in the same saveCache call.
        gd.setInitSuccess(true);
        DataManager.getInstance().saveCache(mCtx);
        super.onSuccess(result);
    }
}
