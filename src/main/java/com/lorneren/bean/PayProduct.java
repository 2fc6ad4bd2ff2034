/*
 * Holds a product's price and currency together with two product ids, cpProductId and
 * realProductId. The class keeps the two ids side by side without checking or relating them. Price
 * is text, so no numeric validation happens here. toString renders all four fields as a JSON-like
 * object.
 */
package com.lorneren.bean;

public class PayProduct {
    private String price;
    private String currency;
    private String cpProductId;
    private String realProductId;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCpProductId() {
        return cpProductId;
    }

    public void setCpProductId(String cpProductId) {
        this.cpProductId = cpProductId;
    }

    public String getRealProductId() {
        return realProductId;
    }

    public void setRealProductId(String realProductId) {
        this.realProductId = realProductId;
    }

    @Override
    public String toString() {
        return "{" +
                "\"price\":" + "\"" + price + "\"" +
                ",\"currency\":" + "\"" + currency + "\"" +
                ",\"cpProductId\":" + "\"" + cpProductId + "\"" +
                ",\"realProductId\":" + "\"" + realProductId + "\"" +
                "}";
    }
}
