/*
 * Public entry points for Google payments. Product queries and pre-registration rewards are passed
 * straight to GooglePayClient, and record validation is started by launching
 * GooglePayRecordValidateActivity. There is also a static product cache keyed by product id, plus
 * private helpers that pick a product out of a list and post callback results onto the UI thread.
 */
package com.ew.intl.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ew.intl.api.ErrorMessages;
import com.ew.intl.bean.SdkProductInfo;
import com.ew.intl.bean.UserData;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.open.Callback;
import com.ew.intl.open.EwSkuDetails;
import com.ew.intl.open.ExError;
import com.ew.intl.open.PayConfig;
import com.ew.intl.open.SimpleCallback;
import com.ew.intl.util.LogUtil;
import com.ew.intl.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google 支付
 */

public class GooglePayManager {

    private static final String TAG = LogUtil.makeLogTag("GooglePayManager");

    /**
     * Created lazily on first access and shared for the life of the process; no method here adds
     * entries, and getProductCache hands out the live map.
     */
    private static Map<String, SdkProductInfo> productCache;

    public static Map<String, SdkProductInfo> getProductCache() {
        if (productCache == null) {
            productCache = new HashMap<>();
        }
        return productCache;
    }

    /**
     * Returns null for a null or empty id, and also when the cache has no entry for the id.
     */
    private static SdkProductInfo getProductById(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        return getProductCache().get(productId);
    }

    /**
     * <p>
     * 获取所有的谷歌支付商品列表
     * </p>
     *
     * @param activity      上下文对象
     * @param productIdList 商品ID列表
     * @param callback      结果回调
     */
    public static void queryProducts(Activity activity, List<String> productIdList, final SimpleCallback<List<EwSkuDetails>> callback) {
        // Only logs the arguments; querying and calling back are left to GooglePayClient.
        LogUtil.d(TAG, "queryGoogleProductList: activity: " + activity + ", productIdList: " + productIdList + ", callback: " + callback);
        GooglePayClient.queryGoogleProductList(activity, productIdList, callback);
    }

    /**
     * @param activity 当前活动环境
     * @param payInfo  支付信息
     * @param callback 完成回调
     */
    public static void requestPreRegistrationReward(final Activity activity, final PayConfig payInfo, final Callback<Void> callback) {
        GooglePayClient.requestPreRegistrationReward(activity, payInfo, callback);
    }

    /**
     * <p>
     * 执行账户与订单记录校验流程
     * </p>
     *
     * @param context  上下文对象
     * @param userData 当前角色信息
     */
    public static void startRecordValidation(Context context, UserData userData) {
        // Validation runs inside that activity, which reports completion for userData when it
        // ends.
        GooglePayRecordValidateActivity.launch(context, userData);
    }

    // ===========================================================================
    // private methods
    // ===========================================================================

    private static SdkProductInfo findProductForPay(Context context, PayConfig payInfo, List<SdkProductInfo> productList) {
        // Returns the first product whose real product id matches the config. It returns null with
        // a warning when the config is missing, the list is null or empty, or nothing matches.
        if (payInfo == null) {
            LogUtil.w(TAG, "getGooglePayInfo: 商品信息为空");
            return null;
        }

        if (productList == null || productList.isEmpty()) {
            LogUtil.w(TAG, "getGooglePayInfo: 商品列表为空");
            return null;
        }

        List<SdkProductInfo> tmpList = filterByProductId(payInfo.getProductId(), productList);
        if (tmpList == null || tmpList.isEmpty()) {
            LogUtil.w(TAG, "getGooglePayInfo: 商品列表中不存在该商品Id");
            return null;
        }

        return tmpList.get(0);
    }

    private static List<SdkProductInfo> filterByProductId(String productId, List<SdkProductInfo> productList) {
        // Matching is exact and keeps list order. The result is null for a null or empty input
        // list, but an empty list when no item matches.
        if (productList == null || productList.isEmpty()) return null;
        List<SdkProductInfo> filterList = new ArrayList<>();
        for (SdkProductInfo productInfo : productList) {
            if (productInfo.getRealProductId().equals(productId)) {
                filterList.add(productInfo);
            }
        }
        return filterList;
    }

    private static List<SdkProductInfo> filterByPrice(String price, List<SdkProductInfo> productList) {
        // Price strings are compared exactly, so "0.99" and "0.990" do not match. An empty price
        // or list gives null rather than an empty list.
        if (TextUtils.isEmpty(price) || productList == null || productList.isEmpty()) return null;
        List<SdkProductInfo> filterList = new ArrayList<>();
        for (SdkProductInfo productInfo : productList) {
            if(productInfo.getPrice().equals(price)) {
                filterList.add(productInfo);
            }
        }
        return filterList;
    }

    private static <T> void dispatchSuccess(final T data, final Callback<T> callback) {
        // Without a callback nothing happens; otherwise the data is handed to the callback through
        // ActivityHelper.runOnUiThread.
        if (callback == null) {
            return;
        }
        ActivityHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    private static <T> void dispatchError(final Context context, final ExError error, final Callback<T> callback) {
        if (callback == null) {
            return;
        }
        ActivityHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty message is replaced by the ErrorMessages text for the error code; for
                // example, code -3008 with no message reaches the callback carrying the -3008
                // text. The change is made on the ExError object itself.
                error.setMsg(StringUtil.isEmpty(error.getMsg()) ? ErrorMessages.getMessage(context, error.getCode()) : error.getMsg());
                callback.onError(error);
            }
        });
    }
}
