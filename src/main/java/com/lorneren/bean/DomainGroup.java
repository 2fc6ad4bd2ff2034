/*
 * Groups a list of URLs under a domain id and converts the group to and from a JSON object with
 * "id" and "url" keys. CdnConfig builds its domain map from fromJson results and writes each group
 * back through toJson.
 */
package com.lorneren.bean;

import com.lorneren.util.StringUtils;
import com.lorneren.util.MapUtils;
import com.lorneren.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DomainGroup {
    private static final String KEY_ID = "id";
    private static final String KEY_URL = "url";
    private final String domainId;
    /**
     * Both constructors copy into this list, but getUrls returns the list itself, so a caller that
     * changes it changes the group.
     */
    private final List<String> urls = new ArrayList<>();

    public DomainGroup(String domainId, List<String> urls) {
        this.domainId = domainId;
        if (MapUtils.isListNotEmpty(urls)) {
            this.urls.addAll(urls);
        }
    }

    /**
     * Copy constructor; it reads group.domainId directly, so a null group throws
     * NullPointerException.
     */
    public DomainGroup(DomainGroup group) {
        this.domainId = group.domainId;
        if (MapUtils.isListNotEmpty(group.getUrls())) {
            this.urls.addAll(group.getUrls());
        }
    }

    public String getDomainId() {
        return domainId;
    }

    public List<String> getUrls() {
        return urls;
    }

    @Override
    public String toString() {
        return "{" +
                "\"domainId\":" + "\"" + domainId + "\"" +
                ",\"domainList\":" + urls +
                "}";
    }

    public JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put(KEY_ID, domainId);
            object.put(KEY_URL, new JSONArray(urls));
            return object;
        } catch (Exception e) {
            // Returns null on any failure instead of throwing.
            return null;
        }
    }

    public static DomainGroup fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        // The id is not checked, so a group may be built with an empty or missing id.
        String domainId = JsonUtils.getString(object, KEY_ID);
        List<String> urls = new ArrayList<>();
        JSONArray array = object.optJSONArray(KEY_URL);
        if (MapUtils.isJsonArrayNotEmpty(array)) {
            for (int index = 0; index < array.length(); index++) {
                String url = array.optString(index);
                // Empty entries are skipped, so an empty string never enters the list.
                if (StringUtils.isNotEmpty(url)) {
                    urls.add(url);
                }
            }
        }
        return new DomainGroup(domainId, urls);
    }
}
