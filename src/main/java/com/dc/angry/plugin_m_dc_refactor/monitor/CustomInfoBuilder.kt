package com.dc.angry.plugin_m_dc_refactor.monitor

import com.dc.angry.api.service.external.IDeviceService
import com.dc.angry.plugin_m_dc_refactor.api.IBigDataMonitor

/**
 * Builds a custom-event record from the app key and the device.
 */
class CustomInfoBuilder(private val appKey: String?, private val deviceService: IDeviceService) {

    fun build(msgTag: String, data: Map<String, Any?>): IBigDataMonitor.CustomInfo =
        IBigDataMonitor.CustomInfo(appKey, deviceService.deviceId, msgTag, data, System.currentTimeMillis())
}
