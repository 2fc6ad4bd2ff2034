/*
 * Builds the parameter map for each SDK server call and starts the matching request object. Each
 * public method starts from newBaseParams, which fills a sorted TreeMap with app, package, device,
 * locale and attribution values taken from DataManager's global data and the device helpers. Most
 * methods then add the current user's id, open id and session id through addSessionParams. Each
 * method then adds a protocol number and its own fields, builds a request object with the same
 * number, sets the map and the callback, and calls execute. Only activate, init and translate also
 * add the Md5 signature from getSignature.
 */
package com.ew.intl.api;

import android.content.Context;

import com.ew.intl.analytics.AppsFlyerHelper;
import com.ew.intl.bean.ContentInfo;
import com.ew.intl.bean.GlobalData;
import com.ew.intl.bean.InheritCodeResult;
import com.ew.intl.bean.InitData;
import com.ew.intl.bean.LoginAccount;
import com.ew.intl.bean.OrderInfo;
import com.ew.intl.bean.PayVerifyResult;
import com.ew.intl.bean.PurchaseInfo;
import com.ew.intl.bean.SdkProductInfo;
import com.ew.intl.bean.ShareInfo;
import com.ew.intl.bean.UserData;
import com.ew.intl.bean.VerifyResult;
import com.ew.intl.config.Constants;
import com.ew.intl.config.DataManager;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.core.ActivityResultHandler;
import com.ew.intl.open.Callback;
import com.ew.intl.open.CollectInfo;
import com.ew.intl.open.PayConfig;
import com.ew.intl.open.TranslationConfig;
import com.ew.intl.open.TranslationResult;
import com.ew.intl.open.WPData;
import com.ew.intl.util.DeviceUtil;
import com.ew.intl.util.ExecutorUtil;
import com.ew.intl.util.LocaleUtil;
import com.ew.intl.util.LogUtil;
import com.ew.intl.util.Md5Util;
import com.ew.intl.util.SpUtil;
import com.ew.intl.util.StringUtil;
import com.ew.intl.util.thread.ThreadMode;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 网关接口, 封装与服务器交互的方法
 */
public class EwApi {
    private static final String TAG = LogUtil.makeLogTag("EwApi");

