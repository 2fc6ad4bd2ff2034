/*
 * Builds a JSON report for crashes, errors and caught exceptions, and sends it asynchronously
 * through NetWork, ignoring the answer. init supplies the Application that gives the app version.
 * setDefaultUnCachExceptionHandler installs this instance as the process-wide handler and keeps
 * the previous one so crashes can be passed on to it.
 */
package com.solvomex.shendu.ewan;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.solvomex.shendu.ewan.utils.NetWork;
import com.solvomex.shendu.ewan.utils.PackageUtils;

/**
 * 把崩溃和错误日志 POST 到游戏配置中的 logUrl
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler instance = new CrashHandler();
    private Application application;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void setDefaultUnCachExceptionHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Installing twice would make defaultHandler point at this instance, and a crash would
        // then loop back into itself.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        commitLog("crash", Log.getStackTraceString(e));
        if (defaultHandler != null) {
            // Hands the crash on to whichever handler was installed before this one.
            defaultHandler.uncaughtException(thread, e);
        }
    }

    public void commitErrorLog(String message) {
        commitLog("error", message);
    }

    public void commitExceptionLog(Throwable e) {
        commitLog("exception", Log.getStackTraceString(e));
    }

    private void commitLog(String type, String message) {
        Log.e(TAG, type + ": " + message);
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("msg", message);
        body.put("pf", PackageUtils.platform);
        body.put("resVer", PackageUtils.RES_VERSION_CODE);
        body.put("device", Build.MODEL + " " + Build.VERSION.RELEASE);
        // Without init, the app version is sent as an empty string.
        body.put("app", application == null ? "" : PackageUtils.getVersionName(application));
        // The request is sent on a NetWork pool thread, so this call returns at once, and the
        // reply is ignored through IGNORE.
        NetWork.getInstance().sendHttpRequest(PackageUtils.logUrl, "POST", body.toJSONString(), UserActionLog.IGNORE);
    }
}
