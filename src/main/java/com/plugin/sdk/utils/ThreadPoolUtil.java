/*
 * Runs tasks after a delay given in seconds, on one shared background thread. Tasks therefore run
 * one at a time, and a long task delays those due after it.
 */
package com.plugin.sdk.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {

    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public static void schedule(Runnable runnable, long seconds) {
        scheduler.schedule(runnable, seconds, TimeUnit.SECONDS);
    }
}
