/*
 * Holds the one h5Url that init returns, fixed at construction; toString quotes it unescaped.
 */
package com.lorneren.open;

public class InitResult {
    private final String h5Url;

    public InitResult(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getH5Url() { return h5Url; }

    @Override
    public String toString() {
        return "{\"h5Url\":\"" + h5Url + "\"}";
    }
}
