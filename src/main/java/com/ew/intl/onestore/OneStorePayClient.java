/*
 * Runs ONE store in-app payment through the gaa PurchaseClient: each entry point connects, lists
 * owned purchases, settles leftovers and, when paying, buys the configured product. checkRecords
 * only verifies and consumes unacknowledged purchases of the logged-in user, then reports success
 * with a null result. doPay does the same, then looks up the product, creates a server order and
 * launches the purchase flow; the store answers in onPurchasesUpdated, and that purchase is
 * verified with retries. The callback, pay config, isPaying flag, connection flag and retry count
 * are instance state set by the entry point and read by every later step. Outcomes go through
 * notifySuccess or notifyError, and both call endConnection, which stops the retry scheduler and
 * drops the client.
 */
package com.ew.intl.onestore;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ew.intl.api.ErrorMessages;
import com.ew.intl.bean.OrderInfo;
import com.ew.intl.bean.PayVerifyResult;
import com.ew.intl.config.Constants;
import com.ew.intl.config.DataManager;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.core.OrderCreator;
import com.ew.intl.core.PaymentReporter;
import com.ew.intl.open.Callback;
import com.ew.intl.open.EwSkuDetails;
import com.ew.intl.open.ExError;
import com.ew.intl.open.PayConfig;
import com.ew.intl.open.PayResult;
import com.ew.intl.open.SimpleCallback;
import com.ew.intl.ui.activity.BaseActivity;
import com.ew.intl.util.CollectionUtils;
import com.ew.intl.util.LogUtil;
import com.ew.intl.util.MetaDataReader;
import com.ew.intl.util.PriceUtils;
import com.ew.intl.util.ResUtil;
import com.ew.intl.util.StringUtil;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.IapResultListener;
import com.gaa.sdk.iap.ProductDetail;
import com.gaa.sdk.iap.ProductDetailsListener;
import com.gaa.sdk.iap.ProductDetailsParams;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseClientStateListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchaseFlowParams;
import com.gaa.sdk.iap.PurchasesListener;
import com.gaa.sdk.iap.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The constructor registers this object as its client's purchase listener, so results of
 * launchPurchaseFlow arrive in onPurchasesUpdated rather than in a callback.
 */
class OneStorePayClient implements PurchasesUpdatedListener {
    /**
     * Total verification attempts, counting the first: retryCount goes 1 and 2 with a retry after
     * each, and at 3 the flow fails, so onPurchaseSuccess runs at most three times.
     */
    private static final int MAX_RETRY_COUNT = 3;
    private static final String TAG = LogUtil.makeLogTag("OneStorePayClient");

    /**
     * Codes reported in ExError: the product lookup gives QUERY_PRODUCT or PRODUCT_NOT_FOUND, a
     * bad purchase update gives INVALID_PURCHASE, any store error outside a pay flow gives
     * QUERY_PURCHASES, store errors in a pay flow give PAY_FAILED, and repeated server rejection
     * gives VALIDATE_FAILED.
     */
    private static final int ERROR_QUERY_PRODUCT = -200000;
    private static final int ERROR_PRODUCT_NOT_FOUND = -200001;
    private static final int ERROR_INVALID_PURCHASE = -200002;
    private static final int ERROR_QUERY_PURCHASES = -200003;
    private static final int ERROR_PAY_FAILED = -200004;
    private static final int ERROR_VALIDATE_FAILED = -200005;

    // 支付结果回调
    private Callback<PayResult> callback;
    // 业务接口
    private PurchaseClient purchaseClient;
    // 当前所在的Activity
    private final BaseActivity activity;

    /**
     * Single background thread that runs verification retries 2 seconds after a failure;
     * endConnection shuts it down.
     */
    private final ScheduledExecutorService retryScheduler = Executors.newSingleThreadScheduledExecutor();
    // 支付配置
    private PayConfig payConfig;
    // 当前是否是发起支付流程
    private boolean isPaying;
    // 当前是否已连接
    private boolean isConnected = false;
    // 重试次数
    private int retryCount;

