/*
 * One cached pool: threads start on demand and idle ones are reused, with no cap on how many run
 * at once.
 */
package com.ew.intl.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared worker threads for network and file work.
 */
public class ExecutorUtil {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static Executor getExecutor() {
        return executor;
    }
}