    /**
     * Parameter names sent to the server. Some constants hold the same string: KEY_IS_FAST_REG and
     * KEY_IS_FAST_REG_FLAG are both "isfastreg", KEY_IOS_FLAG and KEY_IOS_FLAG_PARAM are both
     * "iosflag", and KEY_TOKEN and KEY_AUTH_TOKEN are both "token". Either name of a pair writes
     * the same map entry, so a later put replaces an earlier one.
     */
    private static final String KEY_ACCOUNT_TYPE = "accounttype";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_TEXT = "text";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PACKET_ID = "packetid";
    private static final String KEY_PLAT = "plat";
    private static final String KEY_DEVICE_CODE = "devicecode";
    private static final String KEY_SDK_VERSION_ID = "sdkversionid";
    private static final String KEY_MODEL = "model";
    private static final String KEY_SYS_VERSION = "sysversion";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_MAC = "mac";
    private static final String KEY_RESOLUTION = "resolution";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_APP_ID = "appid";
    private static final String KEY_GAME_VERSION = "gameversion";
    private static final String KEY_GAME_VERSION_CODE = "gameversioncode";
    private static final String KEY_IOS_FLAG = "iosflag";
    private static final String KEY_IS_FAST_REG = "isfastreg";
    private static final String KEY_APP_SERVER_ID = "appserverid";
    private static final String KEY_SERVER_NAME = "servername";
    private static final String KEY_PAY_TYPE = "paytype";
    private static final String KEY_SUBJECT = "subject";
    private static final String KEY_GAME_BILL = "gamebill";
    private static final String KEY_PAY_BILL = "paybill";
    private static final String KEY_CARD_NO = "cardno";
    private static final String KEY_CARD_PWD = "cardpwd";
    private static final String KEY_CUSTOM_INFO = "custominfo";
    private static final String KEY_ORDER_NUM = "ordernum";
    private static final String KEY_PROTOCOL = "protocol";
    private static final String KEY_SIGNATURE = "signature";
    private static final String KEY_T_NAME = "tname";
    private static final String KEY_T_UID = "tuid";
    private static final String KEY_T_TOKEN = "ttoken";
    private static final String KEY_T_SECRET = "tsecret";
    private static final String KEY_CHANNEL_TYPE = "channeltype";
    private static final String KEY_IS_FAST_REG_FLAG = "isfastreg";
    private static final String KEY_TO_LANGUAGE = "tolanguage";
    private static final String KEY_OPEN_ID = "openid";
    private static final String KEY_COUNTRY_CODE = "countrycode";
    private static final String KEY_INHERITANCE_CODE = "inheritancecode";
    private static final String KEY_AF_ID = "afid";
    private static final String KEY_AD_TYPE = "adtype";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_RESULT = "result";
    private static final String KEY_SESSION_ID = "sessionid";
    private static final String KEY_USER_ID = "userid";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PRODUCT_ID = "productid";
    private static final String KEY_PACKAGE_NAME = "packagename";
    private static final String KEY_GOOGLE_ORDER_NUM = "googleordernum";
    private static final String KEY_STATUS = "status";
    private static final String KEY_FAIL_MSG = "failmsg";
    private static final String KEY_ACCESS_TOKEN = "accesstoken";
    private static final String KEY_TYPE = "type";
    private static final String KEY_FB_USER_ID = "fbuserid";
    private static final String KEY_TT_USER_ID = "ttuserid";
    private static final String KEY_AUTH_TOKEN = "token";
    private static final String KEY_SECRET = "secret";
    private static final String KEY_IOS_FLAG_PARAM = "iosflag";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_DATA_FLAG = "dataflag";
    private static final String KEY_VIP_LEVEL = "viplevel";
    private static final String KEY_ROLE_NAME = "rolename";
    private static final String KEY_ROLE_ID = "roleid";
    private static final String KEY_EXTEND = "extend";
    private static final String KEY_OLD_PASSWORD = "oldpassword";
    private static final String KEY_NEW_PASSWORD = "newpassword";
    private static final String KEY_AD_ID = "adid";
    private static final String KEY_RECEIPT = "receipt";

