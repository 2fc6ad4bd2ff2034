/*
 * Adapts the ew SDK to the super SDK's IChannel contract. Calls from the game start ew screens or
 * managers: auto login, bind, Google Play or ONE store pay, Facebook, Twitter and an optional ad
 * module loaded by reflection. Their outcomes come back into this object, which the constructor
 * registers with ActivityResultHandler and OrderCreator. The login, pay and bind listeners sit in
 * fields, so each new doLogin, doPay or doBind replaces the last one. The switching flag decides
 * whether a validated session is reported as a login or an account switch. Manifest meta-data
 * flags read through MetaDataReader turn features on.
 */
package com.lorneren.channel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ew.intl.api.EwApi;
import com.ew.intl.bean.EwGameInfo;
import com.ew.intl.bean.GlobalData;
import com.ew.intl.bean.InitData;
import com.ew.intl.bean.UserData;
import com.ew.intl.config.Constants;
import com.ew.intl.config.DataManager;
import com.ew.intl.core.AccountBinder;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.core.ActivityResultHandler;
import com.ew.intl.core.ChannelConfig;
import com.ew.intl.core.OrderCreator;
import com.ew.intl.facebook.FacebookManager;
import com.ew.intl.google.GooglePayActivity;
import com.ew.intl.google.GooglePayManager;
import com.ew.intl.onestore.OneStorePayActivity;
import com.ew.intl.onestore.OneStoreSkuFacade;
import com.ew.intl.open.Callback;
import com.ew.intl.open.EwSkuDetails;
import com.ew.intl.open.ExError;
import com.ew.intl.open.PayConfig;
import com.ew.intl.open.PayResult;
import com.ew.intl.open.ShareListener;
import com.ew.intl.twitter.TwitterManager;
import com.ew.intl.ui.activity.AutoLoginActivity;
import com.ew.intl.ui.activity.BindActivity;
import com.ew.intl.ui.activity.CommonWebActivity;
import com.ew.intl.ui.activity.InheritanceSettingActivity;
import com.ew.intl.ui.activity.SwitchAccountActivity;
import com.ew.intl.ui.view.DialogAction;
import com.ew.intl.ui.view.SDKDialog;
import com.ew.intl.util.FileUtil;
import com.ew.intl.util.MetaDataReader;
import com.ew.intl.util.PriceUtils;
import com.ew.intl.util.ResUtil;
import com.ew.intl.util.SpUtil;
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
import com.lorneren.open.AgreementListener;
import com.lorneren.open.BindConfig;
import com.lorneren.open.BindListener;
import com.lorneren.open.CollectInfo;
import com.lorneren.open.CommunityInfo;
import com.lorneren.open.GameInfo;
import com.lorneren.open.PlayAdVideoListener;
import com.lorneren.open.ProductInfo;
import com.lorneren.open.ProductQueringListener;
import com.lorneren.open.ReviewListener;
import com.lorneren.open.ServerInfo;
import com.lorneren.open.ShareConfig;
import com.lorneren.open.SimpleCallback;
import com.lorneren.open.SuperCallback;
import com.lorneren.open.TranslationConfig;
import com.lorneren.open.TranslationResult;
import com.lorneren.open.UserBindInfo;
import com.lorneren.util.AppUtils;
import com.lorneren.util.LogUtils;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The channel on the ew SDK: its screens sign the user in, bind accounts and pay; their outcomes come
 * back through ActivityResultHandler and OrderCreator.
 */
public class Channel implements IChannel, ActivityResultHandler.Listener, OrderCreator.PayListener {

    private static final String TAG = LogUtils.makeLogTag("Channel");

    /**
     * Set by doLogin and never cleared, so later switches from the settings and auto-login
     * failures also reach this listener.
     */
    private ChannelLoginListener loginListener;
    /**
     * Replaced by each doPay; a result that arrives after a newer doPay goes to the newer
     * listener.
     */
    private ChannelPayListener payListener;
    /**
     * Non-null only from doBind until the next stored session; onUserLogin clears it, so the
     * listener hears once.
     */
    private BindListener bindListener;
    /** The session being validated came from the settings' switch account. */
    private boolean switching;

