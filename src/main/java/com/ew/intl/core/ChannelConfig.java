/*
 * Exposes the channel's feature switches, each read fresh from the manifest meta-data on every
 * call, through the application context from ActivityHelper. A switch is on only when its value is
 * the text "true" in any letter case; a missing, empty or other value means off.
 * ActivityHelper.init must have run first, since the context comes from there.
 */
package com.ew.intl.core;

import com.ew.intl.config.Constants.ConfigKeys;
import com.ew.intl.util.MetaDataReader;

/**
 * The channel's switches, read from the manifest meta-data (Constants.ConfigKeys).
 */
public class ChannelConfig {

    private static final ChannelConfig instance = new ChannelConfig();

    public static ChannelConfig getInstance() {
        return instance;
    }

    private static String get(String key) {
        return MetaDataReader.getString(ActivityHelper.getAppContext(), key);
    }

    private static boolean on(String key) {
        // The constant comes first so a null value gives false instead of throwing. For example,
        // "TRUE" and "true" are on, while "1" and "yes" are off.
        return "true".equalsIgnoreCase(get(key));
    }

    /** The back key may leave the pay screen. */
    public boolean isPayCancelEnabled() {
        return on(ConfigKeys.ENABLE_PAY_BACK_PRESS);
    }

    public boolean isShowPayResultDialog() {
        return on(ConfigKeys.SHOW_PAY_TIPS_DIALOG);
    }

    /** The record validation shows its default (opaque) loading view. */
    public boolean isDefaultLoadingStyle() {
        return on(ConfigKeys.SHOW_VALIDATE_LOADING);
    }

    public String getGoogleServerClientId() {
        // Returned exactly as read; unlike the switches, it is not compared with "true".
        return get(ConfigKeys.GOOGLE_CLIENT_ID);
    }

    public boolean isInheritanceEnabled() {
        return on(ConfigKeys.ENABLE_INHERITANCE_CODE);
    }

    public boolean isLineEnabled() {
        return on(ConfigKeys.ENABLE_LINE_LOGIN);
    }

    public boolean isTwitterEnabled() {
        return on(ConfigKeys.ENABLE_TWITTER_LOGIN);
    }

    public boolean isNaverEnabled() {
        return on(ConfigKeys.ENABLE_NAVER_LOGIN);
    }

    public boolean isAppleEnabled() {
        return on(ConfigKeys.ENABLE_APPLE_LOGIN);
    }

    /** More account rows than the two always shown (Facebook, Google). */
    public boolean isExtendedLayout() {
        // True as soon as any one of the four optional providers is on; for example, turning on
        // only LINE still gives true.
        return isLineEnabled() || isTwitterEnabled() || isNaverEnabled() || isAppleEnabled();
    }
}
