/*
 * Groups the app's fixed values into nested classes: version info, preference keys, feature flag
 * keys, storage paths, network settings and small integer codes. DataManager uses
 * PrefKeys.CORE_DATA_KEY and EXTRA_KEY to store and clear its data. Most members are compile-time
 * constants, but the storage paths are computed when StoragePaths is first loaded, and the two
 * config path prefixes are non-final and can be reassigned.
 */
package com.lorneren.config;

import android.os.Environment;

public class Constants {
    public static final class VersionInfo {
        /**
         * The two values currently match the name with its dots removed, 2.8.0 and 280; keep them
         * in step when changing either.
         */
        public static final String VERSION_NAME = "2.8.0";
        public static final int VERSION_CODE = 280;
    }

    public static final class PrefKeys {
        public static final String LANGUAGE = "language";
        /**
         * Separate keys keep the normal and the dev domain configuration apart.
         */
        public static final String DOMAIN_CONFIG_KEY = "DomainConfig";
        public static final String DOMAIN_CONFIG_DEV_KEY = "DomainConfigDev";

        public static final String CORE_DATA_KEY = "core_data";
        public static final String EXTRA_KEY = "extra";
        public static final String ACTIVATION_KEY = "activation";
        public static final String NOTICE_INIT_COUNT_KEY = "notice_init_count";
        public static final String FIRST_OPEN_KEY = "FirstOpen";
        public static final String REQUESTED_PERMISSIONS_KEY = "RequestedPermissions";
        public static final String AD_ID_KEY = "AdId";
        public static final String MAIN_ACTIVITY_NAME_KEY = "MainActivityName";
    }

    public static final class FeatureKeys {
        public static final String KEY_SCREEN_ORIENTATION = "SUPER_SCREEN_ORIENTATION";
        public static final String KEY_SHOW_SDK_LOADING = "SHOW_SDK_LOADING";
        public static final String KEY_SHOW_INIT_FAIL_DIALOG = "SHOW_INIT_FAIL_DIALOG";
        public static final String KEY_SHOW_LOGIN_FAIL_DIALOG = "SHOW_LOGIN_FAIL_DIALOG";
        public static final String KEY_SHOW_RETRY_LOGIN_DIALOG = "SHOW_RETRY_LOGIN_DIALOG";
        public static final String KEY_SHOW_PAY_TIPS_DIALOG = "SHOW_PAY_TIPS_DIALOG";
        public static final String KEY_SHOW_SDK_PAY_LOADING = "SHOW_SDK_PAY_LOADING";
        public static final String KEY_ENABLE_LOCATION_PERMISSION = "ENABLE_LOCATION_PERMISSION";
        public static final String KEY_EW_URL_AREA_ID = "EW_URL_AREA_ID";
        public static final String KEY_EW_ORDER_PAY_TYPE = "EW_ORDER_PAY_TYPE";
        public static final String KEY_EW_USE_OAID = "EW_USE_OAID";
        public static final String KEY_EW_ENABLE_SIGN_CHECK = "EW_ENABLE_SIGN_CHECK";
        public static final String KEY_EW_ENABLE_WEB_VIEW_DEBUG = "EW_ENABLE_WEB_VIEW_DEBUG";
        public static final String KEY_EW_ENABLE_PRE_CZ_CALLBACK = "EW_ENABLE_PRE_CZ_CALLBACK";
    }

    public static final class StoragePaths {
        public static final String DIR_NAME = "supersdk";
        /**
         * Built from Environment.getDataDirectory() when the class loads, with a trailing slash so
         * DOWNLOAD_DIR can be appended directly.
         */
        public static final String DATA_DIR = Environment.getDataDirectory().getPath() + "/" + DIR_NAME + "/";
        public static final String DOWNLOAD_DIR = DATA_DIR + "download/";

        /**
         * Not final, so any code can change these prefixes at runtime; they are relative paths
         * with no data directory in front.
         */
        public static String CONFIG_PATH_PREFIX = DIR_NAME + "/dm_conf_";
        public static String DEV_CONFIG_PATH_PREFIX = DIR_NAME + "/dm_d_conf_";
    }

    public static final class NetworkConfig {
        public static final int RETRY_TIMES = 2;
        public static final int THREAD_COUNT = 4;
        public static final String CHARSET = "utf-8";
        /**
         * The class is named only as text, so renaming that class would not be caught by the
         * compiler.
         */
        public static final String CHANNEL_CLASS_NAME = "com.lorneren.channel.Channel";
        public static final int BATCH_SIZE = 100;
    }

    /**
     * Mode, ResultCode and Toggle all use 1 and 0, so a stored 1 or 0 alone cannot show which of
     * these sets it came from.
     */
    public static final class Mode {
        public static final int ENABLED = 1;
        public static final int DISABLED = 0;
    }

    public static final class ChannelType {
        public static final int NONE = 0;
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
    }

    /**
     * DEFAULT is 0, the same as an unset int field such as GlobalData.language.
     */
    public static final class Language {
        public static final int DEFAULT = 0;
        public static final int ENGLISH = 1;
        public static final int TRADITIONAL_CHINESE = 2;
    }

    /**
     * There is no 0 value, so an unset int orientation matches neither constant.
     */
    public static final class Orientation {
        public static final int LANDSCAPE = 1;
        public static final int PORTRAIT = 2;
    }

    public static final class InitKeys {
        public static final String SUPER_IS_INIT_SUCCESS_KEY = "SUPER_IS_INIT_SUCCESS";
    }

    public static final class ResultCode {
        public static final int SUCCESS = 1;
        public static final int FAILURE = 0;
    }

    public static final class Toggle {
        public static final int YES = 1;
        public static final int NO = 0;
    }
}
