package com.dc.angry.utils.time;

import com.dc.angry.base.arch.action.Action0;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One background thread; work runs on it in the order it was queued.
 */
public final class SingleThread {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    private SingleThread() {
    }

    public static void asyncWait(long delayMillis, Action0 action) {
        EXECUTOR.schedule(action::call, delayMillis, TimeUnit.MILLISECONDS);
    }
}
