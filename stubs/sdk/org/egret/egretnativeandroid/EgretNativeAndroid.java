// Stand-in for the Egret native engine: keeps the game's external interfaces, logs each native-to-game call,
// and lets its caller deliver a game-to-native call; it loads and renders nothing.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNative";
    private static volatile EgretNativeAndroid current;

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean enableGLBatch;
        public int loadingTimeout;
        public boolean immersiveMode;
        public String preloadPath;
    }

    public final Config config = new Config();
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new ConcurrentHashMap<>();
    private final List<String[]> calls = new CopyOnWriteArrayList<>();
    private FrameLayout rootLayout;
    private String url;
    private boolean exited;

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    /** The engine that was started last, as the game's side sees it. */
    public static EgretNativeAndroid current() {
        return current;
    }

    public boolean checkGlEsVersion() {
        return true; // renders nothing, so needs no GL
    }

    /**
     * Only builds an empty layout here; Egret's initialize loads the game at url into it.
     */
    public boolean initialize(String url) {
        this.url = url;
        rootLayout = new FrameLayout(context);
        current = this;
        Log.i(TAG, "initialize " + url + " (preloadPath " + config.preloadPath + ")");
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** A native-to-game call: logged and kept in order. */
    public void callExternalInterface(String name, String value) {
        Log.i(TAG, "to game: " + name + " " + value);
        calls.add(new String[]{name, value});
    }

    /** A game-to-native call, as the game's script would make it; false when nothing is registered under the name. */
    public boolean callFromGame(String name, String message) {
        INativePlayer.INativeInterface callback = exited ? null : interfaces.get(name);
        if (callback == null) {
            return false;
        }
        callback.callback(message);
        return true;
    }

    public List<String[]> getCalls() {
        return calls;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExited() {
        return exited;
    }

    /**
     * Only logs; Egret's pause and resume also halt and restart the running game.
     */
    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    /**
     * Only marks exit and drops the interfaces here, so callFromGame then fails; Egret's exitGame
     * stops the game.
     */
    public void exitGame() {
        exited = true;
        interfaces.clear();
    }
}
