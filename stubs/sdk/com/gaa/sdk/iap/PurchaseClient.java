/* Stand-in for ONE store IAP's PurchaseClient: a local store. A purchase ends cancelled unless a test calls payNextPurchase; it knows only the products a test registered; the server consumes purchases (consume). */
package com.gaa.sdk.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PurchaseClient {

    /** Time the user spends on the purchase screen. */
    private static final long SCREEN_MILLIS = 1000;

    private static final Map<String, ProductDetail> products = new LinkedHashMap<>();
    private static final List<PurchaseData> purchases = new ArrayList<>();
    private static boolean payNext;

    /** Test call: a product the store sells, its price in whole units of the currency. */
    public static synchronized void registerProduct(String productId, String title, String price, String currency) {
        products.put(productId, new ProductDetail(productId, title, price, currency));
    }

    /** Test call: the user pays the next purchase instead of cancelling it. */
    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    /** Purchases bought and not yet consumed. */
    public static synchronized List<PurchaseData> getPurchases() {
        return new ArrayList<>(purchases);
    }

    /** The store's server side: consumes the purchase with this token; null when there is none. */
    public static synchronized PurchaseData consume(String purchaseToken) {
        for (PurchaseData p : purchases) {
            if (p.getPurchaseToken().equals(purchaseToken)) {
                purchases.remove(p);
                return p;
            }
        }
        return null;
    }

    public static synchronized void reset() {
        products.clear();
        purchases.clear();
        payNext = false;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setBase64PublicKey(String key) {
            // The key is ignored, so no purchase signature is checked here; ONE store verifies
            // purchases with it.
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;

    PurchaseClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    private static void post(Runnable task, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delay);
    }

    private static IapResult ok() {
        return new IapResult(IapResult.RESULT_OK, "");
    }

    public void startConnection(final PurchaseClientStateListener l) {
        post(new Runnable() {
            @Override
            public void run() {
                l.onSetupFinished(ok());
            }
        }, 0);
    }

    /**
     * Does nothing here; ONE store unbinds its service.
     */
    public void endConnection() {
    }

    /**
     * The product type is ignored here, so every unconsumed purchase comes back; ONE store lists
     * only purchases of that type.
     */
    public void queryPurchasesAsync(String productType, final PurchasesListener l) {
        final List<PurchaseData> list = getPurchases();
        post(new Runnable() {
            @Override
            public void run() {
                l.onPurchasesResponse(ok(), list);
            }
        }, 0);
    }

    public void queryProductDetailsAsync(ProductDetailsParams params, final ProductDetailsListener l) {
        final List<ProductDetail> found = new ArrayList<>();
        synchronized (PurchaseClient.class) {
            for (String id : params.getProductIdList()) {
                if (products.containsKey(id)) {
                    found.add(products.get(id));
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onProductDetailsResponse(ok(), found);
            }
        }, 0);
    }

    /**
     * Shows the purchase screen; its outcome reaches the PurchasesUpdatedListener a moment later.
     */
    public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        final List<PurchaseData> list = new ArrayList<>();
        synchronized (PurchaseClient.class) {
            if (payNext) {
                payNext = false;
                String token = UUID.randomUUID().toString();
                list.add(new PurchaseData("ONE-" + token.substring(0, 13), params.getProductId(), token,
                        params.getDeveloperPayload()));
                purchases.addAll(list);
            }
        }
        // No screen is shown here; the outcome is posted to the main thread after SCREEN_MILLIS,
        // whatever the activity.
        post(new Runnable() {
            @Override
            public void run() {
                if (list.isEmpty()) {
                    listener.onPurchasesUpdated(new IapResult(IapResult.RESULT_USER_CANCELED, "User canceled"), null);
                } else {
                    listener.onPurchasesUpdated(ok(), list);
                }
            }
        }, SCREEN_MILLIS);
        return ok();
    }

    /** The stand-in store is always signed in and installed: both flows succeed at once. */
    public void launchLoginFlowAsync(Activity activity, final IapResultListener l) {
        post(new Runnable() {
            @Override
            public void run() {
                l.onResponse(ok());
            }
        }, 0);
    }

    public void launchUpdateOrInstallFlow(Activity activity, IapResultListener l) {
        launchLoginFlowAsync(activity, l);
    }
}
