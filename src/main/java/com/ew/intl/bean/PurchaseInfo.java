/*
 * Holds a Google purchase waiting for server verification. toJson writes the token, sku, original
 * JSON, signature, both order numbers and the try count. fromJson reads them back and counts each
 * read as another try. fromPayload recovers only the SDK order from a developer payload.
 */
package com.ew.intl.bean;

import org.json.JSONObject;

/**
 * A Google purchase to verify with the server; kept encrypted in the record store until verified.
 */
public class PurchaseInfo {
    private String token;
    private String sku;
    private String originalJson;
    private String signature;
    private String googleOrder;
    private String order;
    private String serverId;
    private String payBill;
    /**
     * The number of verification attempts so far. It is raised only by fromJson.
     */
    private int tryTimes;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    /** The Google product id (sku). */
    public String getProductId() { return sku; }
    public void setSku(String sku) { this.sku = sku; }
    public String getOriginalJson() { return originalJson; }
    public void setOriginalJson(String originalJson) { this.originalJson = originalJson; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getGoogleOrder() { return googleOrder; }
    public void setGoogleOrder(String googleOrder) { this.googleOrder = googleOrder; }
    /** The SDK order number. */
    public String getOrder() { return order; }
    public void setOrder(String order) { this.order = order; }
    /** Not known on the purchase path: the server has it with the order. */
    public String getServerId() { return serverId; }
    public String getPayBill() { return payBill; }
    public int getTryTimes() { return tryTimes; }

    /**
     * serverId and payBill are not written, so a record read back has them null. On a JSON error
     * the result is "".
     */
    public String toJson() {
        try {
            return new JSONObject().put("token", token).put("sku", sku).put("originalJson", originalJson)
                    .put("signature", signature).put("googleOrder", googleOrder).put("order", order)
                    .put("tryTimes", tryTimes).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A record read back from the store; each read counts as one more try at verifying it.
     */
    public static PurchaseInfo fromJson(String json) throws Exception {
        JSONObject o = new JSONObject(json);
        PurchaseInfo info = new PurchaseInfo();
        info.order = o.optString("order");
        info.token = o.optString("token");
        info.sku = o.optString("sku");
        info.originalJson = o.optString("originalJson");
        info.signature = o.optString("signature");
        info.googleOrder = o.optString("googleOrder");
        // For example, a record stored with tryTimes 2 reads back as 3, and one without the field
        // reads back as 1.
        info.tryTimes = o.optInt("tryTimes") + 1;
        return info;
    }

    /**
     * The SDK order a developer payload carries ({"order": ...}); null when there is none.
     */
    public static PurchaseInfo fromPayload(String payload) {
        try {
            PurchaseInfo info = new PurchaseInfo();
            // Only the order is filled in. Bad JSON or a missing "order" both give null.
            info.order = new JSONObject(payload).getString("order");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Leaves out the token, signature and original JSON, printing only the ids and the try
        // count.
        return "{\"sku\":\"" + sku + "\",\"order\":\"" + order + "\",\"googleOrder\":\"" + googleOrder
                + "\",\"tryTimes\":" + tryTimes + "}";
    }
}
