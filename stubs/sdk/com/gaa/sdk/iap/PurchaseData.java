/* Stand-in for ONE store IAP's PurchaseData. */
package com.gaa.sdk.iap;

public class PurchaseData {
    private final String orderId;
    private final String productId;
    private final String purchaseToken;
    private final String developerPayload;

    PurchaseData(String orderId, String productId, String purchaseToken, String developerPayload) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
    }

    public String getOrderId() { return orderId; }
    public String getProductId() { return productId; }
    public String getPurchaseToken() { return purchaseToken; }
    public String getDeveloperPayload() { return developerPayload; }

    /** Purchases are consumed, never acknowledged, so the stand-in holds none. */
    public boolean isAcknowledged() { return false; }

    @Override
    public String toString() {
        return "PurchaseData(" + orderId + ", " + productId + ", " + developerPayload + ")";
    }
}
