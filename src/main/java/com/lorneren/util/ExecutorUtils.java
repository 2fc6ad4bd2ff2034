/*
 * Shared cached thread pool: it creates threads on demand, reuses idle ones, and takes its threads
 * from ExecutorProvider.DAEMON_THREADS.
 */
package com.lorneren.util;

import com.lorneren.util.concurrent.ExecutorProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's own long steps (init) off the caller's thread, apart from the request threads.
 */
public class ExecutorUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(ExecutorProvider.DAEMON_THREADS);

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