    /**
     * The public key comes from the app metadata entry EW_ONE_STORE_KEY; no connection is opened
     * until checkRecords or doPay.
     */
    public OneStorePayClient(BaseActivity activity) {
        this.activity = activity;
        purchaseClient = PurchaseClient.newBuilder(activity)
                .setBase64PublicKey(MetaDataReader.getString(activity, "EW_ONE_STORE_KEY"))
                .setListener(this)
                .build();
        isConnected = false;
    }

    /**
     * 启动流程, 查询可恢复订单
     */
    public void checkRecords(Callback<PayResult> callback) {
        LogUtil.d(TAG, "checkRecords: callback: " + callback);
        this.callback = callback;
        // With isPaying false, queryPurchases and handleUnConsumeProducts only settle old
        // purchases and never start a purchase.
        isPaying = false;
        // If setup fails, the task never runs and handleResponseError reports the failure as
        // ERROR_QUERY_PURCHASES.
        startConnection(new Runnable() {
            @Override
            public void run() {
                queryPurchases();
            }
        });
    }

    /**
     * 启动支付流程
     *
     * @param config 支付配置
     */
    public void doPay(final PayConfig config, final Callback<PayResult> callback) {
        LogUtil.d(TAG, "doPay: config: " + config + ", callback: " + callback);
        // payConfig must be set before the query starts, because purchase matching, product lookup
        // and result building all read it.
        this.payConfig = config;
        this.callback = callback;
        // isPaying true sends a failed or empty purchase query on to checkProduct instead of
        // ending the flow.
        isPaying = true;
        startConnection(new Runnable() {
            @Override
            public void run() {
                queryPurchases();
            }
        });
    }

