/*
 * Counts how many times something is recorded on one date, restarting at one when the date
 * changes. It stores the date and count as a small JSON string: fromJsonString restores a saved
 * instance, recordDate updates it, and toJsonStr produces the string to save again.
 */
package com.lorneren.bean;

import com.lorneren.util.StringUtils;
import com.lorneren.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyCount {
    private static final String KEY_DATE = "date";
    private static final String KEY_COUNT = "count";
    private String date;
    private int count;

    public static DailyCount fromJsonString(String dailyStr) {
        DailyCount dc = new DailyCount();
        // Empty input gives a fresh instance with a null date and count 0; on a parse failure the
        // instance is returned with whatever was set before the failure.
        if (StringUtils.isEmpty(dailyStr)) {
            return dc;
        }
        try {
            JSONObject jsonObject = new JSONObject(dailyStr);
            dc.setDate(JsonUtils.getString(jsonObject, KEY_DATE));
            dc.setCount(JsonUtils.getInt(jsonObject, KEY_COUNT, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSameDate(String date) {
        // A null or empty stored date never matches, so the first recording starts the count at
        // one.
        return !StringUtils.isEmpty(this.date) && this.date.equals(date);
    }

    /**
     * Example: with stored date A and count 3, recordDate(A) gives count 4; recordDate(B) then
     * gives count 1 and date B.
     */
    public void recordDate(String date) {
        if (isSameDate(date)) {
            count++;
        } else {
            count =  1;
        }
        this.date = date;
    }

    public String toJsonStr() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_DATE, date);
            jsonObject.put(KEY_COUNT, count);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "{" +
                "\"date\":" + "\"" + date + "\"" +
                ",\"count\":" + count +
                "}";
    }
}
