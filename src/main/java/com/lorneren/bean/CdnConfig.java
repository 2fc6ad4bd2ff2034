/*
 * Holds a versioned CDN configuration and converts it to and from JSON. It keeps a version number,
 * a CDN URL and domain groups keyed by their domain id. toJson writes each group through
 * DomainGroup.toJson into a "domain" array, and fromJson reads that array back through
 * DomainGroup.fromJson, so both classes must agree on the JSON keys.
 */
package com.lorneren.bean;

import com.lorneren.util.MapUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CdnConfig {
    public static final String TYPE_INIT = "init";
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_PAY = "pay";

    private static final String KEY_VERSION = "version";
    private static final String KEY_CDN = "cdn";
    private static final String KEY_DOMAIN = "domain";

    private final int version;
    private final String cdnUrl;
    /**
     * Insertion-ordered, so toJson emits groups in the order they were passed in or parsed. The
     * constructor copies entries in with putAll, so later changes to the caller's map do not reach
     * this one.
     */
    private final Map<String, DomainGroup> domains = new LinkedHashMap<>();

    /**
     * Set only through setLocalConfig; neither toJson nor fromJson carries it, so a JSON round
     * trip resets it to false.
     */
    private boolean localConfig = false;

    public CdnConfig(int version, String cdnUrl, Map<String, DomainGroup> domains) {
        this.version = version;
        this.cdnUrl = cdnUrl;
        if (MapUtils.isMapNotEmpty(domains)) {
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
     * Returns null when no group has that id.
     */
    public DomainGroup getDomainGroup(String domainId) {
        return domains.get(domainId);
    }

    public boolean isLocalConfig() {
        return localConfig;
    }

    public void setLocalConfig(boolean localConfig) {
        this.localConfig = localConfig;
    }

    @Override
    public String toString() {
        return "{" +
                "\"version\":" + version +
                ",\"cdnUrl\":" + "\"" + cdnUrl + "\"" +
                ",\"domains\":" + domains +
                ",\"isLocalConfig\":" + localConfig +
                "}";
    }

    public JSONObject toJson() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put(KEY_VERSION, version);
            object.put(KEY_CDN, cdnUrl);
            JSONArray array = new JSONArray();
            for (Map.Entry<String, DomainGroup> entry : domains.entrySet()) {
                array.put(entry.getValue().toJson());
            }
            object.put(KEY_DOMAIN, array);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building discards the partly filled object, so callers get null
            // and toJsonString yields an empty string.
            object = null;
        }
        return object;
    }

    public String toJsonString() {
        JSONObject object = toJson();
        return object == null ? "" : object.toString();
    }

    public static CdnConfig fromJsonString(String jsonString) {
        try {
            return fromJson(new JSONObject(jsonString));
        } catch (Exception e) {
            // A parse failure yields null rather than an exception.
            return null;
        }
    }

    public static CdnConfig fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        // Missing keys fall back to optInt's 0 and optString's empty string, so an empty object
        // still gives a config with version 0.
        int version = object.optInt(KEY_VERSION);
        String cdnUrl = object.optString(KEY_CDN);
        Map<String, DomainGroup> domains = new LinkedHashMap<>();
        JSONArray array = object.optJSONArray(KEY_DOMAIN);
        if (MapUtils.isJsonArrayNotEmpty(array)) {
            for (int index = 0; index < array.length(); index++) {
                DomainGroup group = DomainGroup.fromJson(array.optJSONObject(index));
                if (group != null) {
                    // A repeated id replaces the earlier group but keeps its first position, since
                    // LinkedHashMap keeps insertion order on re-put.
                    domains.put(group.getDomainId(), group);
                }
            }
        }
        return new CdnConfig(version, cdnUrl, domains);
    }
}
