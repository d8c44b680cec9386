/*
 * Records for the monitor: an app-open snapshot, whose openTime of zero means not yet stamped, and
 * a tagged custom event that carries its own time.
 */
package com.dc.angry.plugin_m_dc_refactor.api

/**
 * The records that the big-data monitor reports.
 */
interface IBigDataMonitor {

    data class ClientOpenInfo(
        val appKey: String?,
        val packageName: String?,
        val versionName: String?,
        val deviceId: String?,
        val model: String?,
        val osVersion: String?,
        val appsFlyerId: String?,
        val openTime: Long = 0L
    )

    data class CustomInfo(
        val appKey: String?,
        val deviceId: String?,
        val msgTag: String,
        val data: Map<String, Any?>,
        val time: Long
    )
}