    /**
     * Lists every owned purchase. A failure continues to checkProduct in a pay flow and ends
     * through handleResponseError in a record check; an empty list in a pay flow goes straight to
     * checkProduct, and every other list goes to handleUnConsumeProducts.
     */
    private void queryPurchases() {
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                purchaseClient.queryPurchasesAsync("all",
                        new PurchasesListener() {
                            @Override
                            public void onPurchasesResponse(IapResult iapResult, List<PurchaseData> list) {
                                LogUtil.d(TAG, "checkUnConsumeProducts: iapResult: " + iapResult + ", list: " + list);

                                if (!iapResult.isSuccess()) {
                                    LogUtil.w(TAG, "checkUnConsumeProducts: err: code: " + iapResult.getResponseCode() + ", msg: " + iapResult.getMessage());
                                    if (isPaying) {
                                        checkProduct();
                                    } else {
                                        handleResponseError(iapResult);
                                    }
                                    return;
                                }

                                // In a record check an empty list still reaches
                                // handleUnConsumeProducts, which finds nothing and reports success
                                // with a null result.
                                if (isPaying && CollectionUtils.isEmpty(list)) {
                                    checkProduct();
                                    return;
                                }

                                handleUnConsumeProducts(list);
                            }
                        });
            }
        });
    }

    /**
     * Purchases whose payload user is not the logged-in user, or that are already acknowledged,
     * are ignored. In a pay flow an unacknowledged purchase of the product being bought becomes
     * the target, and a later match replaces an earlier one. Every other remaining purchase is
     * verified and consumed in the background.
     */
    private void handleUnConsumeProducts(final List<PurchaseData> list) {
        LogUtil.d(TAG, "handleUnConsumeProducts: list: " + list);
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                PurchaseData target = null;
                List<PurchaseData> needConsumeList = new ArrayList<>();

                for (PurchaseData item : list) {
                    // An empty or unparsable payload gives user id 0, which isCurrentUser rejects,
                    // so such purchases are skipped.
                    OrderPayload payload = OrderPayload.fromPayload(item.getDeveloperPayload());
                    // 只需处理本地缓存登录用户的跟
                    if (!isCurrentUser(payload.getUserId())) {
                        continue;
                    }
                    // 已确认的也跳过
                    if (item.isAcknowledged()) {
                        continue;
                    }

                    if (isPaying && TextUtils.equals(payConfig.getProductId(), item.getProductId())) {
                        LogUtil.d(TAG, "handleUnConsumeProducts found same sku target: " + item);
                        target = item;
                    } else {
                        LogUtil.d(TAG, "handleUnConsumeProducts: found: " + item);
                        needConsumeList.add(item);
                    }
                }

                // Background consumption passes no callback, so its outcome never changes what
                // this flow reports.
                consumeProducts(needConsumeList);
                if (isPaying) {
                    if (target == null) {
                        checkProduct();
                    } else {
                        consumeTarget(target);
                    }
                } else {
                    // A record check reports success right after starting consumption and does not
                    // wait for the server.
                    notifySuccess((PayResult) null);
                }
            }
        });
    }

    /**
     * Settles a leftover purchase of the product being bought before a new purchase. Any server
     * verdict moves on to checkProduct and a fresh purchase; only a failed request ends the flow.
     */
    private void consumeTarget(final PurchaseData target) {
        LogUtil.d(TAG, "consumeTarget: target: " + target);
        requestServerValidateAndConsume(target, new Callback<PayVerifyResult>() {
            @Override
            public void onSuccess(PayVerifyResult result) {
                // 校验结果不影响订单消耗
                checkProduct();
            }

            @Override
            public void onError(ExError error) {
                notifyError(error);
            }
        });
    }

    /**
     * Checks acknowledgement again, so the method is also correct for a list that was not
     * filtered; an empty list does nothing.
     */
    private void consumeProducts(List<PurchaseData> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        for (final PurchaseData tmp : list) {
            if (tmp.isAcknowledged()) {
                continue;
            }

            requestServerValidateAndConsume(tmp, null);
        }
    }

    /**
     * Sends the product id, the order number from the purchase's payload and the purchase token to
     * OneStoreVerifier. An accepted verdict is reported to PaymentReporter together with the
     * store's own order id; a rejected one is only logged. Either way the verdict reaches
     * callback, which may be null for background consumption.
     */
    private void requestServerValidateAndConsume(final PurchaseData purchase, final Callback<PayVerifyResult> callback) {
        final OrderPayload payload = OrderPayload.fromPayload(purchase.getDeveloperPayload());
        // If the payload is empty or not JSON, fromPayload leaves order as the empty string.
        final String order = payload.getOrder();
        OneStoreVerifier.getInstance().verifyAndConsume(purchase.getProductId(),
                order,
                purchase.getPurchaseToken(),
                false,
                new Callback<PayVerifyResult>() {
                    @Override
                    public void onSuccess(PayVerifyResult result) {
                        LogUtil.d(TAG, "requestServerValidateAndConsumeAsync onSuccess: result: " + result);
                        if (result.isSuccess()) {
                            PaymentReporter.reportPurchase(ActivityHelper.getAppContext(),
                                    result.getPrice(),
                                    result.getCurrency(),
                                    result.getProductId(),
                                    result.getCpOrder(),
                                    result.getPlatformOrder(),
                                    purchase.getOrderId());
                        } else {
                            LogUtil.w(TAG, "requestServerValidateAndConsumeAsync validate fail: " + purchase + ", order: " + result.getPlatformOrder());
                        }
                        if ( callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(ExError error) {
                        LogUtil.w(TAG, "requestServerValidateAndConsumeAsync onError: " + error);
                        if ( callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }

    /**
     * User id 0 never matches, so a purchase without a readable payload is not counted as the
     * current user's even when the cached user id is also 0.
     */
    private boolean isCurrentUser(long userId) {
        return userId != 0 && userId == DataManager.getInstance().getUserData(ActivityHelper.getAppContext()).getUserId();
    }

    /**
     * Puts the cached user id and the server order into the developer payload, so later queries
     * can link the purchase to its user in handleUnConsumeProducts and to its order in
     * requestServerValidateAndConsume.
     */
    private String createPayload(String order) {
        long userId = DataManager.getInstance().getUserData(ActivityHelper.getAppContext()).getUserId();
        String payload = new OrderPayload(userId, order).toJsonStr();
        LogUtil.d(TAG, "createPayload: " + payload);
        return payload;
    }

    /**
     * Combines the server verdict (price, currency, platform order) with the caller's PayConfig;
     * the platform order goes into the googleOrder field.
     */
    private PayResult createPayResult(PayVerifyResult verifyResult) {
        PayResult result = new PayResult();
        result.setPrice(verifyResult.getPrice());
        result.setCurrency(verifyResult.getCurrency());
        result.setCpOrder(payConfig.getOrder());
        result.setGoogleOrder(verifyResult.getPlatformOrder());
        result.setProductId(payConfig.getProductId());
        result.setServerId(payConfig.getServerId());
        result.setServerName(payConfig.getServerName());
        result.setRoleId(payConfig.getRoleId());
        result.setRoleName(payConfig.getRoleName());
        result.setMark(payConfig.getMark());
        LogUtil.d(TAG, "createPayResult: " + result);
        return result;
    }

    /**
     * Queries only the configured product id. An empty result, or a result without that exact id,
     * gives ERROR_PRODUCT_NOT_FOUND; a failed query gives ERROR_QUERY_PRODUCT with the store's
     * code and message.
     */
    private void checkProduct() {
        LogUtil.d(TAG, "checkProduct: " + payConfig.getProductId());
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                List<String> productIdList = new ArrayList<>();
                productIdList.add(payConfig.getProductId());
                ProductDetailsParams params = ProductDetailsParams.newBuilder()
                        .setProductIdList(productIdList)
                        .setProductType("all")
                        .build();
                purchaseClient.queryProductDetailsAsync(params, new ProductDetailsListener() {
                    @Override
                    public void onProductDetailsResponse(IapResult iapResult, List<ProductDetail> list) {
                        LogUtil.d(TAG, "onProductDetailsResponse: iapResult: " + iapResult + ", list: " + list);
                        if (iapResult.isSuccess()) {
                            if (CollectionUtils.isEmpty(list)) {
                                // The code is also passed as the format argument, so the formatted
                                // message can show the number.
                                notifyError(new ExError(ERROR_PRODUCT_NOT_FOUND, ErrorMessages.formatMessage(ERROR_PRODUCT_NOT_FOUND, new Object[]{String.valueOf(ERROR_PRODUCT_NOT_FOUND)})));
                                return;
                            }

                            ProductDetail target = null;
                            for (ProductDetail tmp : list) {
                                if (TextUtils.equals(payConfig.getProductId(), tmp.getProductId())) {
                                    target = tmp;
                                    break;
                                }
                            }
                            if (target == null) {
                                notifyError(new ExError(ERROR_PRODUCT_NOT_FOUND, ErrorMessages.formatMessage(ERROR_PRODUCT_NOT_FOUND, new Object[]{String.valueOf(ERROR_PRODUCT_NOT_FOUND)})));
                                return;
                            }

                            requestOrder(target);
                        } else {
                            LogUtil.w(TAG, "queryProductDetailsAsync fail: " + iapResult);
                            notifyError(new ExError(ERROR_QUERY_PRODUCT, getErrorMessage(iapResult)));
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates the server order from the product's price string and currency code. The loading
     * indicator is hidden in both callbacks before the flow continues or fails.
     */
    private void requestOrder(final ProductDetail detail) {
        LogUtil.d(TAG, "getOrder: target: " + detail);
        activity.showLoading();
        OrderCreator.createOrder(ActivityHelper.getAppContext(), payConfig, detail.getPrice(), detail.getPriceCurrencyCode(), Constants.PayChannel.ONE_STORE, new Callback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo orderInfo) {
                activity.hideLoading();
                launchPurchaseFlow(detail.getProductId(), detail.getType(), orderInfo.getOrder());
            }

            @Override
            public void onError(ExError error) {
                activity.hideLoading();
                notifyError(error);
            }
        });
    }

    /**
     * The purchase result does not come back here; the client delivers it to onPurchasesUpdated.
     * The payload carries the order number that requestOrder obtained.
     */
    private void launchPurchaseFlow(final String productId, final String productType, final String order) {
        LogUtil.d(TAG, "launchPurchaseFlow: productId: " + productId + ", productType: " + productType + ", order: " + order);
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                PurchaseFlowParams params = PurchaseFlowParams.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .setDeveloperPayload(createPayload(order))
                        .setProductName("")
                        .build();
                purchaseClient.launchPurchaseFlow(activity, params);
            }
        });
    }

    /**
     * Picks the first updated purchase whose product id equals payConfig's; an empty list or no
     * match gives ERROR_INVALID_PURCHASE. A failed result goes to handleResponseError, which turns
     * the cancel code into the canceled message.
     */
    @Override
    public void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> list) {
        if (iapResult.isSuccess()) {
            LogUtil.d(TAG, "onPurchasesUpdated success: iapResult: " + iapResult + ", list: " + list);
            if (CollectionUtils.isEmpty(list)) {
                notifyError(new ExError(ERROR_INVALID_PURCHASE, ErrorMessages.formatMessage(ERROR_INVALID_PURCHASE, new Object[]{String.valueOf(ERROR_INVALID_PURCHASE)})));
                return;
            }

            PurchaseData target = null;

            for (PurchaseData item : list) {
                if (TextUtils.equals(item.getProductId(), payConfig.getProductId())) {
                    target = item;
                    break;
                }
            }

            if (target == null) {
                notifyError(new ExError(ERROR_INVALID_PURCHASE, ErrorMessages.formatMessage(ERROR_INVALID_PURCHASE, new Object[]{String.valueOf(ERROR_INVALID_PURCHASE)})));
                return;
            }

            onPurchaseSuccess(target);
        } else {
            LogUtil.w(TAG, "onPurchasesUpdated fail: iapResult: " + iapResult + ", list: " + list);
            handleResponseError(iapResult);
        }
    }

    /**
     * Verifies the new purchase with the server. A rejected verdict and a failed request share one
     * retry counter: for example error, rejection, error gives retryCount 1, 2, 3, and the third
     * attempt ends the flow with that request error. If a rejection reaches the limit, the flow
     * ends with ERROR_VALIDATE_FAILED instead.
     */
    private void onPurchaseSuccess(final PurchaseData purchase) {
        LogUtil.d(TAG, "onPurchaseSuccess: target: " + purchase);
        activity.showLoading();
        requestServerValidateAndConsume(purchase, new Callback<PayVerifyResult>() {
            @Override
            public void onSuccess(PayVerifyResult verifyResult) {
                activity.hideLoading();
                if (verifyResult.isSuccess()) {
                    notifySuccess(createPayResult(verifyResult));
                } else {
                    retryCount ++;
                    if (retryCount < MAX_RETRY_COUNT) {
                        LogUtil.w(TAG, "第%d次校验失败, 准备重试", retryCount);
                        // The retry calls onPurchaseSuccess again on the scheduler thread with the
                        // same purchase data, so the loading indicator is shown again for each
                        // attempt.
                        retryScheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                onPurchaseSuccess(purchase);
                            }
                        }, 2, TimeUnit.SECONDS);
                    } else {
                        LogUtil.w(TAG, "第%d次校验失败, 不再重试", retryCount);
                        failWithCode(ERROR_VALIDATE_FAILED);
                    }
                }
            }

            @Override
            public void onError(ExError error) {
                activity.hideLoading();
                retryCount ++;
                if (retryCount < MAX_RETRY_COUNT) {
                    LogUtil.w(TAG, "第%d次请求校验失败, 准备重试", retryCount);
                    retryScheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            onPurchaseSuccess(purchase);
                        }
                    }, 2, TimeUnit.SECONDS);
                } else {
                    LogUtil.w(TAG, "第%d次请求校验失败, 不再重试", retryCount);
                    notifyError(error);
                }
            }
        });
    }

    /**
     * Each call starts a new setup. On success isConnected is set before the task runs, so the
     * task's own executeWhenConnected calls run directly. On failure the error is posted 300 ms
     * later through a Handler on the current thread's Looper.
     */
    private void startConnection(final Runnable task) {
        LogUtil.d(TAG, "startConnection");
        purchaseClient.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onSetupFinished(final IapResult iapResult) {
                LogUtil.d(TAG, "onSetupFinished: " + iapResult);
                if (iapResult.isSuccess()) {
                    isConnected = true;
                    if (task != null) {
                        task.run();
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleResponseError(iapResult);
                        }
                    }, 300);
                }
            }

            @Override
            public void onServiceDisconnected() {
                LogUtil.w(TAG, "onServiceDisconnected");
                // Only clears the flag; the next executeWhenConnected reconnects before running
                // its task.
                isConnected = false;
            }
        });
    }

    /**
     * When not connected, the task runs inside the setup callback of a fresh connection, and a
     * failed setup goes to handleResponseError instead of the task.
     */
    private void executeWhenConnected(Runnable runnable) {
        if (isConnected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * A second call does nothing because the client is set to null. Retries already scheduled
     * still run; the retry thread ends after them.
     */
    public void endConnection() {
        LogUtil.d(TAG, "endConnection");
        retryScheduler.shutdown();
        if (purchaseClient != null) {
            purchaseClient.endConnection();
            purchaseClient = null;
        }
    }

    /**
     * In a record check any store error becomes ERROR_QUERY_PURCHASES carrying the raw response
     * code. In a pay flow the two codes marked below start the store's recovery flows, and any
     * other code becomes ERROR_PAY_FAILED.
     */
    private void handleResponseError(IapResult iapResult) {
        final int errCode = iapResult.getResponseCode();
        if (!isPaying) {
            notifyError(new ExError(ERROR_QUERY_PURCHASES, "response code: " + errCode));
            return;
        }

        if (errCode == 10) { // 需要登录
            launchLoginFlow();
        } else if (errCode == 11) { // 需要更新或安装
            launchUpdateOrInstallFlow();
        } else {
            notifyError(new ExError(ERROR_PAY_FAILED, getErrorMessage(iapResult)));
        }
    }

    /**
     * After a successful login the flow restarts at queryPurchases, so leftover purchases are
     * settled again before buying; a failed login ends the flow with ERROR_PAY_FAILED.
     */
    private void launchLoginFlow() {
        purchaseClient.launchLoginFlowAsync(activity, new IapResultListener() {
            @Override
            public void onResponse(IapResult iapResult) {
                if (!iapResult.isSuccess()) {
                    notifyError(new ExError(ERROR_PAY_FAILED, getErrorMessage(iapResult)));
                } else {
                    executeWhenConnected(new Runnable() {
                        @Override
                        public void run() {
                            queryPurchases();
                        }
                    });
                }
            }
        });
    }

    /**
     * Works like launchLoginFlow: success restarts at queryPurchases, and failure ends the flow
     * with ERROR_PAY_FAILED.
     */
    private void launchUpdateOrInstallFlow() {
        purchaseClient.launchUpdateOrInstallFlow(activity, new IapResultListener() {
            @Override
            public void onResponse(IapResult iapResult) {
                if (!iapResult.isSuccess()) {
                    notifyError(new ExError(ERROR_PAY_FAILED, getErrorMessage(iapResult)));
                } else {
                    executeWhenConnected(new Runnable() {
                        @Override
                        public void run() {
                            queryPurchases();
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the text "code: message" from the result, such as "1: " followed by the store
     * message, along with ew_pay_canceled for the cancel code and ew_pay_failed for any other
     * code.
     */
    private String getErrorMessage(IapResult iapResult) {
        int errCode = iapResult.getResponseCode();
        if (errCode == 1) { // 用户取消
            return ResUtil.getString(getContext(), "ew_pay_canceled", errCode + ": " + iapResult.getMessage());
        } else {
            return ResUtil.getString(getContext(), "ew_pay_failed", errCode + ": " + iapResult.getMessage());
        }
    }

    /**
     * A null message lets notifyError fill in the text that ErrorMessages holds for the code.
     */
    private void failWithCode(int errCode) {
        notifyError(new ExError(errCode, null));
    }

    /**
     * The connection is closed before reporting. An empty message is replaced with ErrorMessages'
     * text for the code. With no callback the error is dropped after cleanup.
     */
    private void notifyError(ExError error) {
        endConnection();
        if (callback != null) {
            error.setMsg(StringUtil.isEmpty(error.getMsg()) ? ErrorMessages.getMessage(ActivityHelper.getAppContext(), error.getCode()) : error.getMsg());
            callback.onError(error);
        }
    }

    /**
     * Same cleanup as notifyError; payResult is null when a record check finishes.
     */
    private void notifySuccess(PayResult payResult) {
        endConnection();
        if (callback != null) {
            callback.onSuccess(payResult);
        }
    }

    private Context getContext() {
        return ActivityHelper.getAppContext();
    }

    /**
     * 查询商品列表
     */
    static void querySkuDetails(final Activity context,
                                final List<String> productIdList,
                                final SimpleCallback<List<EwSkuDetails>> callback) {
        // Uses a separate client with a no-op purchase listener, so it shares no state with a pay
        // flow. The callback receives a list on every path: empty when no ids are given, setup
        // fails, or the query fails or finds nothing.
        final List<EwSkuDetails> skuDetailsList = new ArrayList<>();
        if (CollectionUtils.isEmpty(productIdList)) {
            LogUtil.w(TAG, "productIdList is empty");
            if ( callback != null) {
                callback.callback(skuDetailsList);
            }
            return;
        }
        final PurchaseClient client = PurchaseClient.newBuilder(context)
                .setBase64PublicKey(MetaDataReader.getString(context, "EW_ONE_STORE_KEY"))
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> list) {
                    }
                })
                .build();
        client.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onSetupFinished(final IapResult iapResult) {
                LogUtil.d(TAG, "queryProductList onSetupFinished: " + iapResult);
                if (!iapResult.isSuccess()) {
                    LogUtil.w(TAG, "queryProductList onSetupFinished fail: " + iapResult);
                    // For these two codes the recovery flow starts, but the callback still gets
                    // the empty list right away. The client is then ended when that flow responds
                    // rather than here.
                    if (iapResult.getResponseCode() == 11 || iapResult.getResponseCode() == 10) {
                        retryAfterSetupError(context, client, iapResult, callback);
                    } else {
                        client.endConnection();
                    }
                    if ( callback != null) {
                        callback.callback(skuDetailsList);
                    }
                    return;
                }

                // A copy of the caller's list is handed to the params builder.
                ArrayList<String> queryIdList = new ArrayList<>(productIdList);
                ProductDetailsParams params = ProductDetailsParams.newBuilder()
                        .setProductIdList(queryIdList)
                        .setProductType("all")
                        .build();
                client.queryProductDetailsAsync(params, new ProductDetailsListener() {
                    @Override
                    public void onProductDetailsResponse(IapResult iapResult, List<ProductDetail> list) {
                        if (iapResult.isSuccess() && !CollectionUtils.isEmpty(list)) {
                            for (ProductDetail tmp : list) {
                                String productId = tmp.getProductId();
                                String type = tmp.getType();
                                String priceText = tmp.getPrice();
                                String currencyCode = tmp.getPriceCurrencyCode();
                                String amountMicros = tmp.getPriceAmountMicros();
                                String title = tmp.getTitle();
                                // The micros value goes both as the store's string and as a long
                                // parsed by PriceUtils.
                                long amountMicrosLong = PriceUtils.parseLong(tmp.getPriceAmountMicros());
                                EwSkuDetails detail = new EwSkuDetails(productId,
                                        type,
                                        priceText,
                                        currencyCode,
                                        amountMicros,
                                        title,
                                        "",
                                        amountMicrosLong);
                                skuDetailsList.add(detail);
                                LogUtil.d(TAG, "onProductDetailsResponse: found: " + tmp);
                            }

                            if ( callback != null) {
                                callback.callback(skuDetailsList);
                            }

                            // The client is ended after the callback, on this path and on the
                            // failure path below.
                            client.endConnection();
                        } else {
                            LogUtil.w(TAG, "onProductDetailsResponse query fail: " + (iapResult.isSuccess() ? "no product found" : iapResult.getMessage()));
                            if ( callback != null) {
                                callback.callback(skuDetailsList);
                            }
                            client.endConnection();
                        }
                    }
                });
            }

            @Override
            public void onServiceDisconnected() {
            }
        });
    }

    /**
     * Runs the login flow for code 10 or the update or install flow for code 11, then ends the
     * client once that flow responds; it queries nothing again and never calls callback.
     */
    private static void retryAfterSetupError(Activity context, final PurchaseClient client, final IapResult iapResult, final SimpleCallback<List<EwSkuDetails>> callback) {
        if (iapResult.getResponseCode() == 10) {
            client.launchLoginFlowAsync(context, new IapResultListener() {
                @Override
                public void onResponse(IapResult iapResult) {
                    LogUtil.d(TAG, "queryProductList launchLoginFlowAsync: " + iapResult);
                    client.endConnection();
                }
            });
        } else if (iapResult.getResponseCode() == 11) {
            client.launchUpdateOrInstallFlow(context, new IapResultListener() {
                @Override
                public void onResponse(IapResult iapResult) {
                    LogUtil.d(TAG, "queryProductList launchUpdateOrInstallFlow: " + iapResult);
                    client.endConnection();
                }
            });
        }
    }
}
