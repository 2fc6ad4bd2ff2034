/* Stand-in for ONE store IAP's ProductDetail. */
package com.gaa.sdk.iap;

public class ProductDetail {
    private final String productId;
    private final String title;
    private final String price;
    private final String currency;

    ProductDetail(String productId, String title, String price, String currency) {
        this.productId = productId;
        this.title = title;
        this.price = price;
        this.currency = currency;
    }

    public String getProductId() { return productId; }
    /**
     * Fixed to inapp here whatever the product; ONE store reports each product's own type.
     */
    public String getType() { return "inapp"; }
    public String getPrice() { return price; }
    public String getPriceCurrencyCode() { return currency; }
    public String getPriceAmountMicros() { return new java.math.BigDecimal(price).movePointRight(6).toPlainString(); }
    public String getTitle() { return title; }
}
