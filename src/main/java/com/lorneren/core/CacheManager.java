/*
 * Resolves the API domain configuration and remembers, per API name, which domain index last
 * worked. getDomainConfig parses the stored JSON on every call and falls back to the bundled
 * asset, which it flags as local. getDomainIndex checks the saved index against the current
 * config's group, so an index left over from a replaced config comes back as 0.
 * setAllDomainsFailed removes the stored config by saving an empty string, but only while enabled.
 */
package com.lorneren.core;

import com.lorneren.bean.CdnConfig;
import com.lorneren.bean.DomainGroup;
import com.lorneren.config.Constants.PrefKeys;
import com.lorneren.config.Constants.StoragePaths;
import com.lorneren.util.ActivationPrefs;
import com.lorneren.util.LogUtils;
import com.lorneren.util.StringUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The API domains: the config stored under DOMAIN_CONFIG_KEY, else the bundled asset; and, per API
 * name, the index of the domain that last answered.
 */
public class CacheManager {
    private static final String TAG = LogUtils.makeLogTag("CacheManager");
    private static final String ASSET_NAME = StoragePaths.CONFIG_PATH_PREFIX + "default.json";
    /**
     * Eager singleton, created when the class loads.
     */
    private static final CacheManager instance = new CacheManager();

    /**
     * In memory only and guarded by the synchronized methods, so saved indexes start empty in each
     * process.
     */
    private final Map<String, Integer> domainIndexes = new HashMap<>();
    /**
     * Volatile, so a setEnabled on one thread is seen by setAllDomainsFailed on another without
     * locking.
     */
    private volatile boolean enabled = true;

    public static CacheManager getInstance() {
        return instance;
    }

    public CdnConfig getDomainConfig() {
        // Reading on every call means a newly saved config takes effect at once; a null parse
        // result falls through to the asset.
        CdnConfig config = CdnConfig.fromJsonString(ActivationPrefs.getString(PrefKeys.DOMAIN_CONFIG_KEY));
        if (config != null) {
            return config;
        }
        // try-with-resources closes the asset stream even when reading or parsing throws.
        try (InputStream in = ContextHolder.getContext().getAssets().open(ASSET_NAME)) {
            config = CdnConfig.fromJsonString(StringUtils.readText(in));
        } catch (Exception e) {
            // Any read or parse failure becomes an unchecked exception for the caller.
            throw new IllegalStateException("missing domain config " + ASSET_NAME, e);
        }
        // Only the asset path sets the local flag; a stored config is returned without it.
        config.setLocalConfig(true);
        return config;
    }

    /**
     * @return the saved index, kept within the API's domain group
     */
    public synchronized int getDomainIndex(String apiName) {
        Integer index = domainIndexes.get(apiName);
        // Calls getDomainConfig, so each lookup reads preferences and may open the asset while the
        // lock is held.
        DomainGroup group = getDomainConfig().getDomainGroup(apiName);
        // Gives 0 when nothing is saved, the API has no group, or the index is out of range: a
        // saved 3 against a group of 2 urls gives 0.
        return index == null || group == null || index >= group.getUrls().size() ? 0 : index;
    }

    public synchronized void saveDomainIndex(String apiName, int index) {
        // Stores the index without a range check; getDomainIndex checks it when read.
        domainIndexes.put(apiName, index);
    }

    public synchronized void clearRecord() {
        // After this every API starts again from index 0.
        domainIndexes.clear();
    }

    /**
     * Until init has succeeded, a stored config whose domains all failed gives way to the bundled one.
     */
    public void setAllDomainsFailed(boolean failed) {
        // A false failed or a false enabled makes this a no-op.
        if (failed && enabled) {
            LogUtils.w(TAG, "all domains failed: back to the bundled config");
            ActivationPrefs.saveString(PrefKeys.DOMAIN_CONFIG_KEY, "");
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
