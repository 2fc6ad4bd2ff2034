/*
 * Verifies a Google purchase with the pay domain group. The answer's price, product and both order
 * numbers go into a VerifyResult.
 */
package com.ew.intl.api;

import com.ew.intl.bean.DomainConfig;
import com.ew.intl.bean.VerifyResult;
import com.ew.intl.util.JsonUtil;
import com.ew.intl.util.LogUtil;

import org.json.JSONObject;

/**
 * 谷歌支付校验; "result" 1 = the purchase is valid and the order paid
 */
class PurchaseVerifyApi extends BaseApi {
    private static final String TAG = LogUtil.makeLogTag("PurchaseVerifyApi");

    public PurchaseVerifyApi(int protocolCode) {
        super(protocolCode);
    }

    @Override
    protected String getActionName() {
        return DomainConfig.TYPE_PAY;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Object parseResponse(JSONObject r) throws Exception {
        // A status of 200 only means the server answered. The purchase is valid only when "result"
        // == 1, so callers must check isSuccess.
        return new VerifyResult(JsonUtil.getInt(r, "result") == 1, JsonUtil.getString(r, "price"),
                JsonUtil.getString(r, "currency"), JsonUtil.getString(r, "productid"), JsonUtil.getString(r, "productname"),
                JsonUtil.getString(r, "ordernum"), JsonUtil.getString(r, "googleordernum"));
    }
}
