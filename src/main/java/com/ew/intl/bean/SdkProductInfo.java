/*
 * Immutable Serializable record of a product's price, cpProductId and realProductId, all strings
 * fixed at construction, since the fields are final and there are no setters. GlobalData keeps a
 * list of these.
 */
package com.ew.intl.bean;

import java.io.Serializable;

public class SdkProductInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Price is kept as text, so no parsing or rounding happens here.
     */
    private final String price;
    private final String cpProductId;
    private final String realProductId;

    public SdkProductInfo(String price, String cpProductId,
                          String realProductId) {
        // Calls only Object's constructor and adds nothing beyond it.
        super();
        this.price = price;
        this.cpProductId = cpProductId;
        this.realProductId = realProductId;
    }

    public String getPrice() {
        return price;
    }

    public String getCpProductId() {
        return cpProductId;
    }

    public String getRealProductId() {
        return realProductId;
    }

    @Override
    public String toString() {
        return "{\"price\":\"" + price +
                "\",\"cpProductId\":\"" + cpProductId +
                "\",\"realProductId\":\"" + realProductId +
                "\"}";
    }
}
