/*
 * Helpers that post a task to the main looper after a delay, and that sleep without throwing a
 * checked exception.
 */
package com.lorneren.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public static void runDelayed(Runnable task, long delayMillis, boolean onMainThread) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again after the catch cleared it, so callers further up can
            // still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
