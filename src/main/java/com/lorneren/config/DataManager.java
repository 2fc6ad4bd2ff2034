/*
 * Keeps one shared GlobalData in memory and persists it through ActivationPrefs under
 * PrefKeys.CORE_DATA_KEY. The first read through any getter calls restoreCache, which loads the
 * stored object or creates an empty one. Callers change the returned object in place and then call
 * saveCache to write it back. logout clears the user and saves, while clearAll blanks both stored
 * keys and drops the in-memory copy, so the next read goes through restoreCache again.
 */
package com.lorneren.config;

import android.content.Context;

import com.lorneren.bean.GlobalData;
import com.lorneren.bean.InitData;
import com.lorneren.bean.UserData;
import com.lorneren.config.Constants.PrefKeys;
import com.lorneren.util.ActivationPrefs;
import com.lorneren.util.StringUtils;
import com.lorneren.util.LogUtils;

public class DataManager {
    /**
     * Zero-length array used only as the monitor for restore, save and clear.
     */
    private static final byte[] lock = new byte[0];
    private static final String TAG = LogUtils.makeLogTag("DataManager");
    private static DataManager instance;
    private GlobalData globalData;

    private DataManager() {
        globalData = null;
    }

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

    /**
     * Returns the live shared object, not a copy; it is non-null here because getCache restores or
     * creates it first.
     */
    public synchronized GlobalData getGlobalData(Context context) {
        return getCache(context);
    }

    public synchronized InitData getInitData(Context context) {
        return getCache(context).getInitData();
    }

    public synchronized UserData getUserData(Context context) {
        return getCache(context).getUserData();
    }

    /**
     * Removes only the user; init data and the other fields stay and are saved along with the
     * change.
     */
    public synchronized void logout(Context context) {
        getCache(context).setUserData(null);
        saveCache(context);
    }

    public boolean isLoggedIn(Context context) {
        UserData userData = getUserData(context);
        // A missing or empty openId counts as logged out, even if the other user fields are set.
        return userData != null && !StringUtils.isEmpty(userData.getOpenId());
    }

    public boolean isDebug(Context context) {
        GlobalData globalData = getGlobalData(context);
        return globalData != null && globalData.isDebug();
    }

    private GlobalData getCache(Context context) {
        restoreCache(context);
        return globalData;
    }

    // Loads the stored data once; falls back to an empty instance when nothing is stored.
    public void restoreCache(Context context) {
        // Checked again inside the lock so that two threads racing past the first check load or
        // create only one instance.
        if (globalData == null) {
            synchronized (lock) {
                LogUtils.w(TAG, "checkCache restore");
                if (globalData == null) {
                    globalData = ActivationPrefs.getObject(PrefKeys.CORE_DATA_KEY, GlobalData.class);
                    if (globalData == null) {
                        LogUtils.w(TAG, "checkCache no data");
                        globalData = new GlobalData();
                    }
                }
            }
        }
    }

    /**
     * Writes whatever globalData currently holds, including changes made through references
     * returned by the getters.
     */
    public synchronized void saveCache(Context context) {
        synchronized (lock) {
            ActivationPrefs.saveObject(PrefKeys.CORE_DATA_KEY, globalData);
        }
    }

    public synchronized void clearAll(Context context) {
        LogUtils.d(TAG, "clear() called");
        synchronized (lock) {
            // Both keys are overwritten with empty strings rather than removed.
            ActivationPrefs.saveString(PrefKeys.CORE_DATA_KEY, "");
            ActivationPrefs.saveString(PrefKeys.EXTRA_KEY, "");
            globalData = null;
        }
    }
}
