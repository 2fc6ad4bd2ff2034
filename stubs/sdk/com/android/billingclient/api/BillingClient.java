/* Stand-in for Play Billing's BillingClient: a local store. A purchase ends cancelled unless a test calls payNextPurchase; it knows only the products a test registered and holds a pre-registration item only when a test grants one. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    /** Time the user spends on the purchase sheet. */
    private static final long SHEET_MILLIS = 1000;

    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean payNext;

    /** Test call: a product the store sells. */
    public static synchronized void registerProduct(String sku, String title, long priceMicros, String currency) {
        try {
            products.put(sku, new SkuDetails(new JSONObject().put("productId", sku).put("type", SkuType.INAPP)
                    .put("title", title).put("description", title).put("price_amount_micros", priceMicros)
                    .put("price_currency_code", currency)
                    .put("price", currency + " " + priceMicros / 10000 / 100.0).toString()));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Test call: the user pays the next purchase instead of cancelling it. */
    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    /** Test call: Play grants the device's account the pre-registration item of a registered ".prereg" product. */
    public static synchronized void grantPreRegistrationItem(Context context, String sku) {
        owned.add(newPurchase(context.getPackageName(), sku, null, null));
    }

    private static Purchase newPurchase(String packageName, String sku, String accountId, String profileId) {
        try {
            String token = UUID.randomUUID().toString();
            return new Purchase(new JSONObject().put("orderId", "GPA." + token.substring(0, 18))
                    .put("packageName", packageName).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", token).put("obfuscatedAccountId", accountId)
                    .put("obfuscatedProfileId", profileId).toString(), "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Purchases bought and not yet consumed. */
    public static synchronized List<Purchase> getOwnedPurchases() {
        return new ArrayList<>(owned);
    }

    public static synchronized void reset() {
        products.clear();
        owned.clear();
        payNext = false;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The real build throws IllegalArgumentException when no listener is set or
         * enablePendingPurchases was not called; this stub checks neither.
         */
        public BillingClient build() {
            return new BillingClient(context.getPackageName(), listener);
        }
    }

    private final String packageName;
    private final PurchasesUpdatedListener listener;

    BillingClient(String packageName, PurchasesUpdatedListener listener) {
        this.packageName = packageName;
        this.listener = listener;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response " + code);
    }

    private static void post(Runnable task, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delay);
    }

    /**
     * Always reports OK on the next main-looper turn, whereas the real client can report setup
     * failures such as billing being unavailable.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        }, 0);
    }

    /**
     * Empty here; the real client closes its service connection.
     */
    public void endConnection() {
    }

    /**
     * skuType is ignored and every owned purchase is returned, whereas the real call lists only
     * purchases of the given type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), getOwnedPurchases());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.getSkusList()) {
                if (products.containsKey(sku)) {
                    found.add(products.get(sku));
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onSkuDetailsResponse(result(BillingResponseCode.OK), found);
            }
        }, 0);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        boolean removed = false;
        synchronized (BillingClient.class) {
            for (Purchase p : owned) {
                if (p.getPurchaseToken().equals(params.getPurchaseToken())) {
                    removed = owned.remove(p);
                    break;
                }
            }
        }
        final int code = removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        post(new Runnable() {
            @Override
            public void run() {
                l.onConsumeResponse(result(code), params.getPurchaseToken());
            }
        }, 0);
    }

    /**
     * Shows the purchase sheet; its outcome reaches the PurchasesUpdatedListener a moment later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is unused and no Play sheet appears. The outcome reaches the listener after
        // SHEET_MILLIS on the main looper, and the call itself answers OK even when the flow ends
        // cancelled or already owned.
        final String sku = params.getSkuDetails().getSku();
        Purchase bought = null;
        int code = BillingResponseCode.USER_CANCELED;
        synchronized (BillingClient.class) {
            for (Purchase p : owned) {
                if (p.getSku().equals(sku)) {
                    code = BillingResponseCode.ITEM_ALREADY_OWNED;
                }
            }
            if (code != BillingResponseCode.ITEM_ALREADY_OWNED && payNext) {
                payNext = false;
                bought = newPurchase(packageName, sku, params.getAccountId(), params.getProfileId());
                owned.add(bought);
                code = BillingResponseCode.OK;
            }
        }
        final int finalCode = code;
        final List<Purchase> list = new ArrayList<>();
        if (bought != null) {
            list.add(bought);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result(finalCode), list.isEmpty() ? null : list);
            }
        }, SHEET_MILLIS);
        return result(BillingResponseCode.OK);
    }
}
