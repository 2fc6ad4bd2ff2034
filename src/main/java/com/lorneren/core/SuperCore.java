/*
 * Acts as the single core object that a game calls for init, login, server switching, product
 * queries, payment, sharing, ads and lifecycle events, and forwards most of these to one IChannel
 * loaded by reflection. Init runs on an executor thread as a chain of callbacks: it stores global
 * data and the ad id, activates, fetches init data, checks for an update, checks the notice, and
 * then runs channel init. Only channel-init success, or a value restored from saved state, sets
 * initSuccess, and isInitialized and most public calls test that flag. Login and pay each pair a
 * channel step with a server step, and each is guarded by a running flag that its callbacks clear
 * and a delayed task also clears. Most listener results are posted to the UI thread through small
 * callback helpers.
 */
package com.lorneren.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lorneren.api.ApiCallback;
import com.lorneren.bean.DeviceIds;
import com.lorneren.bean.GlobalData;
import com.lorneren.bean.InitData;
import com.lorneren.bean.PayOrder;
import com.lorneren.bean.PayProduct;
import com.lorneren.bean.ShareInfo;
import com.lorneren.bean.UserData;
import com.lorneren.channel.open.ChannelExitListener;
import com.lorneren.channel.open.ChannelInitConfig;
import com.lorneren.channel.open.ChannelInitListener;
import com.lorneren.channel.open.ChannelInitResult;
import com.lorneren.channel.open.ChannelLoginListener;
import com.lorneren.channel.open.ChannelPayConfig;
import com.lorneren.channel.open.ChannelPayListener;
import com.lorneren.channel.open.ChannelPayResult;
import com.lorneren.channel.open.ChannelShareListener;
import com.lorneren.channel.open.ChannelUserInfo;
import com.lorneren.channel.open.IChannel;
import com.lorneren.config.Constants;
import com.lorneren.config.DataManager;
import com.lorneren.interfaces.Callback;
import com.lorneren.open.AgreementListener;
import com.lorneren.open.AppInfo;
import com.lorneren.open.BindConfig;
import com.lorneren.open.BindListener;
import com.lorneren.open.CollectInfo;
import com.lorneren.open.CommunityInfo;
import com.lorneren.open.ExError;
import com.lorneren.open.ExitListener;
import com.lorneren.open.GameInfo;
import com.lorneren.open.InitConfig;
import com.lorneren.open.InitListener;
import com.lorneren.open.InitResult;
import com.lorneren.open.LoginListener;
import com.lorneren.open.MultiplePermissionsListener;
import com.lorneren.open.PayConfig;
import com.lorneren.open.PayListener;
import com.lorneren.open.PayResult;
import com.lorneren.open.PermissionListener;
import com.lorneren.open.PlayAdVideoListener;
import com.lorneren.open.ProductInfo;
import com.lorneren.open.ProductQueringListener;
import com.lorneren.open.ReviewListener;
import com.lorneren.open.ServerInfo;
import com.lorneren.open.ShareConfig;
import com.lorneren.open.ShareListener;
import com.lorneren.open.SimpleCallback;
import com.lorneren.open.SuperCallback;
import com.lorneren.open.TranslationConfig;
import com.lorneren.open.TranslationResult;
import com.lorneren.open.UserBindInfo;
import com.lorneren.open.UserInfo;
import com.ew.intl.ui.activity.CommonWebActivity;
import com.lorneren.ui.view.ActionDialog;
import com.lorneren.ui.view.LoadingDialog;
import com.lorneren.ui.view.SDKDialog;
import com.ew.intl.google.AdvertisingIdUtils;
import com.lorneren.util.AppUtils;
import com.lorneren.util.DeviceUtils;
import com.lorneren.util.ExecutorUtils;
import com.lorneren.util.LanguageUtils;
import com.lorneren.util.LogUtils;
import com.lorneren.util.MapUtils;
import com.lorneren.util.NetworkUtils;
import com.lorneren.util.ResourceUtils;
import com.lorneren.util.StringUtils;
import com.lorneren.util.ThreadUtils;
import com.lorneren.util.ToastUtils;
import com.lorneren.util.oaid.OaidHelper;
import com.lorneren.util.permission.IMultiplePermissionsRequestCallback;
import com.lorneren.util.permission.IPermissionRequestCallback;
import com.lorneren.util.permission.PermissionHelper;
import com.lorneren.util.permission.PermissionOps;
import com.lorneren.util.permission.PermissionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 核心实现类
 */
public class SuperCore implements Application.ActivityLifecycleCallbacks {

    /**
     * Built once by LogUtils.makeLogTag and passed to every log call in this class, including the
     * raw Log.w calls in the app-level hooks.
     */
    private static final String TAG = LogUtils.makeLogTag("Core");

    /**
     * Zero-length arrays serve only as monitors. Each one guards the check-and-set of one running
     * flag, so two threads cannot both pass the same guard.
     */
    private static final byte[] initLock = new byte[0];
    private static final byte[] loginLock = new byte[0];
    private static final byte[] payLock = new byte[0];

    /**
     * Created lazily by getInstance. The constructor is private, so no other code path in this
     * class makes a second instance.
     */
    private static SuperCore instance;

    /**
     * The channel implementation that most public calls delegate to. It is filled on the first
     * successful getChannel call and reused after that.
     */
    private IChannel channel;

    /**
     * Cache keyed by the game's CP product id, because replaceProductPrices rewrites each id
     * before the product is stored. Values carry price and currency from the server. Entries are
     * only added in this class.
     */
    private TreeMap<String, ProductInfo> productCache;

    /**
     * These flags stop repeat calls while an init, login or pay is in flight. Each is set under
     * its own lock and cleared by the flow's callbacks. A delayed task also clears it, so a result
     * that never arrives cannot block later calls forever.
     */
    private volatile boolean initRunning = false;
    private volatile boolean loginRunning = false;
    private volatile boolean payRunning = false;
    /**
     * Set false when init starts and set true only in callbackInitSuccess. onActivityCreated may
     * also restore it from saved state. isInitialized additionally requires stored init data.
     */
    private volatile boolean initSuccess;
    private volatile boolean pendingFlag;
    /**
     * The last activity passed to init, login, product query, pay or onCreate, or the main
     * activity when it resumes. getCurrentActivity returns it.
     */
    private Activity currentActivity;

    private SuperCore() {

    }

    /**
     * Double-checked creation: the class-level lock is taken only while instance is still null, so
     * later calls return without locking.
     */
    public static SuperCore getInstance() {
        if (instance == null) {
            synchronized (SuperCore.class) {
                if (instance == null) {
                    instance = new SuperCore();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the class named by Constants.NetworkConfig.CHANNEL_CLASS_NAME by reflection and caches
     * the new instance. On any exception the stack trace is printed and null is returned. The
     * field stays null in that case, so the next call tries to load the class again.
     */
    public IChannel getChannel() {
        if (channel == null) {

            try {
                Class clazz = Class.forName(Constants.NetworkConfig.CHANNEL_CLASS_NAME);
                channel = (IChannel) clazz.newInstance();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return channel;
    }

    /**
     * 设置调试模式
     */
    public void setDebugMode(Context ctx, boolean debug) {
        LogUtils.setDebug(ctx, debug);
    }

    public int getChannelId(Context ctx) {
        return getChannel().getChannelId(ctx);
    }

    public void showFirstEnterGameAgreement(Activity activity, AgreementListener listener) {
        getChannel().showFirstEnterGameAgreement(activity, listener);
    }

    public void init(final Activity activity, final InitConfig config, final InitListener listener) {
        // Public entry for init. It records the app context and the activity, drops the call if an
        // init is already running, and then runs doInit on an executor thread. The listener gets
        // the result through callbackInitSuccess or callbackInitFailed.
        LogUtils.d(TAG, "init() called with: ctx = [" + activity + "], config = [" + config + "], listener = ["
                + listener + "]");

        // An app context set earlier, for example by onAppCreate, is kept. This only fills the
        // context when none is stored yet.
        if (ContextHolder.getContext() == null) {
            ContextHolder.setContext(activity.getApplicationContext());
        }
        currentActivity = activity;

        // 防连续点击快速访问
        synchronized (initLock) {
            if (initRunning) {
                LogUtils.w(TAG, "init: 正在初始化,请勿重复");
                return;
            }
            initRunning = true;
        }
        // Clears initRunning on its own after 10 seconds, so a new init call is accepted even if
        // the chain below never reports back.
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                if (initRunning) {
                    initRunning = false;
                }
            }
        }, 10 * 1000, true);
        // Reset before the worker starts, so isInitialized returns false for the whole time a
        // re-init is in progress.
        initSuccess = false;

        // 耗时放到子线程
        ExecutorUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                doInit(activity, config, listener);
            }
        });
    }

