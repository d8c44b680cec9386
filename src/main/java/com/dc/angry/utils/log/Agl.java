/*
 * Writes debug messages to Android's log under one fixed tag.
 */
package com.dc.angry.utils.log;

import android.util.Log;

public final class Agl {
    private Agl() {
    }

    public static void d(String msg) {
        Log.d("Agl", msg);
    }
}
