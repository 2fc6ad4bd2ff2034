/*
 * A mutable bean that carries a payment request from the game: price, product id and name, order
 * and currency as strings, plus a GameInfo.
 */
package com.solvomex.shendu.ewan;

import com.lorneren.open.GameInfo;

/**
 * 游戏发起支付的内容
 */
public class PlatformPayInfo {
    /**
     * Kept as text; nothing in this class parses or checks the amount.
     */
    private String price;
    private String productId;
    private String productName;
    private String order;
    private String currency;
    /**
     * Held by reference, since setGameInfo stores the object it is given as it is.
     */
    private GameInfo gameInfo;

    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getOrder() { return order; }
    public void setOrder(String order) { this.order = order; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public GameInfo getGameInfo() { return gameInfo; }
    public void setGameInfo(GameInfo gameInfo) { this.gameInfo = gameInfo; }
}
