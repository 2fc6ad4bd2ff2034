/*
 * Holds a Google purchase verdict as fixed fields set at construction.
 */
package com.ew.intl.bean;

/**
 * The server's verdict on a Google purchase.
 */
public class VerifyResult {
    /**
     * True only when the server's "result" was 1.
     */
    private final boolean success;
    private final String price;
    private final String currency;
    private final String productId;
    private final String productName;
    private final String order;
    private final String googleOrder;

    public VerifyResult(boolean success, String price, String currency, String productId, String productName,
                        String order, String googleOrder) {
        this.success = success;
        this.price = price;
        this.currency = currency;
        this.productId = productId;
        this.productName = productName;
        this.order = order;
        this.googleOrder = googleOrder;
    }

    public boolean isSuccess() { return success; }
    public String getPrice() { return price; }
    public String getCurrency() { return currency; }
    public String getProductId() { return productId; }
    public String getProductName() { return productName; }
    public String getOrder() { return order; }
    /**
     * Google's own order number, as opposed to the SDK order in getOrder.
     */
    public String getGoogleOrder() { return googleOrder; }

    @Override
    public String toString() {
        // Logs only the verdict and both order numbers. For example:
        // {"success":true,"order":"A1","googleOrder":"G1"}.
        return "{\"success\":" + success + ",\"order\":\"" + order + "\",\"googleOrder\":\"" + googleOrder + "\"}";
    }
}
