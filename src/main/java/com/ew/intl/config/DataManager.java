/*
 * Keeps one GlobalData object in memory. It is loaded on first access from preference storage
 * under StorageKeys.CORE_DATA and written back only when saveCache runs; the getters hand out its
 * init and user parts. clearAll, which init also runs, blanks the stored core and order entries
 * and drops the in-memory copy, so the next access starts from a new, empty GlobalData.
 */
package com.ew.intl.config;

import android.content.Context;

import com.ew.intl.bean.GlobalData;
import com.ew.intl.bean.InitData;
import com.ew.intl.bean.UserData;
import com.ew.intl.util.LogUtil;
import com.ew.intl.util.SpUtil;
import com.ew.intl.util.StringUtil;

public class DataManager {

    private static final String TAG = LogUtil.makeLogTag("DataManager");

    /**
     * A second monitor guarding load, save and clear of globalData. checkCache takes only this
     * lock, not the instance lock held by the synchronized methods.
     */
    private static final byte[] lock = new byte[0];

    private static DataManager instance;

    private GlobalData globalData;

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    private DataManager() {

    }

    /*
    初始化
     */
    public void init(Context ctx) {
        clearAll(ctx);
    }

    public synchronized GlobalData getGlobalData(Context ctx) {
        return getCachedData(ctx);
    }

    public synchronized InitData getInitData(Context ctx) {
        return getCachedData(ctx).getInitData();
    }

    public synchronized UserData getUserData(Context ctx) {
        return getCachedData(ctx).getUserData();
    }

    public synchronized void clearUserData(Context ctx) {
        getCachedData(ctx).setUserData(null);
        saveCache(ctx);
    }

    public boolean isLoggedIn(Context ctx) {
        UserData user = getUserData(ctx);
        // All three must hold: a user object, a non-zero userId and a non-empty sessionId. For
        // example, userId 42 with an empty session counts as logged out.
        return user != null && user.getUserId() != 0L && !StringUtil.isEmpty(user.getSessionId());
    }

    private GlobalData getCachedData(Context ctx) {
        checkCache(ctx);
        return globalData;
    }

    public void checkCache(Context ctx) {
        if (globalData == null) {
            synchronized (lock) {
                LogUtil.w(TAG, "checkCache restore");
                if (globalData == null) {
                    globalData = SpUtil.getObject(Constants.StorageKeys.CORE_DATA, GlobalData.class);
                    // Nothing was restored, so a fresh empty GlobalData is created. It exists in
                    // memory only until saveCache writes it.
                    if (globalData == null) {
                        LogUtil.w(TAG, "checkCache no data");
                        globalData = new GlobalData();
                    }
                }
            }
        }
    }

    public synchronized void saveCache(Context ctx) {
        synchronized (lock) {
            SpUtil.putObject(Constants.StorageKeys.CORE_DATA, globalData);
        }
    }

    /**
     * 清理缓存数据
     */
    public synchronized void clearAll(Context ctx) {
        LogUtil.d(TAG, "clear() called");
        synchronized (lock) {
            SpUtil.putString(Constants.StorageKeys.CORE_DATA, "");
            SpUtil.putString(Constants.StorageKeys.ORDER, "");
            globalData = null;
        }
    }

}
