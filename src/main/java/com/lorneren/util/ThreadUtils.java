package com.lorneren.util;

import android.os.Handler;
import android.os.Looper;

import com.lorneren.util.concurrent.ExecutorProvider;

public class ThreadUtils {
    public static void runDelayed(final Runnable task, final long delayMillis, boolean onMainThread) {
        if (onMainThread) {
            new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
            return;
        }
        ExecutorProvider.getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                sleep(delayMillis);
                task.run();
            }
        });
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
