/*
 * Pairs an id with a list of URLs and converts the pair to and from JSON. Both constructors copy
 * the URLs into a new ArrayList owned by the instance, so a copy made with the copy constructor
 * can change independently of its source. getUrlList returns that internal list itself, so changes
 * made through it alter the entry.
 */
package com.ew.intl.bean;

import com.ew.intl.util.CollectionUtils;
import com.ew.intl.util.JsonUtil;
import com.ew.intl.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DomainEntry {
    private final String domainId;
    private final List<String> urlList;

    private static final String KEY_ID = "id";
    private static final String KEY_URL = "url";

    /**
     * The source must not be null, since its id is read before any check.
     */
    public DomainEntry(DomainEntry domainEntry) {
        this.domainId = domainEntry.domainId;
        this.urlList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(domainEntry.getUrlList())) {
            this.urlList.addAll(domainEntry.getUrlList());
        }
    }

    public DomainEntry(String domainId, List<String> urlList) {
        this.urlList = new ArrayList<>();
        this.domainId = domainId;
        if (CollectionUtils.isNotEmpty(urlList)) {
            this.urlList.addAll(urlList);
        }
    }

    public String getDomainId() {
        return domainId;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    @Override
    public String toString() {
        return "{\"domainId\":\"" + domainId +
                "\",\"domainList\":" + urlList +
                '}';
    }

    public JSONObject toJson() {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put(KEY_ID, this.domainId);

            // The list is wrapped as a JSON array of strings under the url key, the same key
            // fromJson reads.
            json.put(KEY_URL, new JSONArray(this.urlList));
        } catch (Exception ex) {
            json = null;
        }
        return json;
    }

    public static DomainEntry fromJson(JSONObject json) {
        if (json == null) return null;
        // The id comes from JsonUtil.getString, and fromJson does not reject an entry with no id.
        String domainId = JsonUtil.getString(json, KEY_ID);

        List<String> urlList = new ArrayList<>();
        JSONArray urlArray = json.optJSONArray(KEY_URL);
        if (CollectionUtils.isNotEmpty(urlArray)) {
            for (int i = 0; i < urlArray.length(); i++) {
                // Values StringUtil.isNotEmpty rejects are skipped, so an array such as a, empty,
                // b yields a two-item list a, b.
                String url = urlArray.optString(i);
                if (StringUtil.isNotEmpty(url)) {
                    urlList.add(url);
                }
            }
        }
        return new DomainEntry(domainId, urlList);
    }
}
