/*
 * Gathers the SDK's fixed values into nested holder classes: integer codes for login, payment,
 * share, ad, language and mode choices, currency and storage key strings, configuration key names,
 * version numbers and file locations. Only FilePaths computes anything. Its methods build
 * directory strings from the app's internal or external storage, each ending in a slash so callers
 * can append names directly. Codes in different holders reuse the same numbers: PayChannel.GOOGLE
 * and LoginType.TWITTER are both 4, and ShareChannel.FACEBOOK and LoginType.GOOGLE are both 1. A
 * value therefore means something only together with the holder it came from.
 */
package com.ew.intl.config;

import android.content.Context;
import android.os.Environment;

import com.ew.intl.util.DeviceUtil;

import java.io.File;

/**
 * Has no state or methods of its own; every member is a static nested class used as a namespace,
 * so values are referenced as, for example, Constants.LoginType.GOOGLE.
 */
public class Constants {
    /**
     * 付费渠道
     */
    public static final class PayChannel {

        /**
         * Google支付
         */
        public static final int GOOGLE = 4;
        
        /**
         * ONE Store支付
         */
        public static final int ONE_STORE = 12;
    }

    public static final class LoginType {
        /**
         * 登录方式未知
         */
        public static final int UNKNOWN = -1;
    
        /**
         * 未选择登录方式
         */
        public static final int NONE = -2;
    
        /**
         * 账号密码登录
         */
        public static final int EMAIL = 2;
    
        /**
         * 手机号登录
         */
        public static final int PHONE = 5;
    
        /**
         * google登录
         */
        public static final int GOOGLE = 1;
    
        /**
         * facebook登录
         */
        public static final int FACEBOOK = 3;
        
        /**
         * twitter登录
         */
        public static final int TWITTER = 4;
        
        /**
         * apple登录
         */
        public static final int APPLE = 6;
        
        /**
         * LINE登录
         */
        public static final int LINE = 7;
        
        /**
         * NAVER登录
         */
        public static final int NAVER = 8;
    }

    /**
     * DEFAULT (0) selects production and TEST (1) the test environment, so an int mode field left
     * at Java's default of zero reads as production.
     */
    public static final class ModeType {
        /**
         * 默认 正式环境
         */
        public static final int DEFAULT = 0;
        /**
         * 测试环境
         */
        public static final int TEST = 1;
    }

    /**
     * Share codes are separate from LoginType: here FACEBOOK is 1, whereas LoginType.FACEBOOK is
     * 3, so the two sets must not be passed for each other. FacebookManager.share forwards its int
     * shareChannel unchanged to EwApi.getShareInfo.
     */
    public static final class ShareChannel {
        public static final int FACEBOOK = 1;
        public static final int TWITTER = 2;
    }

    /**
     * Ad formats are numbered 1 to 3 with no zero, so 0 matches none of them.
     */
    public static final class AdType {
        public static final int VIDEO = 1;
        public static final int BANNER = 2;
        public static final int INTERSTITIAL = 3;
    }

    /**
     * Numbered 1 to 5 in the same order as the list in the doc of ConfigKeys.EW_DEFAULT_LANGUAGE
     * (1 English, 2 Simplified Chinese, 3 Traditional Chinese, 4 Japanese, 5 Korean), so a
     * configured default language should be one of these numbers.
     */
    public static final class Language {
        /**
         * 英语
         */
        public static final int ENGLISH = 1;
        public static final int SIMPLIFIED_CHINESE = 2;
        public static final int TRADITIONAL_CHINESE = 3;
        public static final int JAPANESE = 4;
        public static final int KOREAN = 5;
    }
    
    /**
     * Each value equals its field name, e.g. USD holds "USD", and all six codes appear in the list
     * above.
     */
    public static final class Currency {
        // HKD、NTD、CNY、USD、JPY、KPW
        public static final String CNY = "CNY";
        public static final String USD = "USD";
        public static final String HKD = "HKD";
        public static final String NTD = "NTD";
        public static final String JPY = "JPY";
        public static final String KPW = "KPW";
    }

    public static final class CwKeys {
        public static final String IS_INIT_SUCCESS = "CW_IS_INIT_SUCCESS";
    }

    public static final class Common {
        /**
         * Lower-case "utf-8" works with Java charset lookups such as String.getBytes(String),
         * because charset names are matched case-insensitively.
         */
        public static final String CHARSET = "utf-8";

        /**
         * Progress runs on a 0 to 100 scale, so a fraction done maps to a percent: 3 of 4 steps
         * gives 75.
         */
        public static final int MAX_PROGRESS = 100;

        public static final int MAX_RETRY_COUNT = 2;

