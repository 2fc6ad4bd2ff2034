package com.ew.intl.google;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.ew.intl.api.ErrorMessages;
import com.ew.intl.bean.OrderInfo;
import com.ew.intl.bean.PurchaseInfo;
import com.ew.intl.bean.VerifyResult;
import com.ew.intl.config.Constants;
import com.ew.intl.config.DataManager;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.core.OrderCreator;
import com.ew.intl.open.Callback;
import com.ew.intl.open.EwSkuDetails;
import com.ew.intl.open.ExError;
import com.ew.intl.open.PayConfig;
import com.ew.intl.open.PayResult;
import com.ew.intl.open.SimpleCallback;
import com.ew.intl.ui.activity.BaseActivity;
import com.ew.intl.ui.view.DialogAction;
import com.ew.intl.ui.view.SDKDialog;
import com.ew.intl.util.CollectionUtils;
import com.ew.intl.util.LogUtil;
import com.ew.intl.util.PriceUtils;
import com.ew.intl.util.ResUtil;
import com.ew.intl.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The instance is both the connection listener and the purchases listener of its own
 * BillingClient. Results of launchBillingFlow therefore come back to onPurchasesUpdated on this
 * object and can read the payConfig and payListener stored by startPay.
 */
public class GooglePayClient implements BillingClientStateListener, PurchasesUpdatedListener {

    private static final String TAG = LogUtil.makeLogTag("GooglePayClient");

    /**
     * Used to launch the billing flow and to resolve error message strings for the pay flow.
     */
    private final BaseActivity activity;

    /**
     * Built once in the constructor and shared by every step of the pay flow. callbackSuccess and
     * callbackError end its connection.
     */
    private final BillingClient billingClient;

    /**
     * Set by startPay and read later by queryCurrentProduct, onPurchasesUpdated and
     * buildPayResult. It is null until startPay runs, so none of those steps may run before it.
     */
    private PayConfig payConfig;

    /**
     * May be null. Every notify and callback helper checks it before use, so a null listener
     * silently drops all results.
     */
    private GooglePayListener payListener;

    /**
     * Only ever set to true, by onBillingServiceDisconnected. Once it is set, any later
     * onBillingSetupFinished on this instance returns early and does not restart the pay flow.
     */
    private boolean disconnected;

    public GooglePayClient(BaseActivity activity) {
        this.activity = activity;
        // The Billing library requires enablePendingPurchases before build. Passing this as the
        // listener routes purchase updates to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
    }

    /**
     * Stores the config and listener before connecting, because the setup callback and everything
     * after it read them. The call returns at once; all results arrive later through the listener.
     */
    public void startPay(PayConfig config, GooglePayListener listener) {
        LogUtil.d(TAG, "pay: config: " + config + ", GooglePayListener: " + listener);
        payConfig = config;
        payListener = listener;
        // Nothing further happens until Play calls onBillingSetupFinished or
        // onBillingServiceDisconnected on this instance.
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // Guards against a setup callback arriving after a disconnect, so the flow is not run a
        // second time on the same instance.
        if (disconnected) {
            LogUtil.w(TAG, "断开连接后重连, 不处理");
            return;
        }
        // A failed setup ends the pay flow with code -3002. The message comes from the Play
        // response code, so a canceled response gets the canceled string.
        if (!isResultOk(result)) {
            LogUtil.w(TAG, "onBillingSetupFinished: 初始化失败: response=%d, msg=",
                    result.getResponseCode(), result.getDebugMessage());
            callbackError(new ExError(-3002, getErrorMessage(activity, result.getResponseCode())));
            return;
        }
        // 旧版本遗留的商品记录，尝试做校验并消耗
        checkOldVersionRecords(activity);
        // checkOldVersionRecords is started first, but its outcome does not affect this step. The
        // pay flow proper continues here by clearing this account's unconsumed purchases before
        // ordering the new product.
        checkUnConsumeProducts();
    }

    /**
     * Loads purchase records saved in files by GooglePayRecordManager and hands them back to it
     * for validation. An empty or missing list returns without any work, and no result is passed
     * back to the caller.
     */
    private static void checkOldVersionRecords(BaseActivity activity) {
        List list = GooglePayRecordManager.loadRecordsFromFiles();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        LogUtil.d(TAG, "checkOldVersionRecords found records: " + list);
        GooglePayRecordManager.validateRecords(activity, list, true, null);
    }

