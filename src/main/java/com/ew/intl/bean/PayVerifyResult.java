/*
 * Holds a payment verdict as fixed fields set at construction. success is true only when the
 * server's "result" was 1.
 */
package com.ew.intl.bean;

/**
 * The server's verdict on a store payment (ONE store).
 */
public class PayVerifyResult {
    private final boolean success;
    private final String price;
    private final String currency;
    /**
     * Holds the answer's product id, or the requester's id when the answer left it empty.
     */
    private final String productId;
    private final String cpOrder;
    private final String platformOrder;

    public PayVerifyResult(boolean success, String price, String currency, String productId, String cpOrder,
                           String platformOrder) {
        this.success = success;
        this.price = price;
        this.currency = currency;
        this.productId = productId;
        this.cpOrder = cpOrder;
        this.platformOrder = platformOrder;
    }

    public boolean isSuccess() { return success; }
    public String getPrice() { return price; }
    public String getCurrency() { return currency; }
    public String getProductId() { return productId; }
    /** The game's order number. */
    public String getCpOrder() { return cpOrder; }
    /** The SDK order number. */
    public String getPlatformOrder() { return platformOrder; }

    @Override
    public String toString() {
        // Logs only the verdict and both order numbers. For example:
        // {"success":true,"cpOrder":"A1","platformOrder":"B2"}.
        return "{\"success\":" + success + ",\"cpOrder\":\"" + cpOrder + "\",\"platformOrder\":\"" + platformOrder + "\"}";
    }
}
