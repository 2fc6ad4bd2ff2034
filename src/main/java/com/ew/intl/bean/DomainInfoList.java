/*
 * Keeps an ordered list of DomainEntry objects and converts it to and from a JSON object whose
 * info_list key holds an array of entry objects. addUrlInfo ignores null, and addUrlInfos ignores
 * a null or empty list, and fromJson passes each parsed entry through addUrlInfo. toJson skips
 * what cannot be written, so its array may hold fewer items than the list.
 */
package com.ew.intl.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DomainInfoList {
    private final List<DomainEntry> urlInfoList;

    private static final String INFO_LIST_KEY = "info_list";

    public DomainInfoList() {
        urlInfoList = new ArrayList<>();
    }

    public DomainInfoList(List<DomainEntry> urlInfoList) {
        this.urlInfoList = new ArrayList<>();
        addUrlInfos(urlInfoList);
    }

    /**
     * Returns the live list, so callers can change it directly, including adding nulls that toJson
     * later skips.
     */
    public List<DomainEntry> getUrlInfoList() {
        return urlInfoList;
    }

    public void addUrlInfo(DomainEntry domainEntry) {
        if (domainEntry == null) {
            return;
        }
        urlInfoList.add(domainEntry);
    }

    /**
     * Adds the elements as given, without checking each one for null.
     */
    public void addUrlInfos(List<DomainEntry> domainEntries) {
        if (domainEntries == null || domainEntries.isEmpty()) {
            return;
        }
        urlInfoList.addAll(domainEntries);
    }

    @Override
    public String toString() {
        return "{\"urlInfoList\":" + urlInfoList + '}';
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            for (DomainEntry entry : urlInfoList) {
                // Nulls and entries whose toJson failed are skipped: three entries with one
                // failing give two objects.
                if (entry == null) continue;
                JSONObject jsEntry = entry.toJson();
                if (jsEntry == null) continue;
                array.put(jsEntry);
            }
            json.put(INFO_LIST_KEY, array);

            return json;
        } catch (Exception ex) {
            return null;
        }
    }

    public static DomainInfoList fromJson(JSONObject json) {
        // Returns an empty list, not null, when info_list is absent or empty; only a null JSON
        // object gives null.
        if (json == null) return null;
        DomainInfoList infoList = new DomainInfoList();

        JSONArray array = json.optJSONArray(INFO_LIST_KEY);
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                DomainEntry info = DomainEntry.fromJson(array.optJSONObject(i));
                if (info != null) {
                    infoList.addUrlInfo(info);
                }
            }
        }

        return infoList;
    }
}
