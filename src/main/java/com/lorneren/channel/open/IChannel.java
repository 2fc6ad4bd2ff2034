/*
 * Contract that a channel implementation fulfils for the core: init with the server's keys, login,
 * zones, products, pay, share, ads, binding, translation and the Activity lifecycle. Most results
 * come back through the listener or callback given to each call, not as return values; only a few
 * capability queries answer synchronously. The listener from doLogin must outlive that call,
 * because doSwitchAccount reports through it. preCZ checks a ChannelPayConfig before doPay takes
 * the same type.
 */
package com.lorneren.channel.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorneren.interfaces.Callback;
import com.lorneren.open.AgreementListener;
import com.lorneren.open.BindConfig;
import com.lorneren.open.BindListener;
import com.lorneren.open.CollectInfo;
import com.lorneren.open.CommunityInfo;
import com.lorneren.open.GameInfo;
import com.lorneren.open.PlayAdVideoListener;
import com.lorneren.open.ProductQueringListener;
import com.lorneren.open.ReviewListener;
import com.lorneren.open.ServerInfo;
import com.lorneren.open.ShareConfig;
import com.lorneren.open.SimpleCallback;
import com.lorneren.open.SuperCallback;
import com.lorneren.open.TranslationConfig;
import com.lorneren.open.TranslationResult;
import com.lorneren.open.UserBindInfo;

import java.util.List;

/**
 * The channel SDK under SuperCore, loaded by class name (com.lorneren.channel.Channel, no-arg
 * constructor).
 */
public interface IChannel {
    /**
     * Takes only a Context, so no Activity is needed to ask for the id.
     */
    int getChannelId(Context ctx);

    void showFirstEnterGameAgreement(Activity activity, AgreementListener listener);

    /**
     * config carries the channel's app id, key and packet id; the outcome reaches listener as a
     * ChannelInitResult or a failure message.
     */
    void doInit(Activity activity, ChannelInitConfig config, ChannelInitListener listener);

    /**
     * An implementation has to keep this listener after the call returns, since switch-account
     * events and their results arrive on it later.
     */
    void doLogin(Activity activity, ChannelLoginListener listener);

    void doGetServerInfo(Activity activity, SuperCallback<ServerInfo> callback);

    void switchZone(Activity activity, String zone, SuperCallback<Void> callback);

    /**
     * Answers synchronously, unlike switchZone, which reports through its callback.
     */
    String getCurrentZone();

    /**
     * @param channelProductIds the channel's product ids; the listener gets products under these ids
     */
    void doQueryProductList(Activity activity, List<String> channelProductIds, ProductQueringListener listener);

    /**
     * Pay pre-check: the callback gets 0 to go on, 1 to stop silently (or cancel, as configured), any
     * other value to cancel. Never null.
     */
    void preCZ(Activity activity, ChannelPayConfig config, SimpleCallback<Integer> callback);

    /**
     * order is the server's order and productId the channel's product id, the same values preCZ is
     * given.
     */
    void doPay(Activity activity, ChannelPayConfig config, ChannelPayListener listener);

    void doCollectInfo(Activity activity, CollectInfo info);

    void doEnterUserCenter(Activity activity, GameInfo gameInfo);

    void doGetCustomService(Activity activity, GameInfo gameInfo);

    void gotoReview(Activity activity, ReviewListener listener);

    void openCommunity(Activity activity, CommunityInfo info);

    void openOfficial(Activity activity, GameInfo gameInfo);

    /**
     * The result reaches the ChannelLoginListener of the earlier doLogin.
     */
    void doSwitchAccount(Activity activity);

    void getCurrentUserBindInfo(Activity activity, SuperCallback<UserBindInfo> callback);

    void doExit(Activity activity, ChannelExitListener listener);

    /**
     * @return true when share content comes from the server
     */
    boolean enableSuperShare();

    /**
     * The outcome arrives on listener as a success, a cancel or a failure message.
     */
    void doShare(Activity activity, ShareConfig config, ChannelShareListener listener);

    /**
     * Takes no listener, so for a zoneId only playAdVideo reports an outcome.
     */
    void loadAdVideo(Activity activity, String zoneId);

    void playAdVideo(Activity activity, String zoneId, PlayAdVideoListener listener);

    /**
     * These capability checks take a Context and answer at once without a callback.
     */
    boolean hasSwitchAccount(Context ctx);

    boolean hasUserCenter(Context ctx);

    boolean supportMultiLanguage(Context ctx);

    void changeLanguage(Activity activity, int language);

    void doBind(Activity activity, BindConfig config, BindListener listener);

    void bindTwitter(Activity activity, Callback<Void> callback);

    /**
     * Takes a ChannelPayConfig to describe the reward and reports only success or failure through
     * callback.
     */
    void getPreRegistrationReward(Activity activity, ChannelPayConfig config, SuperCallback<Void> callback);

    void translate(Activity activity, TranslationConfig config, SimpleCallback<TranslationResult> callback);

    void setQuestionnaireCallback(SimpleCallback<String> callback);

    /**
     * Takes the application Context rather than an Activity, unlike the lifecycle calls below.
     */
    void onAppCreate(Context appCtx);

    boolean changeLanguageOnAppCreate(Context ctx);

    /**
     * onCreate through onRequestPermissionsResult share the names of Activity callbacks, and each
     * receives the Activity concerned.
     */
    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * @return true when the channel consumed the result
     */
    boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * permissions and grantResults are passed through as given, index for index.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
