/*
 * Holds the user id and server order that travel in a purchase's developer payload. toJsonStr
 * writes them under the keys uid and order when a purchase is launched. fromPayload reads them
 * back from queried purchases and falls back to user id 0 and an empty order.
 */
package com.ew.intl.onestore;

import android.text.TextUtils;

import com.ew.intl.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class OrderPayload {

    private static final String KEY_UID = "uid";
    private static final String KEY_ORDER = "order";

    private String order = "";

    private long userId = 0;

    public OrderPayload() {}

    public OrderPayload(long userId, String order) {
        this.userId = userId;
        this.order = order;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    @Override
    public String toString() {
        // Built by hand for logging; unlike toJsonStr it writes the user id as a quoted string.
        return "{" + "\"" + KEY_UID + "\":\"" + userId + "\"" + "," + "\"" + KEY_ORDER + "\":\"" + order + "\"" + "}";
    }

    public String toJsonStr() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_UID, userId);
            jsonObject.put(KEY_ORDER, order);
            return jsonObject.toString();
        } catch (JSONException e) {
        }
        // Reached only when building the JSON throws, and then the payload is empty.
        return "";
    }

    public static OrderPayload fromPayload(String payload) {
        OrderPayload result = new OrderPayload();
        if (TextUtils.isEmpty(payload)) {
            return result;
        }

        // Parse errors are swallowed, so a payload that fails partway keeps any field set before
        // the failure; for example a user id is read and the order stays empty.
        try {
            JSONObject jsonObject = new JSONObject(payload);
            result.setUserId(JsonUtil.getLong(jsonObject, KEY_UID));
            result.setOrder(JsonUtil.getString(jsonObject, KEY_ORDER));
        } catch (Exception e) {
        }

        return result;
    }
}
