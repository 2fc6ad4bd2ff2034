/*
 * Static entry point the game calls. Every method passes its arguments unchanged to the SuperCore
 * singleton and returns that call's result, so all behaviour and state live in SuperCore. The
 * feature calls (init, login, pay, product query, user centre, customer service, review,
 * community, account switch, exit) and the lifecycle hooks all reach that one instance. The
 * lifecycle hooks are named after the Activity callbacks and take the activity, so the game
 * forwards each callback from its own activity to the hook of the same name.
 */
package com.lorneren.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorneren.core.SuperCore;

import java.util.List;

/**
 * The game's entry to the SDK: each call goes to SuperCore.
 */
public class SuperSDK {
    /**
     * Private, so the class is used only through its static methods.
     */
    private SuperSDK() {
    }

    public static void doInit(Activity activity, InitConfig config, InitListener listener) {
        SuperCore.getInstance().init(activity, config, listener);
    }

    public static void doLogin(Activity activity, LoginListener listener) {
        SuperCore.getInstance().login(activity, listener);
    }

    public static void doPay(Activity activity, PayConfig config, PayListener listener) {
        SuperCore.getInstance().pay(activity, config, listener);
    }

    /**
     * cpList goes to SuperCore as is; the listener gets null when the query could not run.
     */
    public static void doQueryProductList(Activity activity, List<String> cpList, ProductQueringListener listener) {
        SuperCore.getInstance().doQueryProductList(activity, cpList, listener);
    }

    public static void doCollectInfo(Activity activity, CollectInfo info) {
        SuperCore.getInstance().doCollectInfo(activity, info);
    }

    /**
     * gameInfo may be null: ActionDialog.createCustomService calls SuperCore's customer-service
     * method with null.
     */
    public static void doEnterUserCenter(Activity activity, GameInfo gameInfo) {
        SuperCore.getInstance().doEnterUserCenter(activity, gameInfo);
    }

    public static void doGetCustomService(Activity activity, GameInfo gameInfo) {
        SuperCore.getInstance().doGetCustomService(activity, gameInfo);
    }

    public static void gotoReview(Activity activity, ReviewListener listener) {
        SuperCore.getInstance().gotoReview(activity, listener);
    }

    public static void openCommunity(Activity activity, CommunityInfo info) {
        SuperCore.getInstance().openCommunity(activity, info);
    }

    public static void doSwitchAccount(Activity activity) {
        SuperCore.getInstance().doSwitchAccount(activity);
    }

    /**
     * How the exit ends is reported through the listener, not a return value.
     */
    public static void doExit(Activity activity, ExitListener listener) {
        SuperCore.getInstance().doExit(activity, listener);
    }

    /**
     * Takes a Context rather than an Activity, so it can be asked before any activity is at hand.
     */
    public static boolean hasSwitchAccount(Context ctx) {
        return SuperCore.getInstance().hasSwitchAccount(ctx);
    }

    public static void onCreate(Activity activity) {
        SuperCore.getInstance().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        SuperCore.getInstance().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        SuperCore.getInstance().onRestart(activity);
    }

    public static void onResume(Activity activity) {
        SuperCore.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        SuperCore.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        SuperCore.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        SuperCore.getInstance().onDestroy(activity);
    }

    public static void onBackPressed(Activity activity) {
        SuperCore.getInstance().onBackPressed(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        SuperCore.getInstance().onNewIntent(activity, intent);
    }

    /**
     * SuperCore's boolean is returned unchanged, so the caller's onActivityResult can act on it.
     */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return SuperCore.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SuperCore.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
