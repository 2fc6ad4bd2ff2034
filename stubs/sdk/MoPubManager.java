/* Stand-in for the ew SDK's optional ad module (found by the class name Constants.Common.MOPUB_MANAGER_CLASS): rewarded videos that load at once and are closed before the end unless a test calls watchNextAdToEnd. */

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ew.intl.open.Callback;
import com.ew.intl.open.ExError;

import java.util.HashSet;
import java.util.Set;

public class MoPubManager {
    private static final MoPubManager instance = new MoPubManager();
    private static boolean watchNext;

    private final Set<String> loaded = new HashSet<>();

    public static MoPubManager getInstance() {
        return instance;
    }

    /** Test call: the user watches the next ad shown to the end. */
    public static synchronized void watchNextAdToEnd() {
        watchNext = true;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public void loadRewardedVideo(Activity activity, String adUnitId, final Callback<Void> callback) {
        synchronized (MoPubManager.class) {
            loaded.add(adUnitId);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }

    /** Answers true when the ad was watched to the end, false when it was closed before. */
    public void showRewardedVideo(Activity activity, String adUnitId, final Callback<Boolean> callback) {
        final boolean shown;
        final boolean watched;
        synchronized (MoPubManager.class) {
            shown = loaded.remove(adUnitId);
            watched = shown && watchNext;
            if (shown) {
                watchNext = false;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (shown) {
                    callback.onSuccess(watched);
                } else {
                    callback.onError(new ExError(-1, "No ad loaded"));
                }
            }
        });
    }
}
