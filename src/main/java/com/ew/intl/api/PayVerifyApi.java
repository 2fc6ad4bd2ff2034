/*
 * Asks the pay domain group to verify a store payment. The product id given to the constructor
 * serves as a fallback when the answer has none. The answer becomes a PayVerifyResult.
 */
package com.ew.intl.api;

import com.ew.intl.bean.DomainConfig;
import com.ew.intl.bean.PayVerifyResult;
import com.ew.intl.util.JsonUtil;
import com.ew.intl.util.LogUtil;

import org.json.JSONObject;

/**
 * 支付校验 (ONE store); "result" 1 = the payment is valid and the order paid
 */
class PayVerifyApi extends BaseApi {
    private static final String TAG = LogUtil.makeLogTag("PayVerifyApi");

    /**
     * Used only when the answer's "productid" is empty.
     */
    private final String productId;

    public PayVerifyApi(int protocolCode, String productId) {
        super(protocolCode);
        this.productId = productId;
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
        String id = JsonUtil.getString(r, "productid");
        // For example, with productId "p1" and an empty "productid" in the answer, the result
        // holds "p1". Success needs "result" == 1, not just status 200.
        return new PayVerifyResult(JsonUtil.getInt(r, "result") == 1, JsonUtil.getString(r, "price"),
                JsonUtil.getString(r, "currency"), id.isEmpty() ? productId : id, JsonUtil.getString(r, "cporder"),
                JsonUtil.getString(r, "ordernum"));
    }
}