    /**
     * queryPurchases returns its result directly rather than through a callback. Neither a failed
     * query nor an empty list stops the payment: both go straight on to queryCurrentProduct, and
     * only a non-empty list is consumed first.
     */
    private void checkUnConsumeProducts() {
        String TAG = GooglePayClient.TAG;
        LogUtil.d(TAG, "checkUnConsumeProducts");
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (!isResultOk(result.getBillingResult())) {
            LogUtil.w(TAG, "onQueryInventoryFinished: 查询失败: response=%d, msg=%s",
                    result.getBillingResult().getResponseCode(), result.getBillingResult().getDebugMessage());
            queryCurrentProduct();
        } else {
            List<Purchase> purchasesList = result.getPurchasesList();
            if (CollectionUtils.isEmpty(purchasesList)) {
                queryCurrentProduct();
            } else {
                consumeRecords(purchasesList);
            }
        }
    }

    /**
     * Works through the list one purchase at a time by recursion. Each step removes the head, and
     * the next step only starts from the previous purchase's callback, so validations and consumes
     * never overlap. Failures are logged and skipped. When the list is empty, the flow moves to
     * queryCurrentProduct. Example: for [A of another account, B of this account], A is skipped
     * unconsumed, B is validated and consumed, then the product query starts.
     */
    private void consumeRecords(List<Purchase> list) {
        String TAG = GooglePayClient.TAG;
        LogUtil.d(TAG, "consumeRecords: list: " + list);
        if (CollectionUtils.isEmpty(list)) {
            queryCurrentProduct();
        } else {
            // Removing the head mutates the list returned by queryPurchases. That shrinking is
            // what ends the recursion.
            Purchase purchase = list.remove(0);
            // Purchases made under another account are left unconsumed so they stay available to
            // that account.
            if (!isCurrentUser(purchase)) {
                LogUtil.d(TAG, "not current user, skip : " + purchase);
                consumeRecords(list);
                return;
            }
            LogUtil.w(TAG, "found unconsumed record: " + purchase);
            validateSinglePurchaseAndConsume(billingClient, purchase, null, new Callback<PurchaseResult>() {
                @Override
                public void onSuccess(PurchaseResult result) {
                    LogUtil.d(TAG, "validateSinglePurchaseAndConsume success: " + result);
                    consumeRecords(list);
                }

                @Override
                public void onError(ExError e) {
                    LogUtil.w(TAG, "validateSinglePurchaseAndConsume error: " + e);
                    consumeRecords(list);
                }
            });
        }
    }

    /**
     * A pre-registration product is recognised only by its SKU ending in ".prereg". A null
     * purchase counts as not pre-registration.
     */
    private static boolean isPreRegistration(Purchase purchase) {
        if (purchase == null) {
            return false;
        }
        return purchase.getSku().endsWith(".prereg");
    }

    private boolean isCurrentUser(Purchase purchase) {
        if (purchase.getAccountIdentifiers() != null) {
            if (!StringUtil.isNotEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                return true;
            }
            return TextUtils.equals(purchase.getAccountIdentifiers().getObfuscatedAccountId(), getAccountId());
        }
        return true;
    }

    /**
     * Builds a PurchaseInfo, using order if it is non-empty, and sends it to
     * GooglePayRecordManager.validatePurchase. When the validation call itself fails, the purchase
     * is not consumed and the error is passed on. When the call answers, the purchase is consumed
     * even if verification was rejected, except for a pre-registration purchase. resultCallback
     * may be null.
     */
    private static void validateSinglePurchaseAndConsume(
            BillingClient billingClient,
            final Purchase purchase,
            String order,
            final Callback<PurchaseResult> resultCallback) {
        LogUtil.d(TAG, "validateSinglePurchaseAndConsume: purchase: " + purchase);
        GooglePayRecordManager.validatePurchase(buildOrder(purchase, order), new Callback<VerifyResult>() {
            @Override
            public void onSuccess(VerifyResult verifyResult) {
                // A rejected pre-registration purchase is kept unconsumed so it can still be
                // claimed later. It is reported as a success with both flags false, not as an
                // error.
                if (isPreRegistration(purchase) && !verifyResult.isSuccess()) {
                    LogUtil.w(TAG, "validateSinglePurchaseAndConsume skip un-handle pre-registration product: " + purchase);
                    if (resultCallback != null) {
                        resultCallback.onSuccess(new PurchaseResult(purchase, false, false));
                    }
                } else {
                    // Consumes whether or not verification passed. The verification outcome
                    // travels separately in PurchaseResult.validateSuccess for the caller to act
                    // on.
                    consumePurchase(billingClient, purchase, verifyResult.isSuccess(), resultCallback);
                }
            }

            @Override
            public void onError(ExError e) {
                if (resultCallback != null) {
                    resultCallback.onError(e);
                }
            }
        });
    }

