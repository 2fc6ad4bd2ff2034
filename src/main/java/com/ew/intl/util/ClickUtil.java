/*
 * One click timestamp shared by every caller, so a tap on any button counts against the next tap.
 * Every call updates the timestamp, so taps 300 ms apart keep being ignored.
 */
package com.ew.intl.util;

import android.os.SystemClock;

public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    /**
     * Starts at -500, so the first click ever, even at time 0, is not fast.
     */
    private static long lastClickTime = -MIN_INTERVAL;

    /**
     * True when the previous click was less than half a second ago (a repeat to ignore).
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now >= lastClickTime && now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
