/*
 * Static helpers for the Android log: debug and info messages under the AKLogger tag, and monitor
 * records as fastjson JSON under AKMonitor.
 */
package com.dc.angry.abstraction.impl.log;

import android.util.Log;

import com.alibaba.fastjson.JSON;

public final class AKLogger {
    public static final String TAG = "AKLogger";
    public static final String MONITOR_TAG = "AKMonitor";

    private AKLogger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Writes one monitor record to the log as JSON.
     */
    public static void doMonitor(Object record) {
        Log.i(MONITOR_TAG, JSON.toJSONString(record));
    }
}