    /**
     * Consumes by purchase token. Success yields a PurchaseResult with consumeSuccess true and the
     * given validation flag; failure yields -3005. Because the method is static, messages use the
     * application context from ActivityHelper instead of an activity.
     */
    private static void consumePurchase(
            final BillingClient billingClient,
            final Purchase purchase,
            final boolean validateSuccess,
            final Callback<PurchaseResult> resultCallback) {
        LogUtil.d(TAG, "consumePurchase: purchase: " + purchase + ", validateSuccess: " + validateSuccess);
        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        billingClient.consumeAsync(builder.build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (isResultOk(billingResult)) {
                    LogUtil.d(TAG, "consumePurchase: success: " + purchase);
                    if (resultCallback != null) {
                        resultCallback.onSuccess(new PurchaseResult(purchase, validateSuccess, true));
                    }
                } else {
                    LogUtil.w(TAG, "consumePurchase: fail: code: " + billingResult.getResponseCode() + ", msg: " + billingResult.getDebugMessage() + ", purchase: " + purchase);
                    if (resultCallback != null) {
                        resultCallback.onError(new ExError(-3005, getErrorMessage(ActivityHelper.getContext(), billingResult.getResponseCode())));
                    }
                }
            }
        });
    }

    /**
     * Requests details for the single configured product ID. The SKU is matched again in the
     * answer, and a missing product is reported as -3004 rather than ordering an empty item.
     */
    private void queryCurrentProduct() {
        LogUtil.d(TAG, "queryCurrentProduct: " + payConfig.getProductId());
        List<String> list = new ArrayList<>();
        list.add(payConfig.getProductId());
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(list).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(
                builder.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                        if (isResultOk(result)
                                && !CollectionUtils.isEmpty(skuDetailsList)) {
                            // If several entries share the SKU, the last one wins, since the loop
                            // does not break.
                            SkuDetails skuDetails = null;
                            for (SkuDetails details : skuDetailsList) {
                                if (details.getSku().equals(payConfig.getProductId())) {
                                    skuDetails = details;
                                }
                            }
                            if (skuDetails == null) {
                                LogUtil.w(TAG, "queryCurrentProduct: 查询失败: 没有该商品: %s", payConfig.getProductId());
                                // The value -3004 is passed as the "response" here. It falls into
                                // getErrorMessage's default branch and yields the generic failed
                                // text carrying that number.
                                callbackError(new ExError(-3004, getErrorMessage(activity, -3004)));
                                return;
                            }
                            LogUtil.d(TAG, "onSkuDetailsResponse: product found: " + skuDetails);
                            generateSdkOrder(skuDetails);
                        } else {
                            LogUtil.w(TAG, "queryCurrentProduct: 查询失败: product=%s, response=%d, msg=%s",
                                    payConfig.getProductId(), result.getResponseCode(), result.getDebugMessage());
                            callbackError(new ExError(-3004, getErrorMessage(activity, result.getResponseCode())));
                        }
                    }
                });
    }

    /**
     * Converts the Play price to a decimal amount and creates an SDK order for it in the product's
     * currency on the Google pay channel. Only after the order exists is the billing flow
     * launched, so every launched purchase carries an SDK order number. An order failure ends the
     * flow through callbackError.
     */
    private void generateSdkOrder(final SkuDetails skuDetails) {
        LogUtil.d(TAG, "generateSdkOrder: skuDetails: " + skuDetails);
        // 谷歌转出来实际商品价格乘以 1000000
        String price = PriceUtils.divide(String.valueOf(skuDetails.getPriceAmountMicros()), "1000000", 2).toString();
        OrderCreator.createOrder(
                ActivityHelper.getContext(),
                payConfig,
                price,
                skuDetails.getPriceCurrencyCode(),
                Constants.PayChannel.GOOGLE,
                new Callback<OrderInfo>() {
                    @Override
                    public void onSuccess(OrderInfo orderInfo) {
                        startGooglePay(skuDetails, orderInfo.getOrder());
                    }

                    @Override
                    public void onError(ExError e) {
                        callbackError(e);
                    }
                }
        );
    }

    /**
     * 启动谷歌支付
     *
     * @param skuDetails 支付商品
     * @param order      SDK 订单号
     */
    private void startGooglePay(SkuDetails skuDetails, String order) {
        // onPayStart is sent just before the billing UI appears. onPayEnd follows in
        // onPurchasesUpdated, so errors before this point reach the listener without a start
        // event.
        LogUtil.d(TAG, "startGooglePay: sku: " + skuDetails.getSku() + ", order: " + order);
        notifyPayStart();
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(getAccountId())
                // profile ID 用于记录 SDK 订单号
                .setObfuscatedProfileId(order);
        // The returned result is only logged. The purchase outcome, including a cancel, is
        // delivered to onPurchasesUpdated.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, builder.build());
        LogUtil.d(TAG, "billingResult: product=%s, response=%d, msg=%s",
                payConfig.getProductId(),
                billingResult.getResponseCode(),
                billingResult.getDebugMessage());
    }

    /**
     * Reports onPayEnd first, whatever the outcome. A non-OK result maps ITEM_ALREADY_OWNED to
     * -3007 and everything else, including a user cancel, to -3006. An OK result with no purchases
     * gives -3012, and one without the configured SKU gives -3013. A matching purchase is
     * validated and consumed; it becomes a PayResult only when verification passed, otherwise
     * -3008 is reported even though the item was consumed.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        notifyPayEnd();
        if (!isResultOk(result)) {
            int response = result.getResponseCode();
            LogUtil.w(TAG, "onIabPurchaseFinished: 购买失败: product=%s, response=%d, msg=%s",
                    purchases, response, result.getDebugMessage());
            if (response == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                callbackError(new ExError(-3007, getErrorMessage(activity, result.getResponseCode())));
            } else {
                callbackError(new ExError(-3006, getErrorMessage(activity, result.getResponseCode())));
            }
        } else {
            LogUtil.d(TAG, "onIabPurchaseFinished: 购买成功,准备消耗该商品: %s", purchases);
            if (purchases == null || purchases.isEmpty()) {
                callbackError(new ExError(-3012, getErrorMessage(activity, -3012)));
                return;
            }
            Purchase purchase = null;
            // Only the configured SKU is processed. Other purchases in the update are logged but
            // neither validated nor consumed here, and with duplicates the last match wins.
            for (Purchase temp : purchases) {
                LogUtil.d(TAG, "handelAllPurchase: found: %s, purchaseState: %s", temp, describePurchaseState(temp.getPurchaseState()));
                if (TextUtils.equals(temp.getSku(), payConfig.getProductId())) {
                    purchase = temp;
                }
            }
            if (purchase == null) {
                callbackError(new ExError(-3013, getErrorMessage(activity, -3013)));
                return;
            }
            validateSinglePurchaseAndConsume(billingClient, purchase, null, new Callback<PurchaseResult>() {
                @Override
                public void onSuccess(final PurchaseResult result) {
                    if (result.validateSuccess) {
                        callbackSuccess(buildPayResult(result.purchase));
                    } else {
                        callbackError(new ExError(-3008, ErrorMessages.getMessage(ActivityHelper.getContext(), -3008)));
                    }
                }

                @Override
                public void onError(ExError e) {
                    callbackError(e);
                }
            });
        }
    }

    private PayResult buildPayResult(Purchase purchase) {
        PayResult payResult = new PayResult();
        payResult.setPrice(payConfig.getPrice());
        payResult.setCurrency(payConfig.getCurrency());
        payResult.setCpOrder(payConfig.getOrder());
        payResult.setProductId(payConfig.getProductId());
        payResult.setServerId(payConfig.getServerId());
        payResult.setServerName(payConfig.getServerName());
        payResult.setRoleId(payConfig.getRoleId());
        payResult.setRoleName(payConfig.getRoleName());
        payResult.setMark(payConfig.getMark());
        payResult.setGoogleOrder(getProfileId(purchase));
        return payResult;
    }

    /**
     * Only sets the flag. No reconnect is attempted and the listener is not told.
     */
    @Override
    public void onBillingServiceDisconnected() {
        LogUtil.e(TAG, "onBillingServiceDisconnected");
        disconnected = true;
    }

    private static PurchaseInfo buildOrder(Purchase purchase, String order) {
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        purchaseInfo.setToken(purchase.getPurchaseToken());
        purchaseInfo.setSku(purchase.getSku());
        purchaseInfo.setOriginalJson(purchase.getOriginalJson());
        purchaseInfo.setSignature(purchase.getSignature());
        purchaseInfo.setGoogleOrder(purchase.getOrderId());
        if (TextUtils.isEmpty(order)) {
            // 优先从 obfuscatedProfileId 取值
            String profileId = getProfileId(purchase);
            if (StringUtil.isEmpty(profileId)) {
                // obfuscatedProfileId 缺失时从 developerPayload 取值
                PurchaseInfo purchaseOriginalInfo = PurchaseInfo.fromPayload(purchase.getDeveloperPayload());
                if (purchaseOriginalInfo != null) {
                    purchaseInfo.setOrder(purchaseOriginalInfo.getOrder());
                }
            } else {
                purchaseInfo.setOrder(profileId);
            }
        } else {
            purchaseInfo.setOrder(order);
        }
        return purchaseInfo;
    }

    /**
     * Returns an empty string rather than null when the purchase, its identifiers or the profile
     * ID is missing. Callers can therefore test with isEmpty directly.
     */
    private static String getProfileId(Purchase purchase) {
        if (purchase != null
                && purchase.getAccountIdentifiers() != null
                && !StringUtil.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
            return purchase.getAccountIdentifiers().getObfuscatedProfileId();
        }
        return "";
    }

    private static String getAccountId() {
        return String.valueOf(DataManager.getInstance().getUserData(ActivityHelper.getContext()).getUserId());
    }

    /**
     * Used only for log output. Unknown codes are shown with their number.
     */
    private static String describePurchaseState(int state) {
        switch (state) {
            case Purchase.PurchaseState.UNSPECIFIED_STATE:
                return "unspecified";
            case Purchase.PurchaseState.PURCHASED:
                return "purchased";
            case Purchase.PurchaseState.PENDING:
                return "pending";
            default:
                return "unknown: " + state;
        }
    }

    private void endConnection() {
        closeClient(billingClient);
    }

    /**
     * Null-tolerant. Exceptions from endConnection are swallowed so the callbacks that follow
     * still run.
     */
    private static void closeClient(BillingClient client) {
        LogUtil.d(TAG, "endConnection");
        if (client != null) {
            try {
                client.endConnection();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Ends the connection before notifying, so a listener that starts a new payment does not share
     * this client.
     */
    private void callbackSuccess(PayResult payResult) {
        LogUtil.d(TAG, "callbackSuccess done: " + payResult);
        endConnection();
        if (payListener != null) {
            payListener.onSuccess(payResult);
        }
    }

    /**
     * Ends the connection first, then fills an empty message from ErrorMessages by code. The
     * message is only filled when a listener exists to receive it.
     */
    private void callbackError(ExError exError) {
        endConnection();
        if (payListener != null) {
            exError.setMsg(StringUtil.isEmpty(exError.getMsg()) ?
                    ErrorMessages.getMessage(ActivityHelper.getContext(), exError.getCode()) : exError.getMsg());
            payListener.onPayError(exError);
        }
    }

    private void notifyPayStart() {
        if (payListener != null) {
            payListener.onPayStart();
        }
    }

    private void notifyPayEnd() {
        if (payListener != null) {
            payListener.onPayEnd();
        }
    }

    /**
     * USER_CANCELED selects the canceled string and every other value the generic failed string.
     * Both get the code as a format argument; for example, a response of -3013 gives the failed
     * text carrying -3013.
     */
    private static String getErrorMessage(Context context, int response) {
        switch (response) {
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return ResUtil.getString(context, "ew_pay_canceled", String.valueOf(response));
            default:
                return ResUtil.getString(context, "ew_pay_failed", String.valueOf(response));
        }
    }

    /**
     * Treats a null result as failure, so callers need not check for null themselves.
     */
    private static boolean isResultOk(BillingResult result) {
        if (result == null) {
            return false;
        }
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * onPayStart and onPayEnd bracket the Play purchase UI. onPayError and onSuccess carry the
     * final outcome of the flow.
     */
    public interface GooglePayListener {
        void onPayStart();

        void onPayEnd();

        void onPayError(ExError exError);

        void onSuccess(PayResult payResult);
    }

    /**
     * Outcome of validateSinglePurchaseAndConsume. validateSuccess is the server verification
     * result. consumeSuccess is false only for a rejected pre-registration purchase, which is left
     * unconsumed; the outer class reads the fields directly.
     */
    private static class PurchaseResult {

        private final Purchase purchase;
        private final boolean validateSuccess;
        private final boolean consumeSuccess;

        public PurchaseResult(Purchase purchase, boolean success, boolean consumeSuccess) {
            this.purchase = purchase;
            this.validateSuccess = success;
            this.consumeSuccess = consumeSuccess;
        }

        public Purchase getPurchase() {
            return purchase;
        }

        public boolean isValidateSuccess() {
            return validateSuccess;
        }

        public boolean isConsumeSuccess() {
            return consumeSuccess;
        }

        @Override
        public String toString() {
            return "{" +
                    "\"purchase\":" + purchase +
                    ",\"validateSuccess\":" + validateSuccess +
                    ",\"consumeSuccess\":" + consumeSuccess +
                    '}';
        }
    }

    /**
     * Fetches price details for a list of product IDs on a dedicated client whose purchase
     * listener ignores updates. An empty or null list answers at once with an empty list, without
     * connecting. Setup or query failures also answer with an empty list rather than an error.
     * Null entries are skipped, and the connection is ended before the callback fires.
     */
    static void queryGoogleProductList(final Activity activity, final List<String> productIdList,
                                       final SimpleCallback<List<EwSkuDetails>> resultCallback) {
        LogUtil.d(TAG, "queryGoogleProductList: activity: " + activity + ", productIdList: "
                + productIdList + ", callback: " + resultCallback);
        final List<EwSkuDetails> resultList = new ArrayList<>();
        if (productIdList == null || productIdList.isEmpty()) {
            if (resultCallback != null) {
                resultCallback.callback(resultList);
            }
            return;
        }
        final BillingClient client = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                    }
                })
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Checks the code directly instead of through isResultOk, so setup must report OK
                // before details are requested.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    LogUtil.w(TAG, "onBillingSetupFinished: 初始化失败: response=%d, msg=",
                            result.getResponseCode(), result.getDebugMessage());
                    try {
                        client.endConnection();
                    } catch (Exception ignore) {
                    }
                    if (resultCallback != null) {
                        resultCallback.callback(resultList);
                    }
                } else {
                    SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                    builder.setSkusList(productIdList);
                    builder.setType(BillingClient.SkuType.INAPP);
                    client.querySkuDetailsAsync(
                            builder.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                                    // A null list is handled with the failures. Otherwise the loop
                                    // below would throw on it.
                                    if (skuDetailsList == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                        LogUtil.w(TAG, "onSkuDetailsResponse: 查询失败: response=%d, msg=",
                                                result.getResponseCode(), result.getDebugMessage());
                                        try {
                                            client.endConnection();
                                        } catch (Exception ignore) {
                                        }
                                        if (resultCallback != null) {
                                            resultCallback.callback(resultList);
                                        }
                                    } else {
                                        for (SkuDetails details : skuDetailsList) {
                                            if (details == null) {
                                                continue;
                                            }
                                            LogUtil.d(TAG, "queryGoogleProductList found: " + details);
                                            resultList.add(new EwSkuDetails(details));
                                        }
                                        try {
                                            client.endConnection();
                                        } catch (Exception ignore) {
                                        }
                                        if (resultCallback != null) {
                                            resultCallback.callback(resultList);
                                        }
                                    }
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtil.w(TAG, "queryGoogleProductList onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Clears leftover purchases outside a payment. File-based records are checked first, then
     * every unconsumed in-app purchase on a dedicated client is validated and consumed in
     * sequence. Unlike the pay flow, there is no account check, so purchases of any account are
     * consumed. The client is closed before resultCallback is called.
     */
    static void queryAndConsumeRecords(final BaseActivity activity, final Callback<Void> resultCallback) {
        checkOldVersionRecords(activity);
        final BillingClient client = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                    }
                })
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // The setup result is not inspected. Only the queryPurchases result decides
                // between the error and continuing.
                Purchase.PurchasesResult purchasesResult =
                        client.queryPurchases(BillingClient.SkuType.INAPP);
                if (!isResultOk(purchasesResult.getBillingResult())) {
                    closeClient(client);
                    if (resultCallback != null) {
                        resultCallback.onError(
                                new ExError(
                                        -3002,
                                        getErrorMessage(activity, purchasesResult.getResponseCode())));
                    }
                    return;
                }
                final List<Purchase> purchasesList = purchasesResult.getPurchasesList();
                if (CollectionUtils.isEmpty(purchasesList)) {
                    closeClient(client);
                    if (resultCallback != null) {
                        resultCallback.onSuccess(null);
                    }
                } else {
                    LogUtil.w(TAG, "queryAndConsumeRecords found unconsumed records: " + purchasesList);
                    // consumeRecordsSequentially only ever ends through onSuccess, so per-purchase
                    // failures here show up only in the log.
                    consumeRecordsSequentially(client, purchasesList, new Callback<Void>() {
                        @Override
                        public void onSuccess(Void v) {
                            LogUtil.d(TAG, "queryAndConsumeRecords all records consumed");
                            closeClient(client);
                            if (resultCallback != null) {
                                resultCallback.onSuccess(null);
                            }
                        }

                        @Override
                        public void onError(ExError e) {
                            LogUtil.w(TAG, "queryAndConsumeRecords all records consumed with error: " + e);
                            closeClient(client);
                            if (resultCallback != null) {
                                resultCallback.onError(e);
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtil.w(TAG, "queryAndConsumeRecords onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Validates and consumes one purchase at a time, removing each from the list before starting
     * it. Failures do not stop the walk. When the list is empty, onSuccess(null) is called, so the
     * caller learns only that the walk finished.
     */
    private static void consumeRecordsSequentially(
            final BillingClient client,
            final List<Purchase> list,
            final Callback<Void> resultCallback) {
        if (CollectionUtils.isEmpty(list)) {
            if (resultCallback != null) {
                resultCallback.onSuccess(null);
            }
        } else {
            Purchase curr = list.remove(0);
            validateSinglePurchaseAndConsume(client, curr, null, new Callback<PurchaseResult>() {
                @Override
                public void onSuccess(PurchaseResult result) {
                    consumeRecordsSequentially(client, list, resultCallback);
                }

                @Override
                public void onError(ExError e) {
                    consumeRecordsSequentially(client, list, resultCallback);
                }
            });
        }
    }

    /**
     * Claims a pre-registration reward on a dedicated client. It looks for an owned purchase whose
     * SKU both ends in ".prereg" and equals the configured product. If one is found,
     * makePreRegOrder orders and consumes it. Every failure first shows a dialog, and
     * resultCallback.onError runs only when the user dismisses it, so the error reaches the caller
     * after the dialog.
     */
    static void requestPreRegistrationReward(
            final Activity activity,
            final PayConfig config,
            final Callback<Void> resultCallback) {
        LogUtil.d(TAG, "requestPreRegistrationReward: activity: " + activity + ", config: " + config + ", callback: " + resultCallback);
        final BillingClient client = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                    }
                })
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Purchase.PurchasesResult purchasesResult =
                        client.queryPurchases(BillingClient.SkuType.INAPP);
                if (!isResultOk(purchasesResult.getBillingResult())) {
                    closeClient(client);
                    // On a failed query, the dialog and error are shown only when a callback
                    // exists, though the client is closed either way.
                    if (resultCallback != null) {
                        final ExError exError =
                                new ExError(
                                        -3002,
                                        getErrorMessage(activity, purchasesResult.getResponseCode()));
                        showErrorDialog(
                                activity,
                                exError,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (resultCallback != null) {
                                            resultCallback.onError(exError);
                                        }
                                    }
                                });
                    }
                    return;
                }
                final List<Purchase> purchasesList = purchasesResult.getPurchasesList();
                // Shared by both "nothing to claim" cases: no purchases at all, and no matching
                // pre-registration SKU. Its message is ErrorMessages' default text for -200006.
                final ExError noPreRegError =
                        new ExError(
                                -200006,
                                ErrorMessages.getDefaultMessage(-200006));
                if (CollectionUtils.isEmpty(purchasesList)) {
                    closeClient(client);
                    showErrorDialog(
                            activity,
                            noPreRegError,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (resultCallback != null) {
                                        resultCallback.onError(noPreRegError);
                                    }
                                }
                            });
                } else {
                    Purchase purchase = null;
                    for (Purchase item : purchasesList) {
                        // Stops at the first purchase that matches both conditions.
                        if (isPreRegistration(item)
                                && TextUtils.equals(item.getSku(), config.getProductId())) {
                            purchase = item;
                            break;
                        }
                    }
                    if (purchase == null) {
                        LogUtil.d(TAG, "requestPreRegistrationReward: no pre-reg item");
                        closeClient(client);
                        showErrorDialog(
                                activity,
                                noPreRegError,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (resultCallback != null) {
                                            resultCallback.onError(noPreRegError);
                                        }
                                    }
                                });
                    } else {
                        makePreRegOrder(activity, client, purchase, config, resultCallback);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtil.w(TAG, "requestPreRegistrationReward onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Fetches the purchase's SKU details to get its price, creates an SDK order for that price,
     * then validates and consumes the purchase with the new order number passed explicitly.
     * buildOrder prefers that number over the profile ID and payload. Any PurchaseResult from
     * validation, including one with both flags false, is reported as success. Errors close the
     * client and go through an error dialog.
     */
    private static void makePreRegOrder(
            final Activity activity,
            final BillingClient client,
            final Purchase purchase,
            final PayConfig config,
            final Callback<Void> resultCallback) {
        List<String> list = new ArrayList<>();
        list.add(purchase.getSku());
        client.querySkuDetailsAsync(
                SkuDetailsParams
                        .newBuilder()
                        .setSkusList(list)
                        .setType(BillingClient.SkuType.INAPP)
                        .build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                        if (isResultOk(result)
                                && !CollectionUtils.isEmpty(skuDetailsList)) {
                            // Only one SKU was requested, so the first entry is taken without
                            // matching.
                            final SkuDetails skuDetails = skuDetailsList.get(0);
                            // 谷歌转出来实际商品价格乘以 1000000
                            String price = PriceUtils.divide(String.valueOf(skuDetails.getPriceAmountMicros()), "1000000", 2).toString();
                            OrderCreator.createOrder(
                                    ActivityHelper.getContext(),
                                    config,
                                    price,
                                    skuDetails.getPriceCurrencyCode(),
                                    Constants.PayChannel.GOOGLE,
                                    new Callback<OrderInfo>() {
                                        @Override
                                        public void onSuccess(OrderInfo result) {
                                            validateSinglePurchaseAndConsume(
                                                    client,
                                                    purchase,
                                                    result.getOrder(),
                                                    new Callback<PurchaseResult>() {
                                                        @Override
                                                        public void onSuccess(PurchaseResult result) {
                                                            closeClient(client);
                                                            if (resultCallback != null) {
                                                                resultCallback.onSuccess(null);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(final ExError e) {
                                                            closeClient(client);
                                                            showErrorDialog(
                                                                    activity,
                                                                    e,
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();
                                                                            if (resultCallback != null) {
                                                                                resultCallback.onError(e);
                                                                            }
                                                                        }
                                                                    });
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onError(final ExError e) {
                                            closeClient(client);
                                            showErrorDialog(
                                                    activity,
                                                    e,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            if (resultCallback != null) {
                                                                resultCallback.onError(e);
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                            );
                        } else {
                            LogUtil.w(TAG, "makePreRegOrder queryCurrentProduct: 查询失败: product=%s, response=%d, msg=%s",
                                    purchase.getSku(), result.getResponseCode(), result.getDebugMessage());
                            if (resultCallback != null) {
                                closeClient(client);
                                final ExError exError =
                                        new ExError(
                                                -3004,
                                                getErrorMessage(ActivityHelper.getContext(), result.getResponseCode()));
                                showErrorDialog(
                                        activity,
                                        exError,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                if (resultCallback != null) {
                                                    resultCallback.onError(exError);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    /**
     * Adapts a plain click listener into a DialogAction so callers here can pass anonymous
     * listeners.
     */
    private static void showErrorDialog(
            Activity activity,
            final ExError exError,
            final DialogInterface.OnClickListener listener) {
        showErrorDialogWithAction(activity, exError, DialogAction.fromListener(listener));
    }

    /**
     * The error's message is the dialog text. Without an extra action, the fourth argument is null
     * and the main action goes fifth. With one, the main action moves to fourth and the extra
     * action takes fifth. The main action is also passed as the last argument in both cases.
     */
    private static void showErrorDialogWithAction(
            Activity activity,
            final ExError exError,
            final DialogAction action) {
        // 部分错误码需要增加一个次按钮
        final DialogAction extraAction;
        if (ErrorMessages.hasExtraAction(exError)) {
            extraAction = DialogAction.createExtraAction(activity);
        } else {
            extraAction = null;
        }
        SDKDialog.show(
                activity,
                null,
                exError.getMsg(),
                (extraAction == null ? null : action),
                (extraAction == null ? action : extraAction),
                null,
                action);
    }
}