    public Channel() {
        // Registration happens in the constructor, so activity results and order outcomes reach
        // this object only once it exists.
        ActivityResultHandler.getInstance().setListener(this);
        OrderCreator.setPayListener(this);
    }

    /**
     * A flag is on only for the text "true" in any case. A boolean meta-data value true reads as
     * "true", and a missing key reads "" and counts as off.
     */
    private static boolean on(Context ctx, String key) {
        return "true".equalsIgnoreCase(MetaDataReader.getString(ctx, key));
    }

    private static InitData initData(Context ctx) {
        // Before init has stored its data this gives an empty InitData, so the URL getters can be
        // called without a null check.
        InitData data = DataManager.getInstance().getInitData(ctx);
        return data == null ? new InitData() : data;
    }

    /** The ew code (Constants.Language) of a super SDK language: the two share English, 0 means none. */
    private static int toEwLanguage(int language) {
        // Only traditional Chinese needs translating; any other value passes through unchanged,
        // including ones the ew side may not know.
        return language == com.lorneren.config.Constants.Language.TRADITIONAL_CHINESE
                ? Constants.Language.TRADITIONAL_CHINESE : language;
    }

    /**
     * Copies the seven platform binding flags onto any UserBindInfo subtype and returns it as that
     * type, so toUserInfo can go on filling a ChannelUserInfo.
     */
    private static <T extends UserBindInfo> T bound(T info, UserData user) {
        info.setBoundGoogle(user.isBoundGoogle());
        info.setBoundFacebook(user.isBoundFacebook());
        info.setBoundTwitter(user.isBoundTwitter());
        info.setBoundLine(user.isBoundLine());
        info.setBoundApple(user.isBoundApple());
        info.setBoundNaver(user.isBoundNaver());
        info.setBoundOneStore(user.isBoundOneStore());
        return info;
    }

    /**
     * The ew openid becomes the channel uid, which SuperApi.login later sends back as "uid".
     */
    private static ChannelUserInfo toUserInfo(UserData user) {
        ChannelUserInfo info = bound(new ChannelUserInfo(), user);
        info.setUid(user.getOpenId());
        info.setToken(user.getToken());
        info.setUsername(user.getUsername());
        info.setExtra(user.getExtra());
        info.setAge(user.getAge());
        info.setFirstOpen(user.isNewUser());
        return info;
    }

    private static void openWeb(Activity activity, String titleName, String url) {
        // A missing or empty URL opens nothing and gives the user no feedback.
        if (url != null && !url.isEmpty()) {
            CommonWebActivity.start(activity, ResUtil.getString(activity, titleName), url, false);
        }
    }

    private static DialogAction action(Activity activity, String textName, DialogInterface.OnClickListener listener) {
        // Button text is looked up by resource name. A null listener is allowed, as doExit's
        // keep-playing button shows.
        return new DialogAction(ResUtil.getString(activity, textName), listener);
    }

