package com.dc.angry.plugin_m_dc_refactor.monitor

import com.dc.angry.plugin_m_dc_refactor.api.IBigDataMonitor

/**
 * Completes an app-open record before it is reported.
 */
class ClientOpenHelper {

    /**
     * Stamps the record with the time it is reported, unless it already has one.
     */
    fun enrich(info: IBigDataMonitor.ClientOpenInfo): IBigDataMonitor.ClientOpenInfo =
        if (info.openTime > 0) info else info.copy(openTime = System.currentTimeMillis())
}