        /**
         * 反射调用的类名
         */
        public static final String MOPUB_MANAGER_CLASS = "MoPubManager";

        /**
         * 反射调用的单例方法名
         */
        public static final String GET_INSTANCE_METHOD = "getInstance";

        /**
         * Fully qualified, unlike MOPUB_MANAGER_CLASS above, which holds only a simple class name
         * with no package; a name lookup such as Class.forName needs the full form.
         */
        public static final String WP_FACTORY_CLASS = "com.ew.intl.open.WPFactory";

        /**
         * Starts with a dot so it can be appended directly to a base name, e.g. a base "x" becomes
         * "x.prereg".
         */
        public static final String PREREG_SUFFIX = ".prereg";
    }

    /**
     * SharePreference存储Key
     */
    public static final class StorageKeys {
        /**
         * 缓存语言设置
         */
        public static final String LANGUAGE = "Language";
        
        /**
         * 缓存域名配置信息
         */
        public static final String DOMAIN_CONFIG = "DomainConfig";
        
        /**
         * 开发环境域名配置信息
         */
        public static final String DOMAIN_CONFIG_DEV = "DomainConfigDev";

        /**
         * 通知次数
         */
        public static final String NOTICE_INIT_COUNT = "notice_init_count";

        /**
         * 评论通知次数
         */
        public static final String REVIEW_TIMES = "review_times";

        /**
         * main activity 名称
         */
        public static final String MAIN_ACTIVITY_NAME = "MainActivityName";

        /**
         * 核心数据
         */
        public static final String CORE_DATA = "core_data";

        /**
         * 订单数据
         */
        public static final String ORDER = "order";

        /**
         * 激活数据
         */
        public static final String ACTIVATION = "activation";

        /**
         * 最近登录用户名
         */
        public static final String LAST_LOGIN_USER = "last_login_user";

        /**
         * debug 登录的最近登录用户名
         */
        public static final String LAST_LOGIN_USER_DEBUG = "last_login_user_debug";

        /**
         * 游客
         */
        public static final String GUEST = "Guest";

        /**
         * 账号登录信息
         */
        public static final String ACCOUNT_INFO = "AccountInfo";

        /**
         * ADID
         */
        public static final String ADID = "ADID";

        /**
         * Google广告追踪限制
         */
        public static final String LIMIT_AD_TRACKING = "LimitAdTracking";

        /**
         * 唯一id
         */
        public static final String UNIQUE_ID = "UniqueId";

        /**
         * 首次打开
         */
        public static final String FIRST_OPEN = "FirstOpen";

        /**
         * 申请过的运行时权限
         */
        public static final String REQUESTED_PERMISSIONS = "RequestedPermissions";

        /**
         * 默认本地设置
         */
        public static final String DEFAULT_LOCAL = "DefaultLocal";

        /**
         * 用户协议
         */
        public static final String AGREEMENT = "Agreement";
    }

    /**
     * Holds two kinds of location: absolute directories computed from a Context, each ending in a
     * slash, and relative config paths under ROOT_DIR that carry no storage root of their own.
     */
    public static final class FilePaths {
        /**
         * Relative, lower-case prefix of the three config paths below. It is a different name from
         * the folder that getBaseDir and getDownloadDir append.
         */
        public static final String ROOT_DIR = "acmeplay";

        /**
         * Points into the app's internal files directory, which needs no storage permission and is
         * removed with the app. The trailing slash lets getGooglePayDir append a subfolder.
         */
        public static String getBaseDir(Context ctx) {
            return ctx.getFilesDir().getAbsolutePath() + "/AcmePlay/";
        }

        /**
         * DeviceUtil.useAppSpecificStorage picks the root. When it is true, the root is the app's
         * own external Downloads directory; otherwise it is the shared external storage root. Both
         * branches add the same subfolder and trailing slash.
         */
        public static String getDownloadDir(Context ctx) {
            if (DeviceUtil.useAppSpecificStorage(ctx)) {
                File externalFilesDir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                // getExternalFilesDir returns null when shared storage is unavailable, so the
                // internal files directory is used instead and the result stays non-null. In that
                // case the path is identical to getBaseDir.
                if (externalFilesDir == null) {
                    externalFilesDir = ctx.getFilesDir();
                }
                return externalFilesDir.getAbsolutePath() + "/AcmePlay/";
            } else {
                // This folder is not app-specific: it sits under the shared storage root and is
                // not removed with the app.
                return Environment.getExternalStorageDirectory().getAbsolutePath() + "/AcmePlay/";
            }
        }

