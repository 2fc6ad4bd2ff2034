/*
 * A bean of store fields set one at a time. The strings are null, and priceAmountMicros is 0,
 * until their setters run. There is no copy constructor, so SuperCore's replacement of the id and
 * price changes this object itself.
 */
package com.lorneren.open;

/**
 * A product as the channel's store gives it; SuperCore then puts the game's id and the server's price
 * in place of the channel's.
 */
public class ProductInfo {
    private String productId;
    private String price;
    private String currency;
    private String displayPrice;
    private String localPrice;
    private String localCurrency;
    private String description;
    private long priceAmountMicros;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }

    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }

    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }

    public String getDisplayPrice() { return displayPrice; }
    public void setDisplayPrice(String displayPrice) { this.displayPrice = displayPrice; }

    public String getLocalPrice() { return localPrice; }
    public void setLocalPrice(String localPrice) { this.localPrice = localPrice; }

    public String getLocalCurrency() { return localCurrency; }
    public void setLocalCurrency(String localCurrency) { this.localCurrency = localCurrency; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public long getPriceAmountMicros() { return priceAmountMicros; }
    public void setPriceAmountMicros(long priceAmountMicros) { this.priceAmountMicros = priceAmountMicros; }

    @Override
    public String toString() {
        // displayPrice, description and priceAmountMicros are left out of this text; the other
        // fields print quoted and unescaped.
        return "{\"productId\":\"" + productId + "\",\"price\":\"" + price + "\",\"currency\":\"" + currency
                + "\",\"localPrice\":\"" + localPrice + "\",\"localCurrency\":\"" + localCurrency + "\"}";
    }
}
