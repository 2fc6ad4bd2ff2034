/*
 * A flat bean of pricing strings plus a long amount. No field is derived from another, so whoever
 * fills it must keep price, displayPrice, localPrice and priceAmountMicros consistent.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 回给游戏的商品信息
 */
public class PayProductInfo {
    private String price;
    private String displayPrice;
    /**
     * localPrice and localCurrency sit beside price and currency; this class does no conversion
     * between them.
     */
    private String localPrice;
    private String localCurrency;
    private String productId;
    private String currency;
    private String description;
    /**
     * Micros are the price times 1,000,000 held in a long. For example, 0.99 is stored as 990000,
     * which is the amount the billing tests register for their product.
     */
    private long priceAmountMicros;

    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getDisplayPrice() { return displayPrice; }
    public void setDisplayPrice(String displayPrice) { this.displayPrice = displayPrice; }
    public String getLocalPrice() { return localPrice; }
    public void setLocalPrice(String localPrice) { this.localPrice = localPrice; }
    public String getLocalCurrency() { return localCurrency; }
    public void setLocalCurrency(String localCurrency) { this.localCurrency = localCurrency; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public long getPriceAmountMicros() { return priceAmountMicros; }
    public void setPriceAmountMicros(long priceAmountMicros) { this.priceAmountMicros = priceAmountMicros; }
}