        /**
         * GooglePay文件目录
         *
         * @param ctx
         * @return
         */
        public static String getGooglePayDir(Context ctx) {
            // Builds on getBaseDir: the internal files path, then the base subfolder, then
            // GooglePay/, always ending in a slash.
            return getBaseDir(ctx) + "GooglePay/";
        }

        /**
         * Relative, so a caller must resolve it against a storage root. As a non-final static it
         * can be reassigned at runtime, and every later reader sees the change.
         */
        public static String lvUpConfPath = ROOT_DIR + "/lv_up_conf";

        /**
         * Ends in an underscore instead of a file name, as does dmDetailConfPath, unlike
         * lvUpConfPath.
         */
        public static String dmConfPath = ROOT_DIR + "/dm_conf_";

        public static String dmDetailConfPath = ROOT_DIR + "/dm_d_conf_";
    }

    /**
     * Generic off and on values, 0 and 1, in the same order as false and true.
     */
    public static final class MiscConstants {

        public static final int MODE_OFF = 0;

        public static final int MODE_ON = 1;
    }

    /**
     * MAIN is 0 and SUB is 1, so an int left at its default reads as MAIN.
     */
    public static final class PlatformType {

        public static final int MAIN = 0;

        public static final int SUB = 1;
    }

    /**
     * Both values are compile-time constants, so other classes that read them get them inlined
     * when compiled and must be recompiled to see a change.
     */
    public static final class Version {
        /**
         * {@value} 版本名，可读性版本号
         */
        public static final String VERSION_NAME = "3.7.0";
        /**
         * {@value} 版本号可比较值，数字型
         */
        public static final int VERSION_CODE = 370;
    }

    public static final class ConfigKeys {

        /**
         * SDK渠道，当前项目值：{@value}
         */
        public static final String EW_CHANNEL_ID = "EW_CHANNEL_ID";

        /**
         * Google登录的client id：{@value}
         */
        public static final String GOOGLE_CLIENT_ID = "GOOGLE_CLIENT_ID";

        /**
         * mopub默认广告id，当前项目值：{@value}
         */
        public static final String MOPUB_AD_UNIT_ID = "MOPUB_AD_UNIT_ID";

        /**
         * mopub横幅广告id，当前项目值：{@value}
         */
        public static final String MOPUB_BANNER_AD_UNIT_ID = "MOPUB_BANNER_AD_UNIT_ID";

        /**
         * mopub插页广告id，当前项目值：{@value}
         */
        public static final String MOPUB_INTERSTITIAL_AD_UNIT_ID = "MOPUB_INTERSTITIAL_AD_UNIT_ID";

        /**
         * 是否显示初始化时的加载框，当前项目值：{@value}
         */
        public static final String SHOW_SDK_INIT_LOADING = "SHOW_SDK_INIT_LOADING";

        /**
         * 是否显示登录时的加载框，当前项目值：{@value}
         */
        public static final String SHOW_SDK_LOGIN_LOADING = "SHOW_SDK_LOGIN_LOADING";

        /**
         * 是否显示初始化失败是否重新初始化的提示框，当前项目值：{@value}
         */
        public static final String SHOW_INIT_FAIL_DIALOG = "SHOW_INIT_FAIL_DIALOG";

        /**
         * 是否显示购买时的加载框，当前项目值：{@value}
         */
        public static final String SHOW_SDK_PAY_LOADING = "SHOW_SDK_PAY_LOADING";

        /**
         * 是否显示支付时的提示框，当前项目值：{@value}
         */
        public static final String SHOW_PAY_TIPS_DIALOG = "SHOW_PAY_TIPS_DIALOG";

        /**
         * 是否显示校验时的加载框，当前项目值：{@value}
         */
        public static final String SHOW_VALIDATE_LOADING = "SHOW_VALIDATE_LOADING";

        /**
         * 是否显示看广告时的提示框，当前项目值：{@value}
         */
        public static final String SHOW_AD_VIDEO_TIPS_DIALOG = "SHOW_AD_VIDEO_TIPS_DIALOG";

        /**
         * 是否显示加载广告时的提示框，当前项目值：{@value}
         */
        public static final String SHOW_AD_LOADING = "SHOW_AD_LOADING";

        /**
         * 是否显示欧盟GDPR弹窗，当前项目值：{@value}
         */
        public static final String SHOW_AD_GDPR_DIALOG = "SHOW_AD_GDPR_DIALOG";

        /**
         * 广告加载弹窗是否可取消，当前项目值：{@value}
         */
        public static final String AD_LOADING_CANCELABLE = "AD_LOADING_CANCELABLE";

        /**
         * web是否启用自定义客服，当前项目值：{@value}
         */
        public static final String ENABLE_WEB_CUSTOM_SERVICE = "ENABLE_WEB_CUSTOM_SERVICE";

