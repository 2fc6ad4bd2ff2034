/*
 * Creates an order on the pay domain group and returns the SDK order number from "ordernum" inside
 * an OrderInfo.
 */
package com.ew.intl.api;

import com.ew.intl.bean.DomainConfig;
import com.ew.intl.bean.OrderInfo;
import com.ew.intl.util.JsonUtil;
import com.ew.intl.util.LogUtil;

import org.json.JSONObject;

/**
 * 下单, 返回SDK订单号
 */
class PayApi extends BaseApi {
    private static final String TAG = LogUtil.makeLogTag("PayApi");

    public PayApi(int protocolCode) {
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
    protected Object parseResponse(JSONObject responseData) throws Exception {
        // Only the order number is read. The rest of the answer is ignored.
        return new OrderInfo(JsonUtil.getString(responseData, "ordernum"));
    }
}
