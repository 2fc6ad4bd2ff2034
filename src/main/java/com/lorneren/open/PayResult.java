/*
 * What a finished payment reports to the game: price, order, product, currency and mark, each null
 * until set. toString gives all five, quoted and unescaped.
 */
package com.lorneren.open;

public class PayResult {
    private String price;
    private String cpOrder;
    private String productId;
    private String currency;
    private String mark;

    public void setPrice(String price) { this.price = price; }
    public void setCpOrder(String cpOrder) { this.cpOrder = cpOrder; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setCurrency(String currency) { this.currency = currency; }
    public void setMark(String mark) { this.mark = mark; }

    public String getPrice() { return price; }
    public String getCpOrder() { return cpOrder; }
    public String getProductId() { return productId; }
    public String getCurrency() { return currency; }
    public String getMark() { return mark; }

    @Override
    public String toString() {
        return "{\"price\":\"" + price + "\",\"cpOrder\":\"" + cpOrder + "\",\"productId\":\"" + productId
                + "\",\"currency\":\"" + currency + "\",\"mark\":\"" + mark + "\"}";
    }
}