    private void doInit(final Activity activity, final InitConfig config, final InitListener listener) {
        // Runs on the executor thread. A null config fails at once. Otherwise initData stores the
        // config and the ad id, and its callback then runs activation and initSdk, in that order.
        if (config == null) {
            callbackInitFailed(activity, listener, ResourceUtils.getString(activity, "super_error_param_wrong"));
            return;
        }

        // 初始化数据
        initData(activity, config.getAppId(), config.getSignKey(), config.getPacketId(), config.isDebug(),
                new SimpleCallback() {
                    @Override
                    public void callback(Object t) {
                        // The Object from SimpleCallback is cast to Void. initData always passes
                        // null here.
                        onDataReady((Void) t);
                    }

                    public void onDataReady(Void t) {
                        // activateSdk passes a null callback, so init does not wait for activation
                        // to finish before initSdk requests init data.
                        activateSdk(activity);
                        initSdk(activity, listener);
                    }
                });
    }


    // 激活
    private void activateSdk(Activity activity) {
        LogUtils.d(TAG, "activate() called with: ctx = [" + activity + "]");

        SdkInitializer.activate(activity, null);
    }

    // 初始化
    private void initSdk(final Activity activity, final InitListener listener) {

        LogUtils.d(TAG, "initSDK() called with: activity = [" + activity + "], listener = [" + listener + "]");

        // The loading dialog appears only when ConfigManager asks for it, but both outcomes below
        // hide it. The response then drives checkUpdate, checkNotice and doChannelInit in turn.
        if (ConfigManager.getInstance(activity).isShowInitLoading()) {
            LoadingDialog.getInstance().show(activity);
        }

        SdkInitializer.requestInitData(activity, new ApiCallback() {
            @Override
            public void onSuccess(Object t) {
                onInitData((InitData) t);
            }

            public void onInitData(InitData data) {
                LoadingDialog.getInstance().hide();
                CacheManager.getInstance().setEnabled(false);

                checkUpdate(activity, data, listener);
            }

            @Override
            public void onError(ExError error) {
                LoadingDialog.getInstance().hide();

                // Server errors end init here through callbackInitFailed, which may show the retry
                // dialog instead of calling the listener.
                callbackInitFailed(activity, listener, error.getMsg());
            }
        });
    }

    // 检查更新
    private void checkUpdate(final Activity activity, final InitData initData, final InitListener listener) {
        LogUtils.d(TAG, "checkUpdate() called");

        // Any callback from UpdateManager moves the chain on to the notice check. Init continues
        // only if that callback actually fires.
        UpdateManager.getInstance().checkUpdate(activity, new SimpleCallback() {
            @Override
            public void callback(Object t) {
                onUpdateChecked((Void) t);
            }

            public void onUpdateChecked(Void t) {
                checkNotice(activity, initData, listener);
            }
        });
    }

    // 检查公告
    private void checkNotice(final Activity activity, final InitData initData, final InitListener listener) {
        LogUtils.d(TAG, "checkNotice() called");

        // Uses the stored app context rather than the activity. As with the update check, the
        // chain continues only when the callback fires.
        NoticeManager.getInstance().checkNotice(ContextHolder.getContext(), new SimpleCallback() {
            @Override
            public void callback(Object t) {
                onNoticeChecked((Void) t);
            }

            public void onNoticeChecked(Void t) {
                doChannelInit(activity, initData, listener);
            }
        });
    }

    // 渠道初始化
    private void doChannelInit(final Activity activity, final InitData initData, final InitListener listener) {

        LogUtils.d(TAG, "doChannelInit() called with: activity = [" + activity + "], data = [" + initData + "], listener = [" + listener + "]");

        // Builds the channel's init config from the server's init data. The packet id and debug
        // flag are read back from the GlobalData that initData saved, which is why initData must
        // run before this step.
        final ChannelInitConfig config = new ChannelInitConfig();
        config.setAppId(initData.getChannelAppId());
        config.setAppKey(initData.getChannelAppKey());
        config.setMerId(initData.getMerId());
        config.setPacketId(DataManager.getInstance().getGlobalData(activity).getPacketId());
        config.setExtra(initData.getChannelExtra());
        config.setDebug(DataManager.getInstance().getGlobalData(activity).isDebug());

        getChannel().doInit(activity, config, new ChannelInitListener() {
            @Override
            public void onSuccess(ChannelInitResult result) {
                // Only channel success marks the SDK as initialized. The H5 URL from the init data
                // is handed to the game inside InitResult.
                callbackInitSuccess(listener, new InitResult(initData.getH5Url()));
            }

            @Override
            public void onFailed(String msg) {
                callbackInitFailed(activity, listener, msg);
            }
        });
    }

    /**
     * 登录接口
     */
    public void login(final Activity activity, final LoginListener listener) {

        LogUtils.d(TAG, "login() called with: activity = [" + activity + "], listener = [" + listener + "]");
        // Login runs the channel's own login first. A channel success goes to doSuperLogin for the
        // server login, and a switch-account success does the same with switchAccount set to true.
        ContextHolder.setActivity(activity);
        currentActivity = activity;

        // A not-initialized state is reported through handleLoginError with the dialog enabled.
        // When login retry is configured, the dialog's main button calls login again, which checks
        // init again.
        if (!isInitialized()) {
            handleLoginError(activity, listener, ResourceUtils.getString(activity, "super_error_not_init"), true);
            return;
        }

        getChannel().doLogin(activity, new ChannelLoginListener() {
            @Override
            public void onSuccess(final ChannelUserInfo channelInfo) {
                doSuperLogin(activity, channelInfo, false, listener);
            }

            @Override
            public void onCancel() {
                callbackLoginCancel(listener);
            }

            @Override
            public void onFailed(String msg) {
                handleLoginError(activity, listener, msg, false);
            }

            @Override
            public void onSwitchAccount() {
                // callbackSwitchAccount logs out the stored user before the listener hears
                // onSwitchAccount.
                callbackSwitchAccount(listener);
            }

            @Override
            public void onSwitchAccountSuccess(final ChannelUserInfo channelInfo) {
                doSuperLogin(activity, channelInfo, true, listener);
            }
        });
    }

