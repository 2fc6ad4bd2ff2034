/*
 * Keeps the application context and a weak reference to the most recently created or resumed
 * activity, which the lifecycle callbacks registered by init keep up to date. getContext prefers
 * that activity while it is live and otherwise falls back to the application. Until init runs,
 * appContext is null, so getAppContext, getContext and ChannelConfig's reads all depend on init
 * running first. The other helpers start activities, copy to the clipboard, and read two stored
 * values through SpUtil: the language code, and the advertising id, which is fetched in the
 * background and stored once found.
 */
package com.ew.intl.core;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ew.intl.config.Constants;
import com.ew.intl.google.AdvertisingIdUtils;
import com.ew.intl.util.ExecutorUtil;
import com.ew.intl.util.MetaDataReader;
import com.ew.intl.util.SpUtil;
import com.ew.intl.util.StringUtil;
import com.ew.intl.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * The SDK's contexts (the application and the activity on top) and small activity helpers.
 * init must run once when the application starts.
 */
public class ActivityHelper {

    /**
     * Null until init runs; getContext returns it whenever no live activity is tracked.
     */
    private static Context appContext;
    /**
     * Held weakly so a finished activity can still be garbage collected; it starts empty, so
     * getContext gives appContext until an activity is created or resumed.
     */
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static void init(Context ctx) {
        appContext = ctx.getApplicationContext();
        // Lifecycle callbacks can only be registered on an Application; with any other application
        // context, topActivity is never set and getContext always returns appContext.
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Set on create as well as on resume, so a new activity counts as on top even
                    // before its first resume.
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Clears the reference only when the tracked activity is the one being
                    // destroyed; destroying a background activity leaves the top one in place.
                    if (topActivity.get() == activity) {
                        topActivity = new WeakReference<>(null);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
    }

    /**
     * The activity on top while there is a live one, else the application.
     */
    public static Context getContext() {
        Activity activity = topActivity.get();
        // A reference that is still held is not enough, because the activity may be finishing or
        // destroyed; in that case the application context is returned instead.
        return isActivityValid(activity) ? activity : appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Runs at once on the UI thread, else posts to it.
     */
    public static void runOnUiThread(Runnable task) {
        // Comparing loopers tells whether the caller is on the main thread. A main-thread caller
        // runs the task synchronously, before this method returns; other callers get it queued
        // behind earlier main-thread work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void startActivity(Context ctx, Intent intent) {
        // A non-activity context such as appContext has no task to launch into, so Android
        // requires FLAG_ACTIVITY_NEW_TASK; the flag is added to the caller's own intent object.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void copyToClipboard(Context ctx, String text, String toast) {
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // The same text serves as both the clip's label and its content.
        cm.setPrimaryClip(ClipData.newPlainText(text, text));
        ToastUtil.show(ctx, toast);
    }

    /**
     * The chosen language (a Constants.Language code): the stored choice, else the manifest's
     * EW_DEFAULT_LANGUAGE, else English.
     */
    public static int getLanguage(Context ctx) {
        String lang = SpUtil.getString(Constants.StorageKeys.LANGUAGE, "");
        // An empty stored value means no choice has been saved yet, so the manifest default is
        // tried next.
        if (StringUtil.isEmpty(lang)) {
            lang = MetaDataReader.getString(ctx, Constants.ConfigKeys.EW_DEFAULT_LANGUAGE);
        }
        // Anything that is not an integer falls back to English, including null, since parseInt
        // throws NumberFormatException for it. For example, a stored "3" gives 3, while "en" gives
        // Constants.Language.ENGLISH.
        try {
            return Integer.parseInt(lang);
        } catch (NumberFormatException e) {
            return Constants.Language.ENGLISH;
        }
    }

    /**
     * The stored advertising id; while there is none, "" is returned and the id is fetched on a
     * worker thread (the lookup blocks) and stored for later requests.
     */
    public static String getAdId(final Context ctx) {
        String adId = SpUtil.getString(Constants.StorageKeys.ADID, "");
        // Until a lookup has stored an id, every call returns "" and starts another background
        // lookup, so callers must cope with an empty id.
        if (StringUtil.isEmpty(adId)) {
            ExecutorUtil.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String id = AdvertisingIdUtils.getAdvertisingId(ctx);
                    // An empty lookup result is not stored, so the next getAdId call tries again.
                    if (StringUtil.isNotEmpty(id)) {
                        SpUtil.putString(Constants.StorageKeys.ADID, id);
                    }
                }
            });
        }
        return adId;
    }
}
