/*
 * Returns a task that, when awaited, reads these values on SingleThread and passes the record to
 * the awaiter: the app key, package name, version, the device fields, and the optional AppsFlyer
 * id.
 */
package com.dc.angry.plugin_m_dc_refactor.monitor

import com.dc.angry.api.service.external.IAppsFlyer
import com.dc.angry.api.service.external.IDeviceService
import com.dc.angry.api.service.external.IPackageService
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.base.task.ITask
import com.dc.angry.plugin_m_dc_refactor.api.IBigDataMonitor
import com.dc.angry.utils.time.SingleThread

/**
 * Builds the task that gathers an app-open record off the calling thread.
 */
class ClientOpenTaskBuilder(
    private val androidService: IAndroidService,
    private val deviceService: IDeviceService,
    private val packageService: IPackageService,
    private val appsFlyer: IAppsFlyer?,
    private val clientOpenHelper: ClientOpenHelper
) {

    fun build(): ITask<IBigDataMonitor.ClientOpenInfo> = ITask { await ->
        SingleThread.asyncWait(0) {
            val info = try {
                // openTime keeps its default of zero, which ClientOpenHelper.enrich treats as
                // unstamped. A null appsFlyer only gives a null appsFlyerId.
                IBigDataMonitor.ClientOpenInfo(
                    packageService.appKey,
                    androidService.packageName,
                    packageService.versionName,
                    deviceService.deviceId,
                    deviceService.model,
                    deviceService.osVersion,
                    appsFlyer?.appsFlyerUID
                )
            } catch (e: Throwable) {
                // A failure reading any field goes to onError. onSuccess sits outside the try, so
                // an exception from the awaiter itself is not reported back as an error.
                await.onError(e)
                return@asyncWait
            }
            await.onSuccess(info)
        }
    }
}