    @Override
    public int getChannelId(Context ctx) {
        // Manifest integers read as text such as "3"; a missing or non-numeric EW_CHANNEL_ID gives
        // 0.
        try {
            return Integer.parseInt(MetaDataReader.getString(ctx, Constants.ConfigKeys.EW_CHANNEL_ID));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Asked once, when the manifest enables the user agreement; the terms open in the web screen.
     */
    @Override
    public void showFirstEnterGameAgreement(final Activity activity, final AgreementListener listener) {
        // The listener is told to go on at once when the feature is off or a stored "1" shows the
        // user already agreed.
        if (!on(activity, Constants.ConfigKeys.ENABLE_USER_AGREEMENT)
                || "1".equals(SpUtil.getString(Constants.StorageKeys.AGREEMENT, ""))) {
            listener.onAgree();
            return;
        }
        SDKDialog.show(activity, ResUtil.getString(activity, "ew_ua_title"), ResUtil.getString(activity, "ew_ua_content"),
                action(activity, "ew_disagree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onRefuse();
                    }
                }), action(activity, "ew_agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is stored before onAgree, so the dialog never shows again, even
                        // if onAgree restarts or leaves the game.
                        SpUtil.putString(Constants.StorageKeys.AGREEMENT, "1");
                        listener.onAgree();
                    }
                }), action(activity, "ew_term_of_use", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A missing terms URL opens nothing.
                        openWeb(activity, "ew_term_of_use", initData(activity).getUaUrl());
                        // After the terms are opened the dialog is requested again, so the user
                        // still ends on a choice between agree and refuse.
                        showFirstEnterGameAgreement(activity, listener);
                    }
                }), null);
    }

    @Override
    public void doInit(Activity activity, ChannelInitConfig config, final ChannelInitListener listener) {
        // The app id, sign key, packet id and debug flag are stored and saved before the ew calls
        // below start.
        GlobalData gd = DataManager.getInstance().getGlobalData(activity);
        gd.setAppId(config.getAppId());
        gd.setSignKey(config.getAppKey());
        gd.setPacketId(config.getPacketId());
        gd.setDebug(config.isDebug());
        DataManager.getInstance().saveCache(activity);

        // Activation is not awaited and has no callback; init starts at once, and only init's
        // outcome decides success or failure.
        EwApi.activate(activity, null);
        EwApi.init(activity, new Callback<InitData>() {
            @Override
            public void onSuccess(InitData data) {
                // The init data is not passed on; the game gets an empty ChannelInitResult.
                listener.onSuccess(new ChannelInitResult());
            }

            @Override
            public void onError(ExError error) {
                listener.onFailed(error.getMsg());
            }
        });
    }

    /**
     * The stored account (a new guest on the first start) logs in on the auto-login screen; its
     * session reaches the listener after the leftover Google purchases are validated.
     */
    @Override
    public void doLogin(Activity activity, ChannelLoginListener listener) {
        // The listener outlives this call: it gets the eventual login, auto-login failure and
        // later switches from the settings.
        loginListener = listener;
        AutoLoginActivity.start(activity, false);
    }

    @Override
    public void onAutoLoginSuccess(UserData userData) {
        // Clears a flag left by an earlier settings switch, so this session is reported through
        // onSuccess, not as a switch.
        switching = false;
        // The game is told only after the leftover Google purchases for this user are validated;
        // onRecordValidateFinished finishes the flow.
        GooglePayManager.startRecordValidation(ActivityHelper.getContext(), userData);
    }

    @Override
    public void onAutoLoginFailed(ExError error) {
        // A failure with no doLogin made is dropped.
        if (loginListener != null) {
            loginListener.onFailed(error.getMsg());
        }
    }

    @Override
    public void onSwitchFromAutoLogin(UserData userData) {
        // A switch on the auto-login screen counts as the first login, so the game gets onSuccess,
        // not onSwitchAccountSuccess.
        onAutoLoginSuccess(userData);
    }

    @Override
    public void onSwitchFromSettings(UserData userData) {
        // Set before validation starts, so onRecordValidateFinished reports this session as an
        // account switch.
        switching = true;
        GooglePayManager.startRecordValidation(ActivityHelper.getContext(), userData);
    }

    @Override
    public void onRecordValidateFinished(UserData userData) {
        // A session validated without any doLogin is dropped.
        if (loginListener == null) {
            return;
        }
        // switching holds whichever path started the validation last.
        if (switching) {
            loginListener.onSwitchAccountSuccess(toUserInfo(userData));
        } else {
            loginListener.onSuccess(toUserInfo(userData));
        }
    }

    /**
     * A session was stored; while a bind is asked for, it is the bound account.
     */
    @Override
    public void onUserLogin() {
        if (bindListener != null) {
            // The field is cleared before the callback, so a later stored session, or a doBind
            // called inside onSuccess, is not affected.
            BindListener listener = bindListener;
            bindListener = null;
            listener.onSuccess();
        }
    }

    @Override
    public void doSwitchAccount(Activity activity) {
        // The screen is told it was opened from the settings.
        SwitchAccountActivity.start(activity, SwitchAccountActivity.FROM_SETTINGS);
    }

    @Override
    public boolean hasSwitchAccount(Context ctx) {
        return on(ctx, Constants.ConfigKeys.ENABLE_SWITCH_ACCOUNT);
    }

    /**
     * The current area (EW_URL_AREA_ID, as switched or from the manifest) and the areas with a bundled
     * domain config.
     */
    @Override
    public void doGetServerInfo(Activity activity, SuperCallback<ServerInfo> callback) {
        // dmConfPath is split at its last '/': the part before is the asset folder and the part
        // after is a file-name prefix. With a prefix "dm_" and files dm_jp and dm_kr, the zones
        // are "jp" and "kr".
        String path = Constants.FilePaths.dmConfPath;
        String prefix = path.substring(path.lastIndexOf('/') + 1);
        List<String> zones = new ArrayList<>();
        try {
            for (String name : activity.getAssets().list(path.substring(0, path.lastIndexOf('/')))) {
                if (name.startsWith(prefix)) {
                    zones.add(name.substring(prefix.length()));
                }
            }
        } catch (Exception e) {
            // A failed listing still reports success, with an empty or partial zone list.
            LogUtils.w(TAG, "doGetServerInfo", e);
        }
        ServerInfo info = new ServerInfo();
        // The current zone comes from getCurrentZone and need not be among the listed ones.
        info.setCurrentZone(getCurrentZone());
        info.setZones(zones);
        callback.onSuccess(info);
    }

    /**
     * The area's bundled domain config becomes the stored one, which the gateway requests use.
     */
    @Override
    public void switchZone(Activity activity, String zone, SuperCallback<Void> callback) {
        // The zone name is appended straight to dmConfPath, so it must be one of the names
        // doGetServerInfo lists.
        try (InputStream in = activity.getAssets().open(Constants.FilePaths.dmConfPath + zone)) {
            // The config is stored before the area id, and only when the asset reads, so a failed
            // switch leaves both the old config and the old area.
            SpUtil.putString(Constants.StorageKeys.DOMAIN_CONFIG, FileUtil.readStream(in));
        } catch (Exception e) {
            // The error text is the generic wrong-parameter message from resources.
            callback.onFail(ResUtil.getString(activity, "ew_error_param_wrong"));
            return;
        }
        SpUtil.putString(Constants.ConfigKeys.EW_URL_AREA_ID, zone);
        callback.onSuccess(null);
    }

    @Override
    public String getCurrentZone() {
        // An area stored by switchZone wins; until then the manifest's value is the default, and
        // "" when neither exists. The same key names both a preference and a meta-data entry.
        return SpUtil.getString(Constants.ConfigKeys.EW_URL_AREA_ID,
                MetaDataReader.getString(ActivityHelper.getAppContext(), Constants.ConfigKeys.EW_URL_AREA_ID));
    }

    @Override
    public void doQueryProductList(Activity activity, List<String> channelProductIds, final ProductQueringListener listener) {
        // One conversion serves both stores, since both answer with EwSkuDetails.
        com.ew.intl.open.SimpleCallback<List<EwSkuDetails>> callback = new com.ew.intl.open.SimpleCallback<List<EwSkuDetails>>() {
            @Override
            public void callback(List<EwSkuDetails> data) {
                List<ProductInfo> products = new ArrayList<>();
                for (EwSkuDetails details : data) {
                    ProductInfo product = new ProductInfo();
                    product.setProductId(details.getProductId());
                    // Micros are divided by one million to two decimals, half up: 1990000 gives
                    // "1.99" and 1234567 gives "1.23".
                    product.setLocalPrice(PriceUtils.divide(String.valueOf(details.getPriceAmountMicros()), "1000000", 2).toString());
                    product.setLocalCurrency(details.getCurrencyCode());
                    // The store's local price and currency also fill price and currency;
                    // displayPrice keeps the store's own formatted text.
                    product.setPrice(product.getLocalPrice());
                    product.setCurrency(details.getCurrencyCode());
                    product.setDisplayPrice(details.getPrice());
                    product.setDescription(details.getDescription());
                    product.setPriceAmountMicros(details.getPriceAmountMicros());
                    products.add(product);
                }
                listener.onQueryFinished(products);
            }
        };
        // ONE store is used only when its manifest flag is on; otherwise Google Play answers.
        if (on(activity, Constants.ConfigKeys.ENABLE_ONE_STORE)) {
            OneStoreSkuFacade.querySkuDetails(activity, channelProductIds, callback);
        } else {
            GooglePayManager.queryProducts(activity, channelProductIds, callback);
        }
    }

    @Override
    public void preCZ(Activity activity, ChannelPayConfig config, SimpleCallback<Integer> callback) {
        // Answers at once, without any store or server request.
        callback.callback(0);
    }

    /**
     * From GameInfo only the server and role ids and names carry over, not the levels; without
     * game info those fields stay unset.
     */
    private static PayConfig toPayConfig(ChannelPayConfig config) {
        PayConfig payConfig = new PayConfig();
        GameInfo game = config.getGameInfo();
        if (game != null) {
            payConfig.setServerId(game.getServerId());
            payConfig.setServerName(game.getServerName());
            payConfig.setRoleId(game.getRoleId());
            payConfig.setRoleName(game.getRoleName());
        }
        payConfig.setProductId(config.getProductId());
        payConfig.setProductName(config.getProductName());
        payConfig.setPrice(config.getPrice());
        payConfig.setCurrency(config.getCurrency());
        payConfig.setOrder(config.getOrder());
        payConfig.setMark(config.getMark());
        return payConfig;
    }

    /**
     * The store's pay screen runs the purchase; success and failure come back through OrderCreator,
     * a cancel through ActivityResultHandler.
     */
    @Override
    public void doPay(Activity activity, ChannelPayConfig config, ChannelPayListener listener) {
        payListener = listener;
        // The same manifest flag as in doQueryProductList picks the store, so queries and
        // purchases always go through one store.
        if (on(activity, Constants.ConfigKeys.ENABLE_ONE_STORE)) {
            OneStorePayActivity.launch(activity, toPayConfig(config));
        } else {
            GooglePayActivity.launch(activity, toPayConfig(config));
        }
    }

    @Override
    public void onPaySuccess(PayResult result) {
        // A result with no doPay made is dropped; the PayResult's contents are not passed on, and
        // ChannelPayResult is empty.
        if (payListener != null) {
            payListener.onSuccess(new ChannelPayResult());
        }
    }

    @Override
    public void onPayFailed(String msg) {
        if (payListener != null) {
            // The message goes to the game as given.
            payListener.onFail(msg);
        }
    }

    @Override
    public void onPayCanceled() {
        if (payListener != null) {
            payListener.onCancel();
        }
    }

    /**
     * Claims the Google pre-registration item of the product.
     */
    @Override
    public void getPreRegistrationReward(Activity activity, ChannelPayConfig config, final SuperCallback<Void> callback) {
        // The product fields reach the Google manager through the same conversion that doPay uses.
        GooglePayManager.requestPreRegistrationReward(activity, toPayConfig(config), new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onSuccess(null);
            }

            @Override
            public void onError(ExError error) {
                // Only the message passes on; the error code is dropped because
                // SuperCallback.onFail takes text.
                callback.onFail(error.getMsg());
            }
        });
    }

    @Override
    public void doCollectInfo(Activity activity, CollectInfo info) {
        GameInfo game = info.getGameInfo();
        // ewGame stays null when the game sends no role data, and reportGameData then gets none.
        EwGameInfo ewGame = null;
        if (game != null) {
            ewGame = new EwGameInfo(game.getServerId(), game.getServerName(), game.getRoleId(), game.getRoleName());
            ewGame.setRoleLevel(game.getRoleLevel());
            ewGame.setVipLevel(game.getVipLevel());
        }
        // No callback is given, so report failures never reach the game.
        EwApi.reportGameData(activity, new com.ew.intl.open.CollectInfo(info.getEventType(), ewGame, info.getExtra()), null);
        // The Facebook event name is built from the event type, e.g. type 2 logs "game_data_2".
        FacebookManager.getInstance().onEvent(activity, "game_data_" + info.getEventType());
    }

    @Override
    public boolean hasUserCenter(Context ctx) {
        // Always true, so the game always shows an entry that leads to doEnterUserCenter.
        return true;
    }

    /**
     * The bind screen; with inheritance codes on, the user first picks it or the inheritance setting.
     */
    @Override
    public void doEnterUserCenter(final Activity activity, GameInfo gameInfo) {
        // With inheritance codes off, the bind screen opens straight away with no dialog.
        if (!ChannelConfig.getInstance().isInheritanceEnabled()) {
            BindActivity.start(activity);
            return;
        }
        SDKDialog.show(activity, ResUtil.getString(activity, "ew_user_center"), null,
                action(activity, "ew_set_inheritance_code", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InheritanceSettingActivity.start(activity);
                    }
                }), action(activity, "ew_go_to_bind", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BindActivity.start(activity);
                    }
                }), null, DialogAction.fromListener(null));
    }

    /**
     * The bind screen; the listener hears of the first account bound there.
     */
    @Override
    public void doBind(Activity activity, BindConfig config, BindListener listener) {
        // The listener is cleared only in onUserLogin, when a bind stores a session.
        bindListener = listener;
        BindActivity.start(activity);
    }

    @Override
    public void bindTwitter(final Activity activity, final com.lorneren.interfaces.Callback<Void> callback) {
        // The stored user is checked before the Twitter sign-in starts, so an account that is
        // already bound fails at once with code -1.
        if (DataManager.getInstance().getUserData(activity).isBoundTwitter()) {
            callback.onFail(-1, ResUtil.getString(activity, "ew_error_twitter_already_bound"));
            return;
        }
        TwitterManager.getInstance().login(activity, true, new Callback<com.twitter.sdk.android.core.TwitterSession>() {
            @Override
            public void onSuccess(com.twitter.sdk.android.core.TwitterSession session) {
                // The bind sends the Twitter user name, the numeric user id as text, and the OAuth
                // token and secret, under the TWITTER login type.
                AccountBinder.bindAccount(activity, session.getUserName(), String.valueOf(session.getUserId()),
                        session.getAuthToken().token, session.getAuthToken().secret, Constants.LoginType.TWITTER, new Callback<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                callback.onSuccess(null);
                            }

                            @Override
                            public void onError(ExError error) {
                                // Bind errors pass on with their ew code and message unchanged,
                                // just like sign-in errors below.
                                callback.onFail(error.getCode(), error.getMsg());
                            }
                        });
            }

            @Override
            public void onError(ExError error) {
                callback.onFail(error.getCode(), error.getMsg());
            }
        });
    }

    @Override
    public void getCurrentUserBindInfo(Activity activity, SuperCallback<UserBindInfo> callback) {
        // The flags are read from the stored user when called, not from the server.
        callback.onSuccess(bound(new UserBindInfo(), DataManager.getInstance().getUserData(activity)));
    }

    @Override
    public void doGetCustomService(Activity activity, GameInfo gameInfo) {
        // The URL comes from the init data; nothing opens before init or when it is missing.
        openWeb(activity, "ew_custom_service", initData(activity).getCsUrl());
    }

    @Override
    public void openOfficial(Activity activity, GameInfo gameInfo) {
        openWeb(activity, "ew_official_link", initData(activity).getOfficialUrl());
    }

    /**
     * The platform (Constants.LoginType) page opens in its app or the browser.
     */
    @Override
    public void openCommunity(Activity activity, CommunityInfo info) {
        InitData data = initData(activity);
        String url;
        // Platform codes are Constants.LoginType values; any other code sets url to null, which
        // opens nothing.
        switch (info.getPlatform()) {
            case Constants.LoginType.FACEBOOK:
                url = data.getFacebookUrl();
                break;
            case Constants.LoginType.TWITTER:
                url = data.getTwitterUrl();
                break;
            case Constants.LoginType.LINE:
                url = data.getLineUrl();
                break;
            case Constants.LoginType.NAVER:
                url = data.getNaverUrl();
                break;
            default:
                url = null;
        }
        if (url != null && !url.isEmpty()) {
            AppUtils.openUrlByBrowser(activity, url);
        }
    }

    @Override
    public void gotoReview(final Activity activity, final ReviewListener listener) {
        // Refuse, submit and cancel each map to one listener method; cancel and the extra action
        // both report onClickNextTime.
        SDKDialog.show(activity, ResUtil.getString(activity, "ew_review_title"), ResUtil.getString(activity, "ew_review_content"),
                action(activity, "ew_review_refuse", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClickRefused();
                    }
                }), action(activity, "ew_review_submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market scheme with this app's package id opens the store page, and
                        // the listener hears after the page is requested.
                        AppUtils.openUrlByBrowser(activity, "market://details?id=" + activity.getPackageName());
                        listener.onClickReview();
                    }
                }), action(activity, "ew_cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClickNextTime();
                    }
                }), DialogAction.fromListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClickNextTime();
                    }
                }));
    }

    @Override
    public void doExit(Activity activity, final ChannelExitListener listener) {
        SDKDialog.show(activity, ResUtil.getString(activity, "ew_exit_game_title"), ResUtil.getString(activity, "ew_exit_game_content"),
                action(activity, "ew_go_on_playing", null), action(activity, "ew_exit_game", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                }), null, DialogAction.fromListener(null));
    }

    /**
     * The server's share content for the platform (Constants.ShareChannel) goes to Facebook.
     */
    @Override
    public boolean enableSuperShare() {
        return false;
    }

    @Override
    public void doShare(Activity activity, ShareConfig config, final ChannelShareListener listener) {
        // Only the platform code is passed on; each Facebook outcome maps one to one onto the
        // channel listener.
        FacebookManager.getInstance().share(activity, config.getPlatform(), new ShareListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onFail(String msg) {
                listener.onFail(msg);
            }
        });
    }

    /**
     * The optional ad module, found by class name; null when it is not in the app.
     */
    private static Object adManager() {
        // Reflection keeps the ad module optional: the class and its instance method are resolved
        // at run time on every call, so the app runs without the module.
        try {
            return Class.forName(Constants.Common.MOPUB_MANAGER_CLASS).getMethod(Constants.Common.GET_INSTANCE_METHOD).invoke(null);
        } catch (Exception e) {
            LogUtils.w(TAG, "no ad module", e);
            return null;
        }
    }

    private static boolean callAdManager(String method, Activity activity, String zoneId, Callback<?> callback) {
        Object manager = adManager();
        if (manager == null) {
            return false;
        }
        // A zone id from the caller wins; null falls back to the manifest's ad unit id, which is
        // "" when absent.
        String unit = zoneId != null ? zoneId : MetaDataReader.getString(activity, Constants.ConfigKeys.MOPUB_AD_UNIT_ID);
        try {
            // The method must take exactly (Activity, String, Callback); a missing method, or one
            // that throws, makes this return false.
            Method m = manager.getClass().getMethod(method, Activity.class, String.class, Callback.class);
            m.invoke(manager, activity, unit, callback);
            return true;
        } catch (Exception e) {
            LogUtils.w(TAG, "ad " + method, e);
            return false;
        }
    }

    @Override
    public void loadAdVideo(final Activity activity, String zoneId) {
        // The request is reported before loading starts, even when no ad module exists and nothing
        // loads.
        EwApi.reportAdRequested(activity, Constants.AdType.VIDEO, null);
        // The start result is ignored; load failures are only logged.
        callAdManager("loadRewardedVideo", activity, zoneId, new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                EwApi.reportAdReceived(activity, Constants.AdType.VIDEO, null);
            }

            @Override
            public void onError(ExError error) {
                LogUtils.w(TAG, "loadAdVideo: " + error);
            }
        });
    }

    /**
     * An ad watched to the end is a success, one closed before a cancel.
     */
    @Override
    public void playAdVideo(final Activity activity, String zoneId, final PlayAdVideoListener listener) {
        boolean started = callAdManager("showRewardedVideo", activity, zoneId, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean rewarded) {
                // The show is reported for both outcomes; the rewarded flag then decides between
                // success and cancel.
                EwApi.reportAdShow(activity, Constants.AdType.VIDEO, null);
                if (rewarded) {
                    listener.onSuccess();
                } else {
                    listener.onCancel();
                }
            }

            @Override
            public void onError(ExError error) {
                listener.onFail(error.getMsg());
            }
        });
        // When the module or its method is missing, the listener fails at once with the generic
        // wrong-parameter text.
        if (!started) {
            listener.onFail(ResUtil.getString(activity, "ew_error_param_wrong"));
        }
    }

    @Override
    public boolean supportMultiLanguage(Context ctx) {
        // Both language flags come from the manifest and are off unless set to "true".
        return on(ctx, Constants.ConfigKeys.SUPPORT_MULTI_LANGUAGE);
    }

    @Override
    public boolean changeLanguageOnAppCreate(Context ctx) {
        return on(ctx, Constants.ConfigKeys.CHANGE_LANGUAGE_ON_APP_CREATE);
    }

    /**
     * The ew SDK's language setting, sent with each gateway request.
     */
    @Override
    public void changeLanguage(Activity activity, int language) {
        // DEFAULT stores "", which clears the choice; any other language is stored as its ew code
        // in text, after the traditional Chinese mapping.
        SpUtil.putString(Constants.StorageKeys.LANGUAGE, language == com.lorneren.config.Constants.Language.DEFAULT ? "" : String.valueOf(toEwLanguage(language)));
    }

    @Override
    public void translate(Activity activity, TranslationConfig config, final SimpleCallback<TranslationResult> callback) {
        // The target language goes through the same mapping as changeLanguage, so both SDKs agree
        // on the code.
        EwApi.translate(activity, new com.ew.intl.open.TranslationConfig(toEwLanguage(config.getToLanguage()), config.getText()),
                new Callback<com.ew.intl.open.TranslationResult>() {
                    @Override
                    public void onSuccess(com.ew.intl.open.TranslationResult data) {
                        TranslationResult result = new TranslationResult();
                        result.setText(data.getText());
                        callback.callback(result);
                    }

                    @Override
                    public void onError(ExError error) {
                        // Errors become a null result, so the game must treat null as a failed
                        // translation.
                        callback.callback(null);
                    }
                });
    }

    @Override
    public void setQuestionnaireCallback(SimpleCallback<String> callback) {
    }

    @Override
    public void onAppCreate(Context appCtx) {
        // ActivityHelper.init comes first so later calls that go through ActivityHelper, such as
        // SpUtil's preferences and ToastUtil, have the app context.
        ActivityHelper.init(appCtx);
        DataManager.getInstance().checkCache(appCtx);
        FacebookManager.getInstance().onAppOpen(appCtx);
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Sign-in and share results for the SDKs started on the game's activity.
     */
    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each result goes to the shared handler, and its return value is passed back unchanged.
        return ActivityResultHandler.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * PermissionHelper's request fragment receives its own results.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
