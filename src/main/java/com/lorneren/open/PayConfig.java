/*
 * The game's pay request: price, ids, currency and game info, plus a local price and local
 * currency. It is built field by field on an empty instance, or copied from another one. Every
 * field is null until set.
 */
package com.lorneren.open;

public class PayConfig {
    private String price;
    private String productId;
    private String productName;
    private String cpOrder;
    private String currency;
    private String extra;
    private String mark;
    private GameInfo gameInfo;
    private String localPrice;
    private String localCurrency;

    public PayConfig() {
    }

    /**
     * A shallow copy: gameInfo is the same object in both configs, so a change to its fields shows
     * in both. The strings cannot change, so sharing them has no effect.
     */
    public PayConfig(PayConfig other) {
        price = other.price;
        productId = other.productId;
        productName = other.productName;
        cpOrder = other.cpOrder;
        currency = other.currency;
        extra = other.extra;
        mark = other.mark;
        gameInfo = other.gameInfo;
        localPrice = other.localPrice;
        localCurrency = other.localCurrency;
    }

    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }

    public String getCpOrder() { return cpOrder; }
    public void setCpOrder(String cpOrder) { this.cpOrder = cpOrder; }

    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }

    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    public String getMark() { return mark; }
    public void setMark(String mark) { this.mark = mark; }

    public GameInfo getGameInfo() { return gameInfo; }
    public void setGameInfo(GameInfo gameInfo) { this.gameInfo = gameInfo; }

    public String getLocalPrice() { return localPrice; }
    public void setLocalPrice(String localPrice) { this.localPrice = localPrice; }

    public String getLocalCurrency() { return localCurrency; }
    public void setLocalCurrency(String localCurrency) { this.localCurrency = localCurrency; }

    @Override
    public String toString() {
        // productName, extra and mark are left out of this text; gameInfo is inserted through its
        // own toString.
        return "{\"price\":\"" + price + "\",\"productId\":\"" + productId + "\",\"cpOrder\":\"" + cpOrder
                + "\",\"currency\":\"" + currency + "\",\"localPrice\":\"" + localPrice
                + "\",\"localCurrency\":\"" + localCurrency + "\",\"gameInfo\":" + gameInfo + "}";
    }
}
