/*
 * An immutable choice of where a callback runs: build one with uiThread or background, then hand
 * run the result Runnable.
 */
package com.ew.intl.util.thread;

import com.ew.intl.core.ActivityHelper;

/**
 * Where a result callback runs: on the UI thread or on the worker thread that got the result.
 */
public class ThreadMode {
    private final boolean ui;

    private ThreadMode(boolean ui) {
        this.ui = ui;
    }

    public static ThreadMode uiThread() {
        return new ThreadMode(true);
    }

    public static ThreadMode background() {
        return new ThreadMode(false);
    }

    public void run(Runnable task) {
        if (ui) {
            ActivityHelper.runOnUiThread(task);
        } else {
            // The background mode runs the task inline on the calling thread, so a slow task holds
            // up that worker.
            task.run();
        }
    }
}
