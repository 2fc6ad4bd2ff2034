/*
 * Groups a version number, a CDN URL and DomainEntry objects keyed by id, and converts the group
 * to and from JSON. The constructor copies the given map into its own LinkedHashMap, so later
 * changes to the caller's map do not reach it and iteration keeps insertion order. fromJson fills
 * that map from the domain array, and toJson writes it back as an array in the same order.
 * isLocalConfig is the only mutable field and is not part of the JSON.
 */
package com.ew.intl.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import com.ew.intl.util.CollectionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class DomainConfig {

    public static final String TYPE_INIT = "init";
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_PAY = "pay";

    private final int version;
    private final String cdnUrl;
    private final Map<String, DomainEntry> domains;
    /**
     * Not written by toJson, so every instance built by fromJson starts with it false.
     */
    private boolean isLocalConfig;

    private static final String KEY_VERSION = "version";
    private static final String KEY_CDN = "cdn";
    private static final String KEY_DOMAIN = "domain";

    public DomainConfig(
            int version,
            String cdnUrl,
            Map<String, DomainEntry> domains
    ) {
        this.domains = new LinkedHashMap<>();
        this.isLocalConfig = false;

        this.version = version;
        this.cdnUrl = cdnUrl;
        if (CollectionUtils.isNotEmpty(domains)) {
            this.domains.putAll(domains);
        }
    }

    public int getVersion() {
        return version;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    /**
     * Returns null when no entry has that id.
     */
    public DomainEntry getDomain(String domainId) {
        return domains.get(domainId);
    }

    public boolean isLocalConfig() {
        return isLocalConfig;
    }

    public void setLocalConfig(boolean localConfig) {
        isLocalConfig = localConfig;
    }

    @Override
    public String toString() {
        return "{\"version\":" + version +
                ",\"cdnUrl\":\"" + cdnUrl +
                "\",\"domains\":" + domains +
                ",\"isLocalConfig\":" + isLocalConfig +
                '}';
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_VERSION, this.version);
            json.put(KEY_CDN, this.cdnUrl);

            JSONArray domainArray = new JSONArray();
            for (Map.Entry<String, DomainEntry> entry : domains.entrySet()) {
                // Map keys are dropped here; each entry's own id inside its JSON is what fromJson
                // later uses as the key.
                domainArray.put(entry.getValue().toJson());
            }
            json.put(KEY_DOMAIN, domainArray);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure yields null, which toJsonString turns into an empty string.
            json = null;
        }
        return json;
    }

    public String toJsonString() {
        JSONObject json = toJson();
        return (json == null) ? "" : json.toString();
    }

    /**
     * Any exception while parsing, including from malformed text, comes back as null.
     */
    public static DomainConfig fromJsonString(String jsonString) {
        try {
            return fromJson(new JSONObject(jsonString));
        } catch (Exception ex) {
            return null;
        }
    }

    public static DomainConfig fromJson(JSONObject json) {
        if (json == null) return null;

        // Missing keys fall back to optInt's 0 and optString's empty string rather than failing.
        int version = json.optInt(KEY_VERSION);
        String cdnUrl = json.optString(KEY_CDN);
        Map<String, DomainEntry> domains = new LinkedHashMap<>();

        JSONArray domainArray = json.optJSONArray(KEY_DOMAIN);
        if (CollectionUtils.isNotEmpty(domainArray)) {
            for (int i = 0; i < domainArray.length(); i++) {
                DomainEntry domainEntry = DomainEntry.fromJson(domainArray.optJSONObject(i));
                if (domainEntry != null) {
                    // A repeated id overwrites the earlier entry but keeps its position in the
                    // LinkedHashMap: ids a, b, a give order a, b, with a holding the third entry.
                    domains.put(domainEntry.getDomainId(), domainEntry);
                }
            }
        }

        return new DomainConfig(version, cdnUrl, domains);
    }
}
