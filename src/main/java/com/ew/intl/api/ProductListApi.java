/*
 * Fetches the product list from the pay domain group. Each entry becomes an SdkProductInfo. The
 * list replaces the cached product list and is saved before the callback runs.
 */
package com.ew.intl.api;

import com.ew.intl.bean.DomainConfig;
import com.ew.intl.bean.SdkProductInfo;
import com.ew.intl.config.DataManager;
import com.ew.intl.util.JsonUtil;
import com.ew.intl.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
class ProductListApi extends BaseApi {
    private static final String TAG = LogUtil.makeLogTag("ProductListApi");

    public ProductListApi(int protocolCode) {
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
        List<SdkProductInfo> list = new ArrayList<>();
        JSONArray array = responseData.optJSONArray("list");
        // A missing "list" gives an empty list and still counts as success. A non-object entry
        // throws, which turns the call into BAD_RESPONSE.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // Arguments go in the order price, "cpproductid", "productid".
            list.add(new SdkProductInfo(JsonUtil.getString(item, "price"), JsonUtil.getString(item, "cpproductid"),
                    JsonUtil.getString(item, "productid")));
        }
        return list;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onSuccess(Object result) {
        // The cached list is replaced as a whole, not merged.
        DataManager.getInstance().getGlobalData(mCtx).setProductList((List<SdkProductInfo>) result);
        DataManager.getInstance().saveCache(mCtx);
        super.onSuccess(result);
    }
}