        /**
         * 启动权限前是否显示初始化提示弹窗，当前项目值：{@value}
         */
        public static final String SHOW_INIT_PERMISSION_BEFORE_DIALOG = "SHOW_INIT_PERMISSION_BEFORE_DIALOG";

        /**
         * 应用启动时是否切换语言，当前项目值：{@value}
         */
        public static final String CHANGE_LANGUAGE_ON_APP_CREATE = "CHANGE_LANGUAGE_ON_APP_CREATE";

        /**
         * 是否支持多语言
         */
        public static final String SUPPORT_MULTI_LANGUAGE = "SUPPORT_MULTI_LANGUAGE";

        /**
         * 默认语言，1,英语；2,简体中文；3,繁体中文；4,日语 5韩语
         */
        public static final String EW_DEFAULT_LANGUAGE = "EW_DEFAULT_LANGUAGE";

        /**
         * 是否支持切换账号
         */
        public static final String ENABLE_SWITCH_ACCOUNT = "ENABLE_SWITCH_ACCOUNT";

        /**
         * 是否支持支付界面物理返回键
         */
        public static final String ENABLE_PAY_BACK_PRESS = "ENABLE_PAY_BACK_PRESS";

        /**
         * 是否支持继承码功能，当前项目值：{@value}
         */
        public static final String ENABLE_INHERITANCE_CODE = "ENABLE_INHERITANCE_CODE";

        /**
         * 是否支持用户协议功能
         */
        public static final String ENABLE_USER_AGREEMENT = "ENABLE_USER_AGREEMENT";
        
        /**
         * 是否支持twitter登录
         */
        public static final String ENABLE_TWITTER_LOGIN = "ENABLE_TWITTER_LOGIN";
    
        /**
         * 是否支持apple登录
         */
        public static final String ENABLE_APPLE_LOGIN = "ENABLE_APPLE_LOGIN";
    
        /**
         * 是否支持line登录
         */
        public static final String ENABLE_LINE_LOGIN = "ENABLE_LINE_LOGIN";
        
        /**
         * 服务器地址的区域标识
         */
        public static final String EW_URL_AREA_ID = "EW_URL_AREA_ID";

        /**
         * Google Admob
         */
        public static final String GOOGLE_ADMOB_ID = "GOOGLE_ADMOB_ID";
        
        /**
         * Google 支付参数
         */
        public static final String GOOGLE_PAY_KEY = "GOOGLE_PAY_KEY";

        /**
         * twitter appKey
         */
        public static final String TWITTER_CONSUMER_KEY = "TWITTER_CONSUMER_KEY";
    
        /**
         * twitter appSecret
         */
        public static final String TWITTER_CONSUMER_SECRET = "TWITTER_CONSUMER_SECRET";
    
        /**
         * adjust appToken
         */
        public static final String EW_ADJUST_KEY = "EW_ADJUST_KEY";
    
        /**
         * adjust 支付成功事件token
         */
        public static final String EW_ADJUST_EVENT_TOKEN_PURCHASE_SUCCESS = "EW_ADJUST_EVENT_TOKEN_PURCHASE_SUCCESS";
    
        /**
         * 是否支持NAVER登录
         */
        public static final String ENABLE_NAVER_LOGIN = "ENABLE_NAVER_LOGIN";
    
        /**
         * 是否启用OneStore支付
         */
        public static final String ENABLE_ONE_STORE = "ENABLE_ONE_STORE";
    
        /**
         * LINE登录channelId
         */
        public static final String LINE_CHANNEL_ID = "LINE_CHANNEL_ID";
        /**
         * LINE登录channelSecret
         */
        public static final String LINE_CHANNEL_SECRET = "LINE_CHANNEL_SECRET";
    
        /**
         * NAVER登录clientId
         */
        public static final String NAVER_CLIENT_ID = "NAVER_CLIENT_ID";
        /**
         * NAVER登录clientSecret
         */
        public static final String NAVER_CLIENT_SECRET = "NAVER_CLIENT_SECRET";

        /**
         * 是否启用广告
         */
        public static final String ENABLE_AD_FUN = "ENABLE_AD_FUN";

        /**
         * 是否开启WebView调试功能
         */
        public static final String EW_ENABLE_WEB_VIEW_DEBUG = "EW_ENABLE_WEB_VIEW_DEBUG";
    
        /**
         * 是否启用ONE Store内购
         */
        public static final String EW_ENABLE_ONE_STORE_IAP = "EW_ENABLE_ONE_STORE_IAP";
        /**
         * ONE Store支付公钥
         */
        public static final String EW_ONE_STORE_KEY = "EW_ONE_STORE_KEY";
    }
}
