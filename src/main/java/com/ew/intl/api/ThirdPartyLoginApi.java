/*
 * Asks the login domain group which SDK account a third-party account belongs to. The answer's
 * username, openid and account type come back in a LoginAccount.
 */
package com.ew.intl.api;

import com.ew.intl.bean.DomainConfig;
import com.ew.intl.bean.LoginAccount;
import com.ew.intl.util.JsonUtil;
import com.ew.intl.util.LogUtil;

import org.json.JSONObject;

/**
 * 第三方账号登录: the account the third-party account belongs to
 */
class ThirdPartyLoginApi extends BaseApi {
    private static final String TAG = LogUtil.makeLogTag("ThirdPartyLoginApi");

    public ThirdPartyLoginApi(int protocolCode) {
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
    protected Object parseResponse(JSONObject r) throws Exception {
        LoginAccount account = new LoginAccount();
        account.setUsername(JsonUtil.getString(r, "username"));
        account.setOpenId(JsonUtil.getString(r, "openid"));
        // The account type is kept as the raw int from the answer.
        account.setAccountType(JsonUtil.getInt(r, "accounttype"));
        return account;
    }
}
