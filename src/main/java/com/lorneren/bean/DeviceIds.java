/*
 * Carries four device identifier strings, set together by the constructor, each readable and
 * replaceable afterwards through its getter and setter. toString renders them as a JSON-like
 * object with every value wrapped in quotes, so a null field appears as the word null inside
 * quotes.
 */
package com.lorneren.bean;

public class DeviceIds {
    private String oaId;
    private String udId;
    private String vaId;
    private String aaId;

    /**
     * Any of the four values may be null; nothing here checks them.
     */
    public DeviceIds(String oaId, String udId, String vaId, String aaId) {
        this.oaId = oaId;
        this.udId = udId;
        this.vaId = vaId;
        this.aaId = aaId;
    }

    public String getOaId() {
        return oaId;
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
    }

    public String getUdId() {
        return udId;
    }

    public void setUdId(String udId) {
        this.udId = udId;
    }

    public String getVaId() {
        return vaId;
    }

    public void setVaId(String vaId) {
        this.vaId = vaId;
    }

    public String getAaId() {
        return aaId;
    }

    public void setAaId(String aaId) {
        this.aaId = aaId;
    }

    @Override
    public String toString() {
        return "{" +
                "\"oaId\":" + "\"" + oaId + "\"" +
                ",\"udId\":" + "\"" + udId + "\"" +
                ",\"vaId\":" + "\"" + vaId + "\"" +
                ",\"aaId\":" + "\"" + aaId + "\"" +
                "}";
    }
}
