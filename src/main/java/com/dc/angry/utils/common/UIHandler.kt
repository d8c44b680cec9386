package com.dc.angry.utils.common

import android.os.Handler
import android.os.Looper

object UIHandler {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    fun runOnUiThread(action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else handler.post(action)
    }
}
