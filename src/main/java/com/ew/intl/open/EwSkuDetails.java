/*
 * An immutable product record for the game, built either from a Play Billing SkuDetails or from
 * separate values supplied for another store. toString gives JSON-like text with the id, price,
 * currency and micros.
 */
package com.ew.intl.open;

import com.android.billingclient.api.SkuDetails;

/**
 * A store product (Google Play or ONE store) as shown to the game.
 */
public class EwSkuDetails {
    private final String productId;
    private final String type;
    private final String price;
    private final String currencyCode;
    private final String title;
    private final String description;
    private final long priceAmountMicros;

    public EwSkuDetails(SkuDetails details) {
        // Maps SkuDetails fields one to one. In Play Billing, the micros amount is the price times
        // 1,000,000, so a price of 1.99 gives 1990000.
        this(details.getSku(), details.getType(), details.getPrice(), details.getPriceCurrencyCode(),
                String.valueOf(details.getPriceAmountMicros()), details.getTitle(), details.getDescription(),
                details.getPriceAmountMicros());
    }

    public EwSkuDetails(String productId, String type, String price, String currencyCode, String amountMicros,
                        String title, String description, long priceAmountMicros) {
        this.productId = productId;
        this.type = type;
        this.price = price;
        this.currencyCode = currencyCode;
        this.title = title;
        this.description = description;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getProductId() { return productId; }
    public String getType() { return type; }
    /** The price as the store formats it for display. */
    public String getPrice() { return price; }
    public String getCurrencyCode() { return currencyCode; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public long getPriceAmountMicros() { return priceAmountMicros; }

    @Override
    public String toString() {
        // priceAmountMicros is written as a bare number and the other values in quotes; type,
        // title and description are left out.
        return "{\"productId\":\"" + productId + "\",\"price\":\"" + price + "\",\"currencyCode\":\"" + currencyCode
                + "\",\"priceAmountMicros\":" + priceAmountMicros + "}";
    }
}
