/*
 * Supplies two shared executors: a fixed pool of daemon threads for background work, and one that
 * posts each command to the main looper.
 */
package com.lorneren.util.concurrent;

import android.os.Handler;
import android.os.Looper;

import com.lorneren.config.Constants.NetworkConfig;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Requests run on a small pool; their results are delivered on the main thread.
 */
public class ExecutorProvider {
    /**
     * Daemon threads do not keep the JVM alive, and every pool thread gets the same name,
     * "supersdk".
     */
    public static final ThreadFactory DAEMON_THREADS = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "supersdk");
            thread.setDaemon(true);
            return thread;
        }
    };

    /**
     * The pool size is fixed at NetworkConfig.THREAD_COUNT, and extra tasks wait in the queue
     * until a thread is free.
     */
    private static final Executor WORK = Executors.newFixedThreadPool(NetworkConfig.THREAD_COUNT, DAEMON_THREADS);

    private static final Executor CALLBACK = new Executor() {
        @Override
        public void execute(Runnable command) {
            // A new Handler bound to the main looper is made for each call, so the command runs
            // later on the main thread and never inline.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static Executor getWorkExecutor() {
        return WORK;
    }

    public static Executor getCallbackExecutor() {
        return CALLBACK;
    }
}