    /**
     * 超级登录接口
     *
     * @param activity      传入的上下文
     * @param channelInfo   渠道登录用户信息
     * @param switchAccount 是否切换账号登录
     * @param listener      登录监听
     */
    private void doSuperLogin(final Activity activity, final ChannelUserInfo channelInfo, final boolean switchAccount, final LoginListener listener) {
        LogUtils.d(TAG, "doSuperLogin: activity: " + activity + ", config: " + channelInfo + ", switchAccount: " + switchAccount + ", listener: " + listener);

        // 防连续点击快速访问
        synchronized (loginLock) {
            // Guarding here, after the channel login, lets the channel login open again while only
            // one server login runs. A channel success that arrives during a running login is
            // dropped with a warning, and the listener hears nothing about it.
            if (loginRunning) {
                LogUtils.w(TAG, "doSuperLogin: 正在登录超级SDK,请勿重复");
                return;
            }
            loginRunning = true;
        }
        // 3秒之后清除登录状态
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                if (loginRunning) {
                    loginRunning = false;
                }
            }
        }, 3000, true);

        LoginManager.login(activity, channelInfo, new ApiCallback() {
            @Override
            public void onSuccess(Object t) {
                onUserData((UserData) t);
            }

            public void onUserData(UserData data) {
                // Builds UserInfo from two sources. Open id, name, token, sign, extra, area and
                // timestamp come from the server. Age, first-open and the bound-account flags come
                // from the channel's login info.
                final UserInfo user = new UserInfo(data.getOpenId(), data.getUsername(), data.getToken(), data.getSign(),
                        data.getExtra(), data.getAreaId(), channelInfo.getAge(), data.getTimestamp(),
                        channelInfo.isFirstOpen(), channelInfo.isBoundGoogle(), channelInfo.isBoundFacebook(),
                        channelInfo.isBoundTwitter(),channelInfo.isBoundLine(), channelInfo.isBoundApple(),
                        channelInfo.isBoundNaver(), channelInfo.isBoundOneStore());

                // Cleared before the listener is called, so a game that starts another login from
                // inside its callback is not blocked by the guard.
                loginRunning = false;

                if (switchAccount) {
                    callbackSwitchAccountSuccess(listener, user);
                } else {
                    callbackLoginSuccess(listener, user);
                }
            }

            @Override
            public void onError(ExError error) {
                loginRunning = false;

                // A server failure during an account switch gives the listener onSwitchAccount
                // instead of onFailed, and the stored user is logged out. No dialog is shown on
                // this path.
                if (switchAccount) {
                    callbackSwitchAccount(listener);
                } else {
                    // Normal login failures always take the dialog path with showDialog set to
                    // true. The server error decides whether a contact button is offered.
                    showLoginErrorDialog(activity, listener, error.getMsg(), true, error.shouldShowCustomService());
                }
            }
        });
    }


    public void getServerInfo(final Activity activity, final SuperCallback<ServerInfo> callback) {

        // getServerInfo and switchServer check init first and then login. A missing login is
        // reported with the super_error_param_wrong string. These failure callbacks are called
        // directly on the caller's thread, not posted to the UI thread.
        LogUtils.d(TAG, "getServerInfo() called with: activity = [" + activity + "], callback = [" + callback + "]");
        if (!isInitialized()) {
            LogUtils.w(TAG, "getServerInfo onFail: not init");
            if (callback != null) {
                callback.onFail(ResourceUtils.getString(activity, "super_error_not_init"));
            }
            return;
        }

        if (!DataManager.getInstance().isLoggedIn(activity)) {
            LogUtils.w(TAG, "getServerInfo onFail: not login");
            if (callback != null) {
                callback.onFail(ResourceUtils.getString(activity, "super_error_param_wrong"));
            }
            return;
        }

        getChannel().doGetServerInfo(activity, callback);
    }

    public void switchServer(final Activity activity, String zone, final SuperCallback<Void> callback) {
        LogUtils.d(TAG, "switchServer() called with: activity = [" + activity + "], zone = [" + zone + "], callback = [" + callback + "]");
        if (!isInitialized()) {
            LogUtils.w(TAG, "switchServer onFail: not init");
            if (callback != null) {
                callback.onFail(ResourceUtils.getString(activity, "super_error_not_init"));
            }
            return;
        }

        if (!DataManager.getInstance().isLoggedIn(activity)) {
            LogUtils.w(TAG, "switchServer onFail: not login");
            if (callback != null) {
                callback.onFail(ResourceUtils.getString(activity, "super_error_param_wrong"));
            }
            return;
        }

        // The zone string is passed to the channel unchanged. It is not checked for null or empty
        // here.
        getChannel().switchZone(activity, zone, callback);
    }

    public String getCurrentZone() {
        return getChannel().getCurrentZone();
    }

    /**
     * 获取商品缓存
     */
    private Map<String, ProductInfo> getProductCache() {
        // Created lazily on the first lookup or store.
        if (productCache == null) {
            productCache = new TreeMap<String, ProductInfo>();
        }
        return productCache;
    }

    public void doQueryProductList(final Activity activity, final List<String> cpList, final ProductQueringListener listener) {
        // Answers from the cache where it can and fetches the rest. Example: cpList [A, B] with A
        // cached gives cacheList [A] and subList [B]. Only B is fetched, and the listener finally
        // gets A's cached entry followed by B. A not-initialized state, or a null or empty cpList,
        // reports null rather than an empty list.
        LogUtils.d(TAG, "doQueryProductList() called with: activity = [" + activity + "], cpList = [" + cpList + "], listener = [" + listener + "]");

        if (!isInitialized()) {
            LogUtils.w(TAG, "doQueryProductList onFail: not init");
            callbackProductQueryFinished(listener, null);
            return;
        }

        if (cpList == null || cpList.isEmpty()) {
            LogUtils.w(TAG, "doQueryProductList onFail: cpList is empty");
            callbackProductQueryFinished(listener, null);
            return;
        }

        // The activity is recorded only after the input checks pass, unlike pay, which records it
        // before checking.
        ContextHolder.setActivity(activity);
        currentActivity = activity;

        final List<ProductInfo> cacheList = new ArrayList<ProductInfo>();
        final List<String> subList = new ArrayList<String>();
        for (String key : cpList) {
            // Empty ids are skipped. A list made only of empty ids therefore leaves subList empty
            // and sends no query.
            if (TextUtils.isEmpty(key)) continue;
            ProductInfo value = getProductCache().get(key);

            if (value == null) {
                subList.add(key);
            } else {
                cacheList.add(value);
            }
        }

        // 返回缓存的数据，同时查询没有命中缓存的
        LogUtils.d(TAG, "doQueryProductList cache found: " + cacheList);
        LogUtils.d(TAG, "doQueryProductList query target: " + subList);
        // When every id was served from the cache, the cached list is returned and no server or
        // channel call is made.
        if (MapUtils.isEmpty(subList)) {
            LogUtils.d(TAG, "doQueryProductList onSuccess: " + cacheList);
            callbackProductQueryFinished(listener, cacheList);
            return;
        }
        queryProductsFromServer(activity, subList, cacheList, listener);
    }

    private void queryProductsFromServer(final Activity activity, final List<String> subList,
                                         final List<ProductInfo> cacheList, final ProductQueringListener listener) {

        // Two-step fetch. ProductManager maps the missing CP ids to server products, and the map's
        // keys are then used as the product ids for the channel query. A server error falls back
        // to the cached part alone, so the listener may get fewer products than it asked for.
        ProductManager.queryProducts(activity, subList, new ApiCallback() {
            @Override
            public void onSuccess(Object t) {
                // The raw Map from the callback is treated as a map from channel product id to
                // PayProduct, which matches how replaceProductPrices looks up entries.
                onProductMap((Map) t);
            }

            public void onProductMap(Map<String, PayProduct> productMap) {
                LogUtils.d(TAG, "doQueryProductList onSuccess: " + productMap);
                List<String> channelProductIdList = extractProductIds(productMap);
                LogUtils.d(TAG, "doQueryProductList channelProductIdList: " + channelProductIdList);
                queryChannelProducts(activity, channelProductIdList, cacheList, productMap, listener);
            }

            @Override
            public void onError(ExError error) {
                LogUtils.w(TAG, "doQueryProductList onError: error: " + error);
                callbackProductQueryFinished(listener, cacheList);
            }
        });
    }

    private void queryChannelProducts(final Activity activity, List<String> channelProductIdList,
                                      final List<ProductInfo> cacheList, final Map<String, PayProduct> productMap,
                                      final ProductQueringListener listener) {

        getChannel().doQueryProductList(activity, channelProductIdList, new ProductQueringListener() {
            @Override
            public void onQueryFinished(List<ProductInfo> productList) {
                LogUtils.d(TAG, "queryChannelProduct onSuccess Before Replace: " + productList);

                // A null channel result returns only the cached part. An empty list falls through
                // and also returns just the cached part, because replaceProductPrices then gives
                // an empty list.
                if (productList == null) {
                    callbackProductQueryFinished(listener, cacheList);
                    return;
                }

                // 更新缓存
                List<ProductInfo> resultList = new ArrayList<ProductInfo>();
                if (cacheList != null) {
                    resultList.addAll(cacheList);
                }

                // Channel products take the server's price and currency and are renamed to CP ids
                // before they are cached. Later lookups in doQueryProductList then hit them by the
                // id the game used.
                List<ProductInfo> replaceList = replaceProductPrices(productMap, productList);
                if (replaceList != null) {
                    resultList.addAll(replaceList);

                    for (ProductInfo product : replaceList) {
                        // put replaces any existing entry with the same CP id, so the most recent
                        // server price wins.
                        getProductCache().put(product.getProductId(), product);
                    }
                }

                LogUtils.d(TAG, "queryChannelProduct onSuccess: " + resultList);
                callbackProductQueryFinished(listener, resultList);
            }
        });
    }


    private List<String> extractProductIds(Map<String, PayProduct> productMap) {
        // Returns the map's keys in iteration order. A null or empty map gives an empty list, and
        // that empty list is still passed to the channel query.
        List<String> list = new ArrayList<String>();
        if (productMap != null && !productMap.isEmpty()) {
            for (Map.Entry<String, PayProduct> entry : productMap.entrySet()) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    private List<ProductInfo> replaceProductPrices(Map<String, PayProduct> productMap, List<ProductInfo> productList) {
        // Example: a channel product with id "ch.gem" and a server entry with price "0.99",
        // currency "USD" and CP id "gem" becomes a ProductInfo with id "gem", price "0.99" and
        // currency "USD". Channel products with no server entry are dropped. The ProductInfo
        // objects are changed in place and added as they are, not copied.
        List<ProductInfo> list = new ArrayList<ProductInfo>();

        if (productList == null || productList.isEmpty()) return list;

        if (productMap == null) return list;

        for (ProductInfo product : productList) {
            PayProduct payProduct = productMap.get(product.getProductId());
            if (payProduct == null) continue;

            // 替换为正确的价格
            product.setPrice(payProduct.getPrice());
            product.setCurrency(payProduct.getCurrency());
            product.setProductId(payProduct.getCpProductId());
            list.add(product);
        }
        return list;
    }

    /**
     * 支付接口
     *
     * @param config   支付信息
     * @param listener 支付监听器
     */
    public synchronized void pay(final Activity activity, final PayConfig config, final PayListener listener) {
        // pay is synchronized on the instance and also uses payLock. The guard is taken only after
        // the init, login and config checks pass, so those early failures never set payRunning.
        LogUtils.d(TAG, "pay() called with: activity = [" + activity + "], config = [" + config + "], listener = [" + listener + "]");

        ContextHolder.setActivity(activity);
        currentActivity = activity;

        if (!isInitialized()) {
            callbackPayFailed(activity, listener, ResourceUtils.getString(activity, "super_error_not_init"));
            return;
        }

        if (!DataManager.getInstance().isLoggedIn(activity)) {
            callbackPayFailed(activity, listener, ResourceUtils.getString(activity, "super_error_param_wrong"));
            return;
        }

        if (config == null) {
            callbackPayFailed(activity, listener, ResourceUtils.getString(activity, "super_error_param_wrong"));
            return;
        }

        // 防连续点击快速访问
        synchronized (payLock) {
            // A second pay while one is running returns with only a warning. The listener of the
            // dropped call never gets a result.
            if (payRunning) {
                LogUtils.w(TAG, "pay: 正在支付, 请勿重复...");
                return;
            }
            payRunning = true;
        }
        // 5秒之后清除支付状态
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                if (payRunning) {
                    payRunning = false;
                }
            }
        }, 5000, true);

        // 价格为空时，设置为0
        if (TextUtils.isEmpty(config.getPrice())) {
            config.setPrice("0");
            LogUtils.w(TAG, "pay: Original price is empty, set price to 0");
        }

        // This first ChannelPayConfig carries only the game's values and is used just for the
        // channel's preCZ pre-check. The config sent to doPay is built later from the server
        // order.
        ChannelPayConfig channelPayConfig = new ChannelPayConfig();
        channelPayConfig.setPrice(config.getPrice());
        channelPayConfig.setProductId(config.getProductId());
        channelPayConfig.setProductName(config.getProductName());
        channelPayConfig.setOrder(config.getCpOrder());
        channelPayConfig.setCurrency(config.getCurrency());
        channelPayConfig.setExtra(config.getExtra());
        channelPayConfig.setMark(config.getMark());
        channelPayConfig.setGameInfo(config.getGameInfo());

        getChannel().preCZ(activity, channelPayConfig, new SimpleCallback() {

            @Override
            public void callback(Object t) {
                onPreCheck((Integer) t);
            }

            public void onPreCheck(Integer result) {
                // Pre-check codes: 0 goes on to product lookup and payment. 1 reports a cancel
                // only when isCancelOnPreCheck is set and otherwise reports nothing. Any other
                // value reports a cancel. The paths for 1 and other values do not clear
                // payRunning, so only the 5-second task frees it.
                switch (result) {
                    case 0:
                        doPayWithProduct(activity, config, listener);
                        break;
                    case 1:
                        if (ConfigManager.getInstance(activity).isCancelOnPreCheck()) {
                            callbackPayCancel(activity, listener);
                        }
                        break;
                    default:
                        callbackPayCancel(activity, listener);
                        break;
                }
            }
        });
    }

    private void doPayWithProduct(final Activity activity, final PayConfig config, final PayListener listener) {

        // The loading dialog shown here is hidden by whichever step ends the flow: a failed
        // product lookup, fetchChannelPayConfig when the order succeeds, or the order error
        // handler.
        if (ConfigManager.getInstance(activity).isShowPayLoading()) {
            LoadingDialog.getInstance().show(activity);
        }

        List<String> cpProductIdList = new ArrayList<String>();
        cpProductIdList.add(config.getProductId());
        // Reuses doQueryProductList with a one-item list. A cached product skips the server and
        // channel queries, so only the order is created.
        doQueryProductList(activity, cpProductIdList, new ProductQueringListener() {
            @Override
            public void onQueryFinished(List<ProductInfo> productList) {

                // Looks up the game's CP id, which is the id that both cached products and freshly
                // replaced products carry.
                final ProductInfo validProduct = findProductById(config.getProductId(), productList);

                // This failure clears payRunning itself. With the failed-pay dialog configured,
                // the listener hears onFail only after the user closes the alert.
                if (productList == null || productList.isEmpty() || validProduct == null) {
                    payRunning = false;

                    if (ConfigManager.getInstance(activity).isShowPayLoading()) {
                        LoadingDialog.getInstance().hide();
                    }
                    final String productInvalid = ResourceUtils.getString(activity, "super_product_invalid");
                    if (ConfigManager.getInstance(activity).isShowPayFailedDialog()) {
                        SDKDialog.showAlert(activity, productInvalid, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                callbackPayFailed(activity, listener, productInvalid);
                            }
                        });
                    } else {
                        callbackPayFailed(activity, listener, productInvalid);
                    }
                    return;
                }

                // The copy carries the channel's local price and currency into order creation. The
                // original config is kept for doChannelPay, so PayResult reports the game's own
                // values.
                PayConfig newConfig = new PayConfig(config);
                newConfig.setLocalPrice(validProduct.getLocalPrice());
                newConfig.setLocalCurrency(validProduct.getLocalCurrency());

                fetchChannelPayConfig(activity, newConfig, new ApiCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        onChannelConfig((ChannelPayConfig) t);
                    }

                    public void onChannelConfig(ChannelPayConfig channelPayConfig) {
                        doChannelPay(activity, config, channelPayConfig, listener);
                    }

                    @Override
                    public void onError(final ExError error) {
                        // Order errors clear payRunning and hide the loading dialog. In the dialog
                        // branch an empty message is replaced with the super_pay_failed text, and
                        // the listener later gets that same text. Without the dialog the listener
                        // gets the raw message, which may be empty.
                        payRunning = false;

                        if (ConfigManager.getInstance(activity).isShowPayLoading()) {
                            LoadingDialog.getInstance().hide();
                        }

                        if (ConfigManager.getInstance(activity).isShowPayFailedDialog()) {
                            error.setMsg(TextUtils.isEmpty(error.getMsg()) ? ResourceUtils.getString(activity, "super_pay_failed") : error.getMsg());
                            ActionDialog cancel = ActionDialog.createCancel(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    callbackPayFailed(activity, listener, error.getMsg());
                                }
                            });
                            // When customer service is offered, cancel goes in the first action
                            // slot and customer service in the second. Otherwise the first slot is
                            // null and cancel takes the second. The last argument is cancel in
                            // both cases.
                            ActionDialog customService = error.shouldShowCustomService() ? ActionDialog.createCustomService(activity) : null;
                            SDKDialog.showActions(activity,
                                    null,
                                    error.getMsg(),
                                    customService == null ? null : cancel,
                                    customService == null ? cancel : customService,
                                    null,
                                    cancel);
                        } else {
                            callbackPayFailed(activity, listener, error.getMsg());
                        }
                    }
                });
            }
        });
    }

    private ProductInfo findProductById(String productId, List<ProductInfo> productList) {
        // Returns the first product whose id equals productId. It returns null for a null or empty
        // list, an empty productId, or no match.
        ProductInfo product = null;
        if (productList != null && !productList.isEmpty()) {
            if (!TextUtils.isEmpty(productId)) {
                for (ProductInfo pi : productList) {
                    if (TextUtils.equals(pi.getProductId(), productId)) {
                        product = pi;
                        break;
                    }
                }
            }
        }
        return product;
    }

    private void fetchChannelPayConfig(final Activity activity, final PayConfig config, final ApiCallback<ChannelPayConfig> callback) {

        // Creates the server order and turns it into the ChannelPayConfig that doPay receives.
        // Price, order number, channel product id and currency come from the order. Name, extra,
        // mark and game info come from the passed config.
        ProductManager.createOrder(activity, config, new ApiCallback() {
            @Override
            public void onSuccess(Object t) {
                onPayOrder((PayOrder) t);
            }

            public void onPayOrder(PayOrder payOrder) {
                // Loading is hidden here on success but not on error, so callers hide it in their
                // own error handlers.
                if (ConfigManager.getInstance(activity).isShowPayLoading()) {
                    LoadingDialog.getInstance().hide();
                }
                ChannelPayConfig channelPayConfig = new ChannelPayConfig();
                channelPayConfig.setPrice(payOrder.getPrice());
                channelPayConfig.setOrder(payOrder.getOrder());
                channelPayConfig.setProductId(payOrder.getChannelProductId());
                channelPayConfig.setCurrency(payOrder.getCurrency());
                channelPayConfig.setProductName(config.getProductName());
                channelPayConfig.setExtra(config.getExtra());
                channelPayConfig.setMark(config.getMark());
                channelPayConfig.setGameInfo(config.getGameInfo());

                if (callback != null) {
                    // A null callback means the built config is simply discarded.
                    callback.onSuccess(channelPayConfig);
                }
            }

            @Override
            public void onError(ExError error) {

                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    private void doChannelPay(final Activity activity, final PayConfig cpConfig, final ChannelPayConfig channelConfig, final PayListener listener) {
        LogUtils.d(TAG, "doChannelPay() called with: activity = [" + activity + "], cpConfig = [" + cpConfig + "], channelConfig = [" + channelConfig + "], listener = [" + listener + "]");

        // Each channel outcome clears payRunning before reporting, so the game may start another
        // payment from inside its callback.
        getChannel().doPay(activity, channelConfig, new ChannelPayListener() {
            @Override
            public void onSuccess(ChannelPayResult result) {
                payRunning = false;
                callbackPaySuccess(activity, listener, buildPayResult(cpConfig));
            }

            @Override
            public void onCancel() {
                payRunning = false;

                callbackPayCancel(activity, listener);
            }

            @Override
            public void onFail(String msg) {
                payRunning = false;

                // Example: a channel message "timeout" gives the listener the super_pay_failed
                // text followed by ": timeout". A null or empty message leaves just the
                // super_pay_failed text.
                msg = new StringBuilder().append(ResourceUtils.getString(activity, "super_pay_failed")).append(TextUtils.isEmpty(msg) ? "" : (": " + msg)).toString();
                callbackPayFailed(activity, listener, msg);
            }
        });
    }

    private PayResult buildPayResult(PayConfig config) {
        // Built from the game's config, not from the channel result or the server order, so it
        // echoes the price, currency, ids and mark the game sent.
        PayResult result = new PayResult();
        result.setPrice(config.getPrice());
        result.setCpOrder(config.getCpOrder());
        result.setProductId(config.getProductId());
        result.setCurrency(config.getCurrency());
        result.setMark(config.getMark());
        return result;
    }

    /**
     * 数据收集接口
     *
     * @param info 传入的角色数据
     */
    public void doCollectInfo(final Activity activity, final CollectInfo info) {
        // Returns silently when not initialized, not logged in, or when info is null. Otherwise
        // the info goes to the server through LoginManager with no callback, and then to the
        // channel.
        if (!isInitialized()) {
            return;
        }

        if (!DataManager.getInstance().isLoggedIn(activity)) {
            return;
        }

        if (info == null) return;

        LoginManager.collectInfo(activity, info, null);

        getChannel().doCollectInfo(activity, info);
    }

    /**
     * 进入用户中心
     */
    public void doEnterUserCenter(Activity activity, final GameInfo gameInfo) {
        LogUtils.d(TAG, "doEnterUserCenter");

        // The user center, customer service and community entries return silently before init and
        // report nothing.
        if (!isInitialized()) {
            return;
        }

        getChannel().doEnterUserCenter(activity, gameInfo);
    }

    /**
     * 获取客服
     */
    public void doGetCustomService(Activity ctx, final GameInfo gameInfo) {
        LogUtils.d(TAG, "doGetCustomService");

        if (!isInitialized()) {
            return;
        }

        getChannel().doGetCustomService(ctx, gameInfo);
    }

    /**
     * 进入评价
     */
    public void gotoReview(Activity activity, ReviewListener listener) {
        LogUtils.d(TAG, "gotoReview");

        // A not-initialized state is reported as onClickNextTime, called directly on the caller's
        // thread.
        if (!isInitialized()) {
            if (listener != null) {
                listener.onClickNextTime();
            }
            return;
        }

        getChannel().gotoReview(activity, listener);
    }

    /**
     * 打开社区
     */
    public void openCommunity(Activity activity, CommunityInfo info) {
        LogUtils.d(TAG, "openCommunity");

        if (!isInitialized()) {
            return;
        }

        getChannel().openCommunity(activity, info);
    }


    public void openOfficial(Activity activity, GameInfo gameInfo) {
        LogUtils.d(TAG, "openOfficial");

        // Unlike most entries, openOfficial has no init check and goes straight to the channel.
        getChannel().openOfficial(activity, gameInfo);
    }


    /**
     * 切换账号
     */
    public void doSwitchAccount(Activity activity) {
        LogUtils.d(TAG, "doSwitchAccount activity: " + activity);

        // The switch-account request is silently ignored unless the SDK is initialized and a user
        // is logged in.
        if (!isInitialized()) {
            return;
        }

        if (!DataManager.getInstance().isLoggedIn(activity)) {
            return;
        }

        getChannel().doSwitchAccount(activity);
    }


    public void getUserBindInfo(Activity activity, SuperCallback<UserBindInfo> callback) {
        LogUtils.d(TAG, "getUserBindInfo");

        // Only login is checked here, not init. A missing login calls onFail directly with the
        // super_error_param_wrong text.
        if (!DataManager.getInstance().isLoggedIn(activity)) {
            if (callback != null) {
                callback.onFail(ResourceUtils.getString(activity, "super_error_param_wrong"));
            }
            return;
        }
        getChannel().getCurrentUserBindInfo(activity, callback);
    }

    public void doExit(Activity activity, final ExitListener listener) {
        LogUtils.d(TAG, "doExit");

        // Exit has no init check. The listener hears onExit on the UI thread only when the channel
        // reports an exit.
        getChannel().doExit(activity, new ChannelExitListener() {
            @Override
            public void onExit() {
                callbackExit(listener);
            }
        });
    }


    public void doShare(final Activity activity, final ShareConfig shareConfig, final ShareListener listener) {

        LogUtils.d(TAG, "doShare config: " + shareConfig);

        if (!isInitialized()) {
            callbackShareFailed(listener, ResourceUtils.getString(activity, "super_error_not_init"));
            return;
        }

        if (!DataManager.getInstance().isLoggedIn(activity)) {
            callbackShareFailed(listener, ResourceUtils.getString(activity, "super_error_param_wrong"));
            return;
        }

        // One channel listener serves both branches below and maps each channel outcome onto the
        // game's listener on the UI thread.
        final ChannelShareListener channelListener = new ChannelShareListener() {
            @Override
            public void onSuccess() {
                callbackShareSuccess(listener);
            }

            @Override
            public void onCancel() {
                callbackShareCancel(listener);
            }

            @Override
            public void onFail(String msg) {
                callbackShareFailed(listener, msg);
            }
        };

        // When the channel enables super share, the share content comes from the server through
        // ShareManager. Otherwise a config is built only from the caller's type and platform. In
        // both branches the caller's bitmap is copied over.
        if (getChannel().enableSuperShare()) {
            ShareManager.requestShareInfo(activity, shareConfig, new ApiCallback() {
                @Override
                public void onSuccess(Object t) {
                    onShareInfo((ShareInfo) t);
                }

                public void onShareInfo(ShareInfo shareInfo) {

                    ShareConfig config = ShareConfig.create(shareInfo);
                    // A null config built from the server's share info fails with the
                    // super_error_param_wrong text.
                    if (config == null) {
                        callbackShareFailed(listener, ResourceUtils.getString(activity, "super_error_param_wrong"));
                        return;
                    }
                    config.setBitmap(shareConfig.getBitmap());

                    getChannel().doShare(activity, config, channelListener);
                }

                @Override
                public void onError(ExError error) {
                    // An empty server error message is replaced with the super_error_param_wrong
                    // text.
                    callbackShareFailed(listener, TextUtils.isEmpty(error.getMsg()) ? ResourceUtils.getString(activity, "super_error_param_wrong") : error.getMsg());
                }
            });
        } else {
            ShareConfig superConfig = ShareConfig.create(shareConfig.getType(), shareConfig.getPlatform());
            superConfig.setBitmap(shareConfig.getBitmap());

            getChannel().doShare(activity, superConfig, channelListener);
        }
    }

    public void loadAdVideo(Activity activity) {
        // The shorter overloads of loadAdVideo and playAdVideo pass a null zone id to the channel.
        loadAdVideo(activity, null);
    }

    public void loadAdVideo(Activity activity, String zoneId) {
        LogUtils.d(TAG, "loadAdVideo activity: " + activity + ", param: " + zoneId);

        getChannel().loadAdVideo(activity, zoneId);
    }

    // 播放广告
    public void playAdVideo(Activity activity, PlayAdVideoListener listener) {
        playAdVideo(activity, null, listener);
    }

    public void playAdVideo(Activity activity, String zoneId, PlayAdVideoListener listener) {
        LogUtils.d(TAG, "playAdVideo activity: " + activity + ", param: " + zoneId);

        getChannel().playAdVideo(activity, zoneId, listener);
    }

    /**
     * 是否支持切换账号
     */
    public boolean hasSwitchAccount(Context ctx) {
        return getChannel().hasSwitchAccount(ctx);
    }

    /**
     * 是否支持进入用户中心
     */
    public boolean hasUserCenter(Context ctx) {
        return getChannel().hasUserCenter(ctx);
    }

    /**
     * 请求权限
     */
    public void requestPermission(final Context context, final PermissionOps ops, final PermissionListener listener) {
        // Adapts PermissionHelper's callback to the game's listener. A null listener is allowed,
        // and results pass through unchanged without switching threads.
        PermissionHelper.getInstance().requestPermission(context, ops, new IPermissionRequestCallback() {
            @Override
            public void onFinished(String permission, boolean hasPermission) {
                if (listener != null) {
                    listener.onFinished(permission, hasPermission);
                }
            }
        });
    }

    /**
     * 请求多个权限
     */
    public void requestPermissions(final Context context, final List<PermissionOps> opsList, final MultiplePermissionsListener listener) {
        PermissionHelper.getInstance().requestPermissions(context, opsList, new IMultiplePermissionsRequestCallback() {
            @Override
            public void onFinished(List<PermissionResult> results) {
                if (listener != null) {
                    listener.onFinished(results);
                }
            }
        });
    }

    /**
     * 语言切换
     */
    public boolean changeLanguage(Context ctx, int language) {
        // Returns true only when the channel supports multiple languages. In that case the
        // language is saved and applied to ctx, and it is forwarded to the channel only when ctx
        // is an Activity. Otherwise nothing changes and false is returned.
        boolean changedLanguage = false;
        if (getChannel().supportMultiLanguage(ctx)) {
            ContextHolder.setLanguage(ctx, language);
            LanguageUtils.changeLanguage(ctx, language, false);

            if (ctx instanceof Activity) {
                getChannel().changeLanguage((Activity) ctx, language);
            }
            changedLanguage = true;
        }
        return changedLanguage;
    }

    public boolean isFirstOpen(Context context) {
        return ContextHolder.isFirstOpen(context);
    }

    /**
     * 绑定接口
     */
    public void doBind(Activity activity, final BindConfig config, final BindListener listener) {
        LogUtils.d(TAG, "doBind activity: " + activity + ", config: " + config + ", listener: " + listener);
        // doBind passes the game's listener to the channel unchanged, with no init or login check.
        // bindTwitter instead wraps its callback so that results reach the UI thread.
        getChannel().doBind(activity, config, listener);
    }

    public void bindTwitter(Activity activity, final Callback<Void> callback) {
        getChannel().bindTwitter(activity, new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callbackBindTwitterSuccess(callback, data);
            }

            @Override
            public void onFail(int code, String msg) {
                callbackBindTwitterFailed(callback, code, msg);
            }
        });
    }

    /**
     * 打开网页
     *
     * @param ctx     传入对应上下文，若不传用applicationContext
     * @param url     传入对应url
     * @param autoIn  true-应用内打开 false-默认浏览器打开
     */
    public void openUrl(Context ctx, String url, boolean autoIn) {
        // A null ctx falls back to the stored app context, and an empty URL does nothing. autoIn
        // picks the in-app web activity over the system browser.
        if (ctx == null) {
            ctx = ContextHolder.getContext();
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (autoIn) {
            CommonWebActivity.start(ctx, null, url, false);
        } else {
            AppUtils.openUrlByBrowser(ctx, url);
        }
    }

    public void requestPreRegistrationReward(final Activity activity, final PayConfig config, final boolean showLoading, final SuperCallback<Void> callback) {
        // Follows pay's product lookup and order creation, but has no init check and no payRunning
        // guard. It ends with the channel's getPreRegistrationReward instead of doPay.
        LogUtils.d(TAG, "requestPreRegistrationReward: activity: " + activity + ", config: " + config + ", showLoading: " + showLoading + ", callback: " + callback);

        if (!DataManager.getInstance().isLoggedIn(activity)) {
            if (callback != null) {
                callback.onFail(ResourceUtils.getString(activity, "super_error_param_wrong"));
            }
            return;
        }

        List<String> cpProductIdList = new ArrayList<String>();
        cpProductIdList.add(config.getProductId());

        // The loading dialog here depends only on showLoading, not on ConfigManager, and every
        // outcome below hides it under the same flag.
        if (showLoading) {
            LoadingDialog.getInstance().show(activity);
        }
        doQueryProductList(activity, cpProductIdList, new ProductQueringListener() {
            @Override
            public void onQueryFinished(List<ProductInfo> productList) {
                final ProductInfo validProduct = findProductById(config.getProductId(), productList);
                if (productList == null || productList.isEmpty() || validProduct == null) {
                    if (showLoading) {
                        LoadingDialog.getInstance().hide();
                    }
                    final String productInvalid = ResourceUtils.getString(activity, "super_product_invalid");
                    if (ConfigManager.getInstance(activity).isShowPayFailedDialog()) {
                        SDKDialog.showAlert(activity, productInvalid, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                callbackFail(callback, productInvalid);

                            }
                        });
                    } else {
                        callbackFail(callback, productInvalid);
                    }
                    return;
                }

                PayConfig newConfig = new PayConfig(config);
                newConfig.setLocalPrice(validProduct.getLocalPrice());
                newConfig.setLocalCurrency(validProduct.getLocalCurrency());
                fetchChannelPayConfig(activity, newConfig, new ApiCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        onChannelConfig((ChannelPayConfig) t);
                    }

                    public void onChannelConfig(ChannelPayConfig channelPayConfig) {
                        // The channel reward call receives the ChannelPayConfig built from the
                        // server order. Its success and failure both reach the caller through the
                        // UI-thread helpers.
                        getChannel().getPreRegistrationReward(activity, channelPayConfig, new SuperCallback() {
                            @Override
                            public void onSuccess(Object t) {
                                onReward((Void) t);
                            }

                            public void onReward(Void result) {
                                if (showLoading) {
                                    LoadingDialog.getInstance().hide();
                                }
                                callbackSuccess(callback, result);
                            }

                            @Override
                            public void onFail(String msg) {
                                if (showLoading) {
                                    LoadingDialog.getInstance().hide();
                                }

                                callbackFail(callback, msg);
                            }
                        });

                    }

                    @Override
                    public void onError(final ExError error) {
                        if (showLoading) {
                            LoadingDialog.getInstance().hide();
                        }
                        // Unlike pay, order errors here always show the action dialog, whatever
                        // isShowPayFailedDialog says, and an empty message is not replaced.
                        ActionDialog cancel = ActionDialog.createCancel(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                callbackFail(callback, error.getMsg());
                            }
                        });
                        ActionDialog customService = error.shouldShowCustomService() ? ActionDialog.createCustomService(activity) : null;
                        SDKDialog.showActions(activity,
                                null,
                                error.getMsg(),
                                customService == null ? null : cancel,
                                customService == null ? cancel : customService,
                                null,
                                cancel);

                    }
                });
            }
        });
    }

    public void translate(Activity activity, TranslationConfig config, final SimpleCallback<TranslationResult> callback) {
        getChannel().translate(activity, config, callback);
    }

    public void setQuestionnaireCallback(SimpleCallback<String> callback) {
        getChannel().setQuestionnaireCallback(callback);
    }

    //---------------------------  Util Methods  -----------------------------//

    /**
     * 获取国家码
     */
    public String getCountryCode(Context context) {
        // The context argument is not used. The country comes from LanguageUtils.getLocalCountry.
        return LanguageUtils.getLocalCountry();
    }

    public String getAdId() {
        return ContextHolder.getAdId(ContextHolder.getContext());
    }

    public AppInfo getAppInfo(Context context) {
        // Builds a new AppInfo on each call from device, network, app and system values, plus the
        // stored language and the country code.
        AppInfo info = new AppInfo();
        info.setDeviceId(DeviceUtils.getDeviceId(context));
        info.setDeviceModel(DeviceUtils.getModel());
        info.setNetworkType(NetworkUtils.getNetworkType(context));
        info.setMacAddress(DeviceUtils.getMacAddress(context));
        info.setResolution(DeviceUtils.getResolution(context));
        // The SDK version reported here is the one in Constants.VersionInfo.
        info.setSdkVersionCode(Constants.VersionInfo.VERSION_CODE);
        info.setSdkVersionName(Constants.VersionInfo.VERSION_NAME);
        info.setAppVersionName(DeviceUtils.getAppVersionName(context));
        info.setAppVersionCode(DeviceUtils.getAppVersionCode(context));
        info.setSysVersionName(DeviceUtils.getSysVersionName());
        info.setSysVersionCode(DeviceUtils.getSysVersionCode());
        info.setLanguage(ContextHolder.getLanguage(context));
        info.setCountryCode(getCountryCode(context));
        return info;
    }

    /**
     * 检查初始化状态
     */
    public boolean isInitialized() {
        // Both conditions must hold: initSuccess must be set by a completed or restored init, and
        // DataManager must still return init data for the stored app context.
        return initSuccess && DataManager.getInstance().getInitData(ContextHolder.getContext()) != null;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    //---------------------------  数据初始化  -----------------------------//
    private void initData(Activity activity, final String appId, final String signKey, final String packetId, final boolean debug, final SimpleCallback<Void> initCallback) {
        LogUtils.d(TAG, "initData() called with: activity = [" + activity + "], appId = [" + appId + "], signKey = [***], packetId = [" + packetId + "], debug = [" + debug + "]");

        // Resets any login or pay guard left from an earlier session, since init clears all stored
        // data just below.
        loginRunning = false;
        payRunning = false;

        // 清除缓存
        DataManager.getInstance().clearAll(activity);

        // Global data is filled in only after clearAll, then saved. The stored packet id comes from
        // resolvePacketId, so a local packet id takes precedence over the config's one.
        GlobalData global = DataManager.getInstance().getGlobalData(activity);
        global.setAppId(appId);
        global.setSignKey(signKey);
        global.setPacketId(resolvePacketId(activity, packetId));
        global.setDebug(debug);
        global.setScreenOrientation(ContextHolder.getScreenOrientation(activity));
        global.setLanguage(ContextHolder.getLanguage(activity));
        // Saved only after every GlobalData field is set. doChannelInit later reads the packet id
        // and debug flag back from this data.
        DataManager.getInstance().saveCache(activity);
        ContextHolder.setLanguage(activity, ContextHolder.getLanguage(activity));

        // Debug configs show a warning toast on every init.
        if (debug) {
            ToastUtils.show(activity, "EwWarning: Debug Mode!");
        }

        // With OAID enabled, the OAID is saved as the ad id when one is found, and init continues
        // inside the async callback. Otherwise the advertising id is read synchronously on this
        // worker thread, saved as returned, and init continues at once.
        if (ConfigManager.getInstance(ContextHolder.getContext()).isOaidEnabled()) {
            new OaidHelper().getDeviceIds(ContextHolder.getContext(), new SimpleCallback() {
                @Override
                public void callback(Object t) {
                    onDeviceIds((DeviceIds) t);
                }

                public void onDeviceIds(DeviceIds deviceIds) {
                    // A null result or an empty OAID saves nothing but still continues init, so a
                    // missing id does not stall the chain.
                    if (deviceIds != null && !TextUtils.isEmpty(deviceIds.getOaId())) {
                        String oaId = deviceIds.getOaId();
                        LogUtils.d(TAG, "OaId: " + oaId);
                        ContextHolder.saveAdId(activity, oaId);
                    }
                    initCallback.callback(null);
                }
            });
        } else {
            String adId = AdvertisingIdUtils.getAdvertisingId(activity);
            LogUtils.d(TAG, "AdId: " + adId);
            ContextHolder.saveAdId(activity, adId);
            initCallback.callback(null);
        }
    }

    /**
     * 以下是生命周期方法
     */
    public void onAppCreate(Context ctx) {
        Log.w(TAG, "onApplicationCreate() called with: ctx = [" + ctx + "]");
        // Overwrites any stored context with the app context, unlike init, which only fills an
        // empty one. Registering this object for activity lifecycle callbacks lets
        // onActivityCreated and onActivitySaveInstanceState carry initSuccess across recreation.
        ContextHolder.setContext(ctx.getApplicationContext());

        // 服务前置初始化
        ServiceManager.getInstance().init(ctx);

        // 注册生命周期监听
        if (ctx.getApplicationContext() instanceof Application) {
            ((Application) ctx.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        }

        // 渠道调用
        getChannel().onAppCreate(ctx.getApplicationContext());

        // The locale is set up before the language switch below. Before Android 7.0 the language
        // is applied to this context here. From 7.0 on it is applied in attachBaseContextInternal
        // instead.
        ContextHolder.initLocale(ctx);

        // 7.0以下在此切换语言
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N &&
                getChannel().supportMultiLanguage(ctx)) {
            LanguageUtils.changeLanguage(ctx, ContextHolder.getLanguage(ctx), true);
        }
    }

    public Context onAttachBaseContext(final Context context) {
        // onAttachBaseContext always records the context. Calling attachBaseContextInternal with
        // false only computes the returned context.
        return attachBaseContextInternal(context, true);
    }

    public Context attachBaseContextInternal(final Context context, boolean attachBaseContext) {
        Log.w(TAG, "onAttachBaseContext() called with: ctx = [" + context + "]");
        if (attachBaseContext) {
            ContextHolder.attachBaseContext(context);
        }
        // Returns a context with the stored language only on Android 7.0 or later, when the
        // channel supports multiple languages and asks for the change at app creation. Otherwise
        // the given context is returned unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                getChannel().supportMultiLanguage(context)
                && getChannel().changeLanguageOnAppCreate(context)
                ? LanguageUtils.changeLanguage(context, ContextHolder.getLanguage(context), false)
                : context;
    }

    public void onCreate(Activity activity) {
        LogUtils.d(TAG, "onCreate() called with: activity = [" + activity + "]");
        // onCreate always updates currentActivity. onResume below does so only for the main
        // activity.
        currentActivity = activity;
        getChannel().onCreate(activity);
    }

    public void onResume(Activity activity) {
        LogUtils.d(TAG, "onResume() called with: activity = [" + activity + "]");

        if (ContextHolder.isMainActivity(activity)) {
            currentActivity = activity;
        }

        getChannel().onResume(activity);
    }

    public void onStart(Activity activity) {
        LogUtils.d(TAG, "onStart() called with: activity = [" + activity + "]");
        // The lifecycle hooks from here down only log and forward the event to the channel.
        getChannel().onStart(activity);
    }

    public void onRestart(Activity activity) {
        LogUtils.d(TAG, "onRestart() called with: activity = [" + activity + "]");
        getChannel().onRestart(activity);
    }

    public void onPause(Activity activity) {
        LogUtils.d(TAG, "onPause() called with: activity = [" + activity + "]");
        getChannel().onPause(activity);
    }

    public void onStop(Activity activity) {
        LogUtils.d(TAG, "onStop() called with: activity = [" + activity + "]");
        getChannel().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        LogUtils.d(TAG, "onDestroy() called with: activity = [" + activity + "]");
        getChannel().onDestroy(activity);
    }

    public void onBackPressed(Activity activity) {
        LogUtils.d(TAG, "onBackPressed() called with: activity = [" + activity + "]");
        getChannel().onBackPressed(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        LogUtils.d(TAG, "onNewIntent() called with: activity = [" + activity + "]");
        getChannel().onNewIntent(activity, intent);
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "onActivityResult() called with: activity = [" + activity + "], requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // The channel's boolean result is returned to the caller unchanged.
        return getChannel().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d(TAG, "onRequestPermissionsResult() called with: activity = [" + activity + "], requestCode = [" + requestCode + "], permissions = [" + Arrays.toString(permissions) + "], grantResults = [" + Arrays.toString(grantResults) + "]");
        getChannel().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    //---------------------------  Private Methods  -----------------------------//

    // 获取渠道包ID
    private String resolvePacketId(Context ctx, String packetId) {
        // 优先读取本地通道
        String localPacketId = ContextHolder.getLocalPacketId(ctx);
        // Example: a local packet id "p2" with config packet id "p1" gives "p2". An empty local
        // value gives "p1".
        if (!StringUtils.isEmpty(localPacketId)) {
            return localPacketId;
        }
        return packetId;
    }

    //---------------------------  Listener Callbacks  -----------------------------//
    private void callbackInitSuccess(final InitListener listener, final InitResult result) {
        LogUtils.d(TAG, "callbackInitSuccess() called with: listener = [" + listener + "], result = [" + result + "]");

        // The flags are set before the null-listener check, so init counts as done even when no
        // listener was given.
        initRunning = false;
        initSuccess = true;

        if (listener == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    private void callbackInitFailed(final Activity activity, final InitListener listener, final String msg) {
        LogUtils.w(TAG, "callbackInitFailed() called with: activity = [" + activity + "], listener = [" + listener + "], errorMsg = [" + msg + "]");

        // Only initRunning is cleared, and initSuccess stays false. When the init-failure dialog
        // is configured, the dialog replaces the listener call, so onFailed is not sent on that
        // path.
        initRunning = false;

        if (ConfigManager.getInstance(null).isShowInitFailedDialog()) {
            showInitFailedDialog(activity, listener, msg);
            return;
        }

        if (listener == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(msg);
            }
        });
    }

    /**
     * Retry restarts from initSdk. It skips initData and activation, so the data stored by the
     * first attempt is reused. The third handler also retries.
     */
    private void showInitFailedDialog(final Activity activity, final InitListener listener, final String msg) {
        SDKDialog.showChoice(activity,
                msg,
                ResourceUtils.getString(activity, "super_exit"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The exit button quits the app through AppUtils.exitApp without telling
                        // the listener.
                        AppUtils.exitApp(activity);
                    }
                },
                ResourceUtils.getString(activity, "super_retry"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        initSdk(activity, listener);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        initSdk(activity, listener);
                    }
                });
    }

    private void callbackLoginSuccess(final LoginListener listener, final UserInfo user) {
        LogUtils.d(TAG, "callbackLoginSuccess() called with: listener = [" + listener + "], user = [" + user + "]");

        if (listener == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(user);
            }
        });
    }

    private void handleLoginError(final Activity activity, final LoginListener listener, final String msg, boolean showDialog) {
        // handleLoginError never offers the contact button. Only server login errors can pass
        // shouldShowCustomService.
        showLoginErrorDialog(activity, listener, msg, showDialog, false);
    }

    /**
     * When showDialog is false or the config disables login dialogs, the listener gets onFailed
     * straight away. With retry enabled, the main button reruns login from the start, and only
     * cancel reports the failure. Without retry, the main button reports the failure. The contact
     * button opens customer service and reports nothing.
     */
    private void showLoginErrorDialog(final Activity activity, final LoginListener listener, final String msg, boolean showDialog, boolean shouldShowCustomService) {
        if (!showDialog || !ConfigManager.getInstance(activity).isShowLoginFailedDialog()) {
            callbackLoginFailed(listener, msg);
            return;
        }

        final boolean retry = ConfigManager.getInstance(activity).isLoginRetryEnabled();
        // The main button reads super_retry or super_sure depending on the retry setting. Every
        // button closes the dialog before it acts.
        final ActionDialog mainAction = new ActionDialog(ResourceUtils.getString(activity, retry ? "super_retry" : "super_sure"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (retry) {
                            login(activity, listener);
                        } else {
                            callbackLoginFailed(listener, msg);
                        }
                    }
                });
        final ActionDialog cancelAction = retry ? new ActionDialog(ResourceUtils.getString(ContextHolder.getContext(), "super_cancel"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callbackLoginFailed(listener, msg);
                    }
                }) : null;
        ActionDialog contactAction = shouldShowCustomService ? new ActionDialog(ResourceUtils.getString(ContextHolder.getContext(), "super_contact_us"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doGetCustomService(activity, null);
                    }
                }) : null;

        // With retry, cancel fills the first slot and the last argument, and the contact button
        // sits in the third slot. Without retry, the contact button takes the second slot when
        // present, and mainAction is the last argument.
        if (retry) {
            SDKDialog.showActions(activity,
                    null,
                    msg,
                    cancelAction,
                    mainAction,
                    contactAction,
                    cancelAction);
        } else {
            SDKDialog.showActions(activity,
                    null,
                    msg,
                    contactAction == null ? null : mainAction,
                    contactAction == null ? mainAction : contactAction,
                    null,
                    mainAction);
        }
    }

    private void callbackLoginFailed(final LoginListener listener, final String msg) {
        LogUtils.w(TAG, "callbackLoginFailed() called with: listener = [" + listener + "], errorMsg = [" + msg + "]");

        if (listener == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(msg);
            }
        });
    }

    private void callbackLoginCancel(final LoginListener listener) {
        LogUtils.w(TAG, "callbackLoginCancel() called with: listener = [" + listener + "]");

        if (listener == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    private void callbackSwitchAccount(final LoginListener listener) {
        LogUtils.d(TAG, "callbackSwitchAccount() called with: listener = [" + listener + "]");
        // Logs out the stored user even when the listener is null.
        DataManager.getInstance().logout(ContextHolder.getContext());

        if (listener == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSwitchAccount();
            }
        });
    }

    private void callbackSwitchAccountSuccess(final LoginListener listener, final UserInfo user) {
        LogUtils.d(TAG, "callbackSwitchAccountSuccess() called with: listener = [" + listener + "], user = [" + user + "]");

        if (listener == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSwitchAccountSuccess(user);
            }
        });
    }

    private void callbackProductQueryFinished(final ProductQueringListener listener, final List<ProductInfo> productList) {

        LogUtils.d(TAG, "callbackProductQueryFinished() called with: listener = [" + listener + "], productList = [" + productList + "]");

        // Posts the product list to the UI thread. A null list is the failure signal used by
        // doQueryProductList.
        if (listener == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onQueryFinished(productList);
            }
        });
    }


    private void callbackPaySuccess(final Activity activity, final PayListener listener, final PayResult result) {
        LogUtils.d(TAG, "callbackPaySuccess() called with: activity = [" + activity + "], listener = [" + listener + "], result = [" + result + "]");

        // The pay, exit and share helpers all drop the call for a null listener and post the rest
        // to the UI thread. None of them touch payRunning, so the pay flow clears it before
        // calling them.
        if (listener == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    private void callbackPayFailed(Activity activity, final PayListener listener, final String msg) {
        LogUtils.w(TAG, "callbackPayFailed() called with: listener = [" + listener + "], errorMsg = [" + msg + "]");

        if (listener == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onFail(msg);
            }
        });
    }

    private void callbackPayCancel(final Activity activity, final PayListener listener) {
        LogUtils.w(TAG, "callbackPayCancel() called with: listener = [" + listener + "]");

        if (listener == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    private void callbackExit(final ExitListener listener) {
        LogUtils.d(TAG, "callbackExit() called with: listener = [" + listener + "]");

        if (listener == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onExit();
            }
        });
    }

    private void callbackShareSuccess(final ShareListener listener) {
        LogUtils.d(TAG, "callbackShareSuccess() called with: listener = [" + listener + "]");

        if (listener == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    private void callbackShareCancel(final ShareListener listener) {
        LogUtils.w(TAG, "callbackShareCancel() called with: listener = [" + listener + "]");

        if (listener == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    private void callbackShareFailed(final ShareListener listener, final String msg) {
        LogUtils.w(TAG, "callbackShareFailed() called with: listener = [" + listener + "], errorMsg = [" + msg + "]");

        if (listener == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onFail(msg);
            }
        });
    }

    private void callbackBindTwitterSuccess(final Callback<Void> callback, final Void data) {
        LogUtils.d(TAG, "callbackBindTwitterSuccess() called with: callback = [" + callback + "]");
        if (callback == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    private void callbackBindTwitterFailed(final Callback<Void> callback, final int code, final String msg) {
        LogUtils.d(TAG, "callbackBindTwitterFailed() called with: callback = [" + callback + "], code = [" + code + "], errorMsg = [" + msg + "]");

        if (callback == null) return;
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onFail(code, msg);
            }
        });
    }

    /**
     * Generic helpers for SuperCallback results, used by the pre-registration reward flow. Both
     * skip a null callback and post to the UI thread.
     */
    private static <T> void callbackSuccess(final SuperCallback<T> callback, final T data) {
        if (callback != null) {
            ContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data);
                }
            });
        }
    }

    private static <T> void callbackFail(final SuperCallback<T> callback, final String msg) {
        if (callback != null) {
            ContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(msg);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Restores initSuccess when the main activity is recreated with a bundle that holds the
        // saved key. The log line prints the value from before the restore.
        if (ContextHolder.isMainActivity(activity) && savedInstanceState != null && savedInstanceState.containsKey(Constants.InitKeys.SUPER_IS_INIT_SUCCESS_KEY)) {
            LogUtils.w(TAG, "MainActivity onActivityCreated restore: isInitSuccess: " + initSuccess);
            initSuccess = savedInstanceState.getBoolean(Constants.InitKeys.SUPER_IS_INIT_SUCCESS_KEY);
        }
    }

    /**
     * Only the created and save-state callbacks are used. The remaining lifecycle callbacks are
     * left empty.
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Writes the key only after a successful init, so a recreated main activity either
        // restores true or leaves the flag as it is.
        if (initSuccess && ContextHolder.isMainActivity(activity)) {
            LogUtils.w(TAG, "MainActivity onActivitySaveInstanceState: isInitSuccess: " + initSuccess);
            outState.putBoolean(Constants.InitKeys.SUPER_IS_INIT_SUCCESS_KEY, initSuccess);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
