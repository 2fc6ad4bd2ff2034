/*
 * Static helpers shared by the screen tests. A test starts a screen through its own static start
 * method from host(), then rebuilds it from started(host). It drives the screen with tap, tapRow
 * and idle, which move the main looper's clock. It reads the results through latestDialog, message
 * and the map from recordOutcomes. recordOutcomes replaces ActivityResultHandler's listener, so it
 * must run before the screen under test reports anything.
 */
package com.ew.intl.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.ew.intl.core.ActivityResultHandler;
import com.ew.intl.ui.view.BindItem;
import com.ew.intl.util.ClickUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the screen tests share: the intent a screen's own starter makes, taps past the fast-click
 * guard, and the outcomes ActivityResultHandler hands on.
 */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** A plain screen to start others from. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The intent the last start from host made, for or not for a result. */
    public static Intent started(Activity host) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        // A start for a result is not returned by getNextStartedActivity, so the result queue is
        // tried next; each lookup takes the intent off its queue.
        return intent != null ? intent : shadowOf(host).getNextStartedActivityForResult().intent;
    }

    /** A tap more than ClickUtil's half second after any earlier one. */
    public static void tap(View view) {
        // Idling on both sides of the direct ClickUtil.isFastClick call puts 600 ms of looper time
        // between any earlier click, that call and the real tap, each gap longer than the
        // half-second guard.
        idle(600);
        ClickUtil.isFastClick();
        idle(600);
        view.performClick();
    }

    public static void idle(long millis) {
        // idleFor moves the main looper's clock forward and runs every task that falls due in that
        // span, so delayed posts within the window fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the row of that provider type. */
    public static void tapRow(AdapterView<?> list, int type) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched on BindItem.getType; the first matching row is clicked with no
            // view, its position as both position and id.
            if (((BindItem) list.getAdapter().getItem(i)).getType() == type) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    public static AlertDialog latestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that was already dismissed counts as none, so callers can assert that no dialog
        // is up.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static String message(AlertDialog dialog) {
        // String.valueOf turns a missing message into the text "null" instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Each ActivityResultHandler outcome by method name: its argument, or true. */
    public static Map<String, Object> recordOutcomes() {
        Map<String, Object> outcomes = new ConcurrentHashMap<>();
        // A dynamic proxy implements every Listener method at once, so any callback, whatever its
        // name, lands in the map.
        ActivityResultHandler.getInstance().setListener((ActivityResultHandler.Listener) Proxy.newProxyInstance(
                ScreenTestSupport.class.getClassLoader(), new Class<?>[]{ActivityResultHandler.Listener.class},
                (proxy, method, args) -> {
                    // Only the first argument is kept, and a repeat of the same callback
                    // overwrites the earlier entry.
                    outcomes.put(method.getName(), args == null ? Boolean.TRUE : args[0]);
                    return null;
                }));
        return outcomes;
    }
}