    /**
     * 设备激活
     *
     * @param callback 激活结果回调
     */
    public static void activate(final Context context, Callback<ContentInfo> callback) {
        // No request is sent when the stored activation value is non-empty; the callback hears
        // success with an empty content.
        if (!StringUtil.isEmpty(SpUtil.getString(Constants.StorageKeys.ACTIVATION, ""))) {
            LogUtil.w(TAG, "activate: 设备已激活,无需再次激活");
            if (callback != null) {
                callback.onSuccess(new ContentInfo());
            }
            return;
        }

        // Activation uses only the base parameters, with no user or session fields.
        Map<String, Object> params = newBaseParams(context);

        // Every method here passes the same protocol number twice: as a string parameter and as
        // the constructor argument of the request object.
        params.put(KEY_PROTOCOL, String.valueOf(100001));
        params.put(KEY_RESOLUTION, DeviceUtil.getResolution(context));

        // Md5(appid|signKey)
        params.put(KEY_SIGN, getSignature(context));

        ActivateApi api = new ActivateApi(100001);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * SDK 初始化
     *
     * @param callback 初始化结果回调
     */
    public static void init(final Context context, Callback<InitData> callback) {
        // Like activation, init carries no session fields. It sends iosflag fixed to 0 and the
        // shared signature.
        Map<String, Object> params = newBaseParams(context);

        params.put(KEY_PROTOCOL, String.valueOf(100002));
        params.put(KEY_IOS_FLAG, "0");

        // Md5(appid|signKey)
        params.put(KEY_SIGN, getSignature(context));

        InitApi api = new InitApi(100002);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * 用户登录注册
     *
     * @param context  activity上下文
     * @param account  登录账号
     * @param password 登录密码
     */
    public static void login(final Context context, String account, String password, Callback<UserData> callback) {
        // Username and password pass through StringUtil.normalize before they are sent. iosflag,
        // appserverid and isfastreg are fixed to 0.
        Map<String, Object> params = newBaseParams(context);

        params.put(KEY_PROTOCOL, String.valueOf(100003));
        params.put(KEY_USERNAME, StringUtil.normalize(account));
        params.put(KEY_PASSWORD, StringUtil.normalize(password));
        params.put(KEY_IOS_FLAG, "0");
        params.put(KEY_APP_SERVER_ID, "0");
        params.put(KEY_IS_FAST_REG, "0");
        // Replaces the empty imsi written by addBaseParams with the device value; resolution is
        // added on top of the base fields.
        params.put(KEY_IMSI, DeviceUtil.getImsi(context));
        params.put(KEY_RESOLUTION, DeviceUtil.getResolution(context));

        // clearOnError is true, so a failed login makes UserApi clear the stored user data.
        UserApi api = new UserApi(100003, true);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * 支付接口
     *
     * @param config   支付信息
     * @param price    本地货币金额
     * @param currency 本地货币类型
     * @param payType  支付类型
     * @param callback 回调
     */
    public static void pay(final Context context, PayConfig config, String price, String currency, int payType, Callback<OrderInfo> callback) {
        // The session fields come from whatever user data global data holds at this moment.
        Map<String, Object> params = addSessionParams(context, newBaseParams(context));

        params.put(KEY_PROTOCOL, String.valueOf(100005));
        params.put(KEY_APP_SERVER_ID, config.getServerId());
        params.put(KEY_SERVER_NAME, config.getServerName());
        params.put(KEY_ROLE_ID, config.getRoleId());
        params.put(KEY_PAY_TYPE, String.valueOf(payType));
        params.put(KEY_SUBJECT, config.getProductName());
        // Both amounts are sent as integer cents through toCents: paybill comes from the
        // configured price and gamebill from the local-currency price passed in. A null or
        // non-numeric price throws here, before any request object exists.
        params.put(KEY_PAY_BILL, toCents(config.getPrice()));
        params.put(KEY_GAME_BILL, toCents(price));
        params.put(KEY_CURRENCY, currency);
        params.put(KEY_PRODUCT_ID, config.getProductId());
        // Card number and card password are always sent as empty strings for this call.
        params.put(KEY_CARD_NO, "");
        params.put(KEY_CARD_PWD, "");
        // The game's own order string is sent as custominfo.
        params.put(KEY_CUSTOM_INFO, config.getOrder());
        params.put(KEY_IMSI, DeviceUtil.getImsi(context));

        PayApi api = new PayApi(100005);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * 用于账号注销
     *
     * @param callback 退出回调, 注销结果
     */
    public static void logout(final Context context, Callback<Void> callback) {
        // Logout sends only the base fields, the session fields and its protocol number.
        Map<String, Object> params = addSessionParams(context, newBaseParams(context));

        params.put(KEY_PROTOCOL, String.valueOf(100007));

        LogoutApi api = new LogoutApi(100007);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * 谷歌支付后校验
     *
     * @param context  activity上下文
     * @param purchase 谷歌支付成功返回的订单信息
     * @param callback 校验支付回调, 支付校验结果
     */
    public static void verifyPurchase(final Context context, PurchaseInfo purchase, Callback<VerifyResult> callback, boolean notifySrv) {
        Map<String, Object> params = addSessionParams(context, newBaseParams(context));

        // Besides the session fields, this sends the purchase's server id, token, SDK order
        // number, store order number, amount and product id.
        params.put(KEY_PROTOCOL, String.valueOf(100016));
        params.put(KEY_APP_SERVER_ID, purchase.getServerId());
        params.put(KEY_TOKEN, purchase.getToken());
        params.put(KEY_ORDER_NUM, purchase.getOrder());
        params.put(KEY_GOOGLE_ORDER_NUM, purchase.getGoogleOrder());
        params.put(KEY_PAY_BILL, purchase.getPayBill());
        params.put(KEY_PRODUCT_ID, purchase.getProductId());
        // 谷歌返回的原始支付信息
        params.put(KEY_RECEIPT, purchase.getOriginalJson());
        // 谷歌返回的支付签名
        params.put(KEY_SIGNATURE, purchase.getSignature());
        // The package name is read from the passed context.
        params.put(KEY_PACKAGE_NAME, context.getPackageName());
        PurchaseVerifyApi api = new PurchaseVerifyApi(100016);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * 获取分享信息
     *
     * @param context  activity上下文
     * @param callback 获取结果回调
     */
    public static void getShareInfo(final Context context, int type, Callback<ShareInfo> callback) {
        Map<String, Object> params = addSessionParams(context, newBaseParams(context));

        params.put(KEY_PROTOCOL, String.valueOf(100022));

        // The share type is sent as its decimal string.
        params.put(KEY_TYPE, String.valueOf(type));

        ShareApi api = new ShareApi(100022);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * 游戏数据上报
     *
     * @param context  activity上下文
     * @param info     待上报的游戏数据
     * @param callback 上报结果回调
     */
    public static void reportGameData(final Context context, CollectInfo info, Callback<Void> callback) {
        Map<String, Object> params = addSessionParams(context, newBaseParams(context));
        // Global data is read here only for the app id.
        GlobalData gd = DataManager.getInstance().getGlobalData(context);

        params.put(KEY_PROTOCOL, String.valueOf(100023));
        // Replaces the appid that addBaseParams already wrote with the value read from the same
        // global data.
        params.put(KEY_APP_ID, gd.getAppId());
        // The collect info's event type becomes the dataflag value.
        params.put(KEY_DATA_FLAG, String.valueOf(info.getEventType()));

        // When the collect info has no game info, all six role fields are sent as empty strings
        // and nothing throws.
        params.put(KEY_APP_SERVER_ID, info.getGameInfo() == null ? "" : info.getGameInfo().getServerId());
        params.put(KEY_SERVER_NAME, info.getGameInfo() == null ? "" : info.getGameInfo().getServerName());
        params.put(KEY_ROLE_ID, info.getGameInfo() == null ? "" : info.getGameInfo().getRoleId());
        params.put(KEY_ROLE_NAME, info.getGameInfo() == null ? "" : info.getGameInfo().getRoleName());
        params.put(KEY_LEVEL, info.getGameInfo() == null ? "" : info.getGameInfo().getRoleLevel());
        params.put(KEY_VIP_LEVEL, info.getGameInfo() == null ? "" : info.getGameInfo().getVipLevel());

        // The extra data is sent unchanged as extend.
        params.put(KEY_EXTEND, info.getExtra());

        GameDataApi api = new GameDataApi(100023);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * 从服务器获取商品列表
     *
     * @param context  activity上下文
     * @param callback 获取结果回调
     */
    public static void getProductList(final Context context, Callback<List<SdkProductInfo>> callback) {
        // The product list needs no user session: only the base fields and the protocol number are
        // sent.
        Map<String, Object> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(100025));

        ProductListApi api = new ProductListApi(100025);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * 使用第三方平台登录
     *
     * @param context  activity上下文
     * @param tName    第三方平台名称
     * @param tUid     第三方平台用户id
     * @param tToken   第三方平台token
     * @param tSecret  第三方平台secret
     * @param type     账号类型
     * @param callback 获取结果回调
     */
    public static void thirdPartyLogin(final Context context, String tName, String tUid, String tToken, String tSecret, int type, Callback<LoginAccount> callback) {
        Map<String, Object> params = addSessionParams(context, newBaseParams(context));

        params.put(KEY_PROTOCOL, String.valueOf(100027));
        // The stored user's username is sent together with the third-party name, id, token and
        // secret.
        params.put(KEY_USERNAME, DataManager.getInstance().getUserData(context).getUsername());
        params.put(KEY_T_NAME, tName);
        params.put(KEY_T_UID, tUid);
        params.put(KEY_T_TOKEN, tToken);
        params.put(KEY_T_SECRET, tSecret);
        // The account type is sent as a decimal string.
        params.put(KEY_ACCOUNT_TYPE, String.valueOf(type));

        ThirdPartyLoginApi api = new ThirdPartyLoginApi(100027);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * 使用第三方平台绑定
     *
     * @param context  activity上下文
     * @param tName    第三方平台名称
     * @param tUid     第三方平台用户id
     * @param tToken   第三方平台token
     * @param tSecret  第三方平台secret
     * @param type     账号类型
     * @param callback 获取结果回调
     */
    public static void thirdPartyBind(final Context context, String tName, String tUid, String tToken, String tSecret, int type, Callback<UserData> callback) {
        Map<String, Object> params = addSessionParams(context, newBaseParams(context));

        params.put(KEY_PROTOCOL, String.valueOf(100028));
        params.put(KEY_USERNAME, DataManager.getInstance().getUserData(context).getUsername());
        // These three flags use the same keys as login (iosflag, appserverid, isfastreg), and all
        // are fixed to 0.
        params.put(KEY_IOS_FLAG_PARAM, "0");
        params.put(KEY_APP_SERVER_ID, "0");
        params.put(KEY_IS_FAST_REG_FLAG, "0");
        params.put(KEY_IMSI, DeviceUtil.getImsi(context));
        params.put(KEY_RESOLUTION, DeviceUtil.getResolution(context));
        params.put(KEY_T_NAME, tName);
        params.put(KEY_T_UID, tUid);
        params.put(KEY_T_TOKEN, tToken);
        params.put(KEY_T_SECRET, tSecret);
        params.put(KEY_ACCOUNT_TYPE, String.valueOf(type));

        // clearOnError is false, so a failed bind leaves the current user's stored data in place.
        UserApi api = new UserApi(100028, false);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * 翻译
     *
     * @param context  activity上下文
     * @param tConf    翻译参数
     * @param callback 结果回调
     */
    public static void translate(final Context context, TranslationConfig tConf, Callback<TranslationResult> callback) {
        Map<String, Object> params = addSessionParams(context, newBaseParams(context));

        params.put(KEY_PROTOCOL, String.valueOf(100029));
        // The target language is converted with String.valueOf before it is sent.
        params.put(KEY_TO_LANGUAGE, String.valueOf(tConf.getToLanguage()));
        params.put(KEY_TEXT, tConf.getText());
        // Translation is the only call in this class that carries both the session fields and the
        // app signature.
        params.put(KEY_SIGN, getSignature(context));

        TranslationApi api = new TranslationApi(100029);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * 广告请求上报
     *
     * @param callback 结果回调
     */
    public static void reportAdRequested(final Context context, int adType, Callback<Void> callback) {
        // The three ad reports differ only in their protocol number: 100030 for requested, 100031
        // for received and 100032 for shown. All three use AdReportApi and send the ad type as a
        // decimal string.
        Map<String, Object> params = addSessionParams(context, newBaseParams(context));

        params.put(KEY_PROTOCOL, String.valueOf(100030));
        params.put(KEY_AD_TYPE, String.valueOf(adType));

        AdReportApi api = new AdReportApi(100030);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * 广告获取成功上报
     *
     * @param callback 结果回调
     */
    public static void reportAdReceived(final Context context, int adType, Callback<Void> callback) {
        Map<String, Object> params = addSessionParams(context, newBaseParams(context));

        params.put(KEY_PROTOCOL, String.valueOf(100031));
        params.put(KEY_AD_TYPE, String.valueOf(adType));

        AdReportApi api = new AdReportApi(100031);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * 广告播放上报
     *
     * @param callback 结果回调
     */
    public static void reportAdShow(final Context context, int adType, Callback<Void> callback) {
        Map<String, Object> params = addSessionParams(context, newBaseParams(context));

        params.put(KEY_PROTOCOL, String.valueOf(100032));
        params.put(KEY_AD_TYPE, String.valueOf(adType));

        AdReportApi api = new AdReportApi(100032);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * 传承登录
     *
     * @param context   activity上下文
     * @param account   传承的账号
     * @param inheritAc 传承码
     * @param callback  结果回调
     */
    public static void loginWithInheritCode(final Context context, String account, String inheritAc, boolean needClearUser, Callback<UserData> callback) {
        Map<String, Object> params = addSessionParams(context, newBaseParams(context));

        params.put(KEY_PROTOCOL, String.valueOf(100033));
        // The username is sent exactly as given, without the normalize step that login applies.
        params.put(KEY_USERNAME, account);
        params.put(KEY_INHERITANCE_CODE, inheritAc);

        // needClearUser becomes UserApi's clearOnError, so the caller decides whether a failed
        // inheritance login clears the stored user data.
        UserApi api = new UserApi(100033, needClearUser);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * 生成传承码
     *
     * @param context   activity上下文
     * @param inheritAc 传承码参数
     * @param callback  结果回调
     */
    public static void getInheritCode(final Context context, String inheritAc, Callback<InheritCodeResult> callback) {
        Map<String, Object> params = addSessionParams(context, newBaseParams(context));

        params.put(KEY_PROTOCOL, String.valueOf(100034));
        // The username comes from the stored user data, not from a parameter. The code parameter
        // is sent as inheritancecode.
        params.put(KEY_USERNAME, DataManager.getInstance().getUserData(context).getUsername());

        params.put(KEY_INHERITANCE_CODE, inheritAc);

        InheritCodeApi api = new InheritCodeApi(100034);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * 支付校验
     *
     * @param proId    商品ID
     * @param orderNo  sdk订单号
     * @param token    支付token
     * @param uiThread 是否在主线程回调
     * @param callback 结果回调
     */
    public static void verifyPayment(final Context context, String proId, String orderNo, String token, boolean uiThread, Callback<PayVerifyResult> callback) {
        Map<String, Object> params = addSessionParams(context, newBaseParams(context));

        params.put(KEY_PROTOCOL, String.valueOf(100038));
        params.put(KEY_PRODUCT_ID, proId);
        params.put(KEY_ORDER_NUM, orderNo);
        params.put(KEY_TOKEN, token);
        params.put(KEY_PACKAGE_NAME, context.getPackageName());
        // The product id is also handed to PayVerifyApi itself, not only placed in the parameter
        // map.
        PayVerifyApi api = new PayVerifyApi(100038, proId);
        api.setParams(params);
        // When uiThread is true the request uses the UI-thread mode; when false it uses the
        // background mode.
        api.setThreadMode(uiThread ? ThreadMode.uiThread() : ThreadMode.background());
        api.setCallback(callback).execute();
    }

    /**
     * 获取WP数据
     */
    public static void getWpData(final Context context, Callback<WPData> callback) {
        // Sends only the base fields with protocol 500001. WpApi then checks the result for a
        // czUrl.
        Map<String, Object> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(500001));

        WpApi api = new WpApi(500001);
        api.setParams(params);
        api.setCallback(callback).execute();
    }

    /**
     * Multiplies by 100 and rounds half up to whole cents. For example, "4.995" becomes 499.5 and
     * then 500, and "0.99" becomes 99. BigDecimal parses the decimal text exactly; a null string
     * throws NullPointerException and non-numeric text throws NumberFormatException. intValue
     * keeps only the low 32 bits, so a result beyond the int range is not reported.
     */
    private static String toCents(String price) {
        return String.valueOf(new BigDecimal(price).multiply(new BigDecimal(100))
                .setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
    }

    /**
     * Builds base plus session fields using ActivityHelper's stored context instead of a context
     * from the caller.
     */
    public static Map<String, Object> getSessionParams() {
        return addSessionParams(ActivityHelper.getContext(), newBaseParams(ActivityHelper.getContext()));
    }

    /**
     * Builds a new sorted map that holds only userid, openid and sessionid.
     */
    private static Map<String, Object> newSessionParams(final Context context) {
        return addSessionParams(context, null);
    }

    /**
     * Writes the current user's id, open id and session id into params and returns that same map.
     * When params is null, it first creates a TreeMap. The values are read at call time, so a call
     * made before login sends whatever the stored user data holds at that moment.
     */
    private static Map<String, Object> addSessionParams(final Context context, Map<String, Object> params) {
        if (params == null) {
            params = new TreeMap<>();
        }

        GlobalData gd = DataManager.getInstance().getGlobalData(context);

        // The user id is numeric and is sent as its decimal string.
        params.put(KEY_USER_ID, String.valueOf(gd.getUserData().getUserId()));
        params.put(KEY_OPEN_ID, gd.getUserData().getOpenId());
        params.put(KEY_SESSION_ID, gd.getUserData().getSessionId());

        return params;
    }

    private static Map<String, Object> newBaseParams(final Context context) {
        return addBaseParams(context, null);
    }

    /**
     * Fills the shared app, device and locale fields and replaces any entries that already use
     * these keys. When params is null, it first creates a TreeMap, so the keys stay in sorted
     * order.
     */
    private static Map<String, Object> addBaseParams(final Context context, Map<String, Object> params) {
        if (params == null) {
            params = new TreeMap<>();
        }

        GlobalData gd = DataManager.getInstance().getGlobalData(context);

        params.put(KEY_APP_ID, gd.getAppId());
        params.put(KEY_PACKET_ID, gd.getPacketId());
        params.put(KEY_GAME_VERSION, DeviceUtil.getAppVersionName(context));
        params.put(KEY_GAME_VERSION_CODE, String.valueOf(DeviceUtil.getAppVersionCode(context)));
        params.put(KEY_SDK_VERSION_ID, String.valueOf(Constants.Version.VERSION_CODE));
        params.put(KEY_SYS_VERSION, DeviceUtil.getSysVersionName());
        params.put(KEY_PLAT, DeviceUtil.getPlatform());
        params.put(KEY_LANGUAGE, String.valueOf(ActivityHelper.getLanguage(context)));
        // imei, imsi and mac are always empty here. Only login, pay and thirdPartyBind later
        // overwrite imsi with the device value.
        params.put(KEY_IMEI, "");
        params.put(KEY_IMSI, "");
        params.put(KEY_MAC, "");
        params.put(KEY_MODEL, DeviceUtil.getModel());
        params.put(KEY_DEVICE_CODE, DeviceUtil.getDeviceCode(context));
        params.put(KEY_AD_ID, ActivityHelper.getAdId(context));
        params.put(KEY_COUNTRY_CODE, LocaleUtil.getLocalCountry());
        params.put(KEY_CHANNEL_TYPE, ActivityResultHandler.getChannelType(context));
        params.put(KEY_AF_ID, AppsFlyerHelper.getInstance().getAppsFlyerId(context));

        return params;
    }

    /**
     * Returns the Md5 of the app id, a pipe and the sign key. It depends only on global data and
     * not on the request's parameters, so every signed call sends the same value until those
     * fields change.
     */
    private static String getSignature(final Context context) {
        GlobalData gd = DataManager.getInstance().getGlobalData(context);
        return Md5Util.md5(gd.getAppId() + "|" + gd.getSignKey());
    }

    /**
     * Shortcut for runTask with async set to true.
     */
    private static void runAsync(Runnable task) {
        runTask(task, true);
    }


    /**
     * A null task is ignored. With async true, the task goes to ExecutorUtil's executor and this
     * method returns at once; otherwise the task runs on the calling thread before the method
     * returns.
     */
    private static void runTask(Runnable task, boolean async) {
        if (task == null) {
            return;
        }

        if (async) {
            ExecutorUtil.getExecutor().execute(task);
        } else {
            task.run();
        }
    }
}
