/*
 * Mutable holder for one payment order: price, order, channel product id and currency, all kept as
 * strings. Price is held as text, so this class does no numeric checking or rounding. toString
 * renders the four fields as a JSON-like object with each value quoted.
 */
package com.lorneren.bean;

public class PayOrder {
    private String price;
    private String order;
    private String channelProductId;
    private String currency;
    
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getOrder() {
        return order;
    }
    public void setOrder(String order) {
        this.order = order;
    }
    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public String getCurrency() {
        return currency;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    @Override
    public String toString() {
        return "{" +
                "\"price\":" + "\"" + price + "\"" +
                ",\"order\":" + "\"" + order + "\"" +
                ",\"channelProductId\":" + "\"" + channelProductId + "\"" +
                ",\"currency\":" + "\"" + currency + "\"" +
                "}";
    }
}
