/*
 * Holds the SDK order number from the order answer.
 */
package com.ew.intl.bean;

/**
 * An SDK order created by the server.
 */
public class OrderInfo {
    private final String order;

    public OrderInfo(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }
}
