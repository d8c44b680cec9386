/*
 * Reports two kinds of monitoring records through AKLogger.doMonitor: an app-open record gathered
 * asynchronously, and custom events built synchronously from a tag and a data map. The constructor
 * builds one ClientOpenTaskBuilder and one CustomInfoBuilder from the injected services. It wraps
 * each builder in a function object, so later calls only invoke those functions. For app open, the
 * task's result passes through ClientOpenHelper.enrich before it is reported, and a failure is
 * only written to the info log.
 */
package com.dc.angry.plugin_m_dc_refactor.core

import android.util.Log
import com.dc.angry.abstraction.impl.log.AKLogger
import com.dc.angry.api.service.external.IAppsFlyer
import com.dc.angry.api.service.external.IDeviceService
import com.dc.angry.api.service.external.IPackageService
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.base.task.ITask
import com.dc.angry.base.task.Tasker
import com.dc.angry.plugin_m_dc_refactor.monitor.ClientOpenHelper
import com.dc.angry.plugin_m_dc_refactor.monitor.ClientOpenTaskBuilder
import com.dc.angry.plugin_m_dc_refactor.monitor.CustomInfoBuilder
import com.dc.angry.plugin_m_dc_refactor.api.IBigDataMonitor

internal class BigDataMonitorHelper(
    deviceService: IDeviceService,
    androidService: IAndroidService,
    appsFlyer: IAppsFlyer?,
    packageService: IPackageService,
    private val clientOpenHelper: ClientOpenHelper
) {

    /**
     * Built once in init from a CustomInfoBuilder bound to the package app key, which is read only
     * at construction; each call builds a new CustomInfo for the given tag and data.
     */
    private val customInfoFunction: (String, Map<String, Any?>) -> IBigDataMonitor.CustomInfo
    /**
     * Each call asks the ClientOpenTaskBuilder for a new task, so every monitorAppOpen call starts
     * its own collection.
     */
    private val clientOpenTaskFunction: () -> ITask<IBigDataMonitor.ClientOpenInfo>

    init {
        val appKey = packageService.appKey
        val customInfoBuilder =
            CustomInfoBuilder(appKey, deviceService)
        val clientOpenTaskBuilder = ClientOpenTaskBuilder(
            androidService,
            deviceService,
            packageService, appsFlyer, clientOpenHelper
        )

        customInfoFunction = CustomInfoFunction(customInfoBuilder)
        clientOpenTaskFunction = ClientOpenTaskFunction(clientOpenTaskBuilder)
    }

    fun monitorAppOpen() {
        // The second await callback receives the failure and only logs it, so a failed app-open
        // record is not reported.
        Tasker.from(clientOpenTaskFunction()).map { clientOpenInfo ->
            enrichClientOpenInfo(this, clientOpenInfo)
        }.await(this::reportClientOpenInfo, this::logClientOpenError)

    }

    private fun enrichClientOpenInfo(
        helper: BigDataMonitorHelper,
        info: IBigDataMonitor.ClientOpenInfo
    ): IBigDataMonitor.ClientOpenInfo {
        return helper.clientOpenHelper.enrich(info)
    }

    private fun reportClientOpenInfo(info: IBigDataMonitor.ClientOpenInfo) {
        AKLogger.doMonitor(info)
    }

    private fun logClientOpenError(e: Throwable) {
        AKLogger.info("BigDataMonitorHelper monitorOfAppOpen: ${Log.getStackTraceString(e)}")
    }

    /**
     * Unlike monitorAppOpen, this builds and reports on the calling thread with no try block, so
     * an exception from the builder reaches the caller.
     */
    fun monitorCustomEvent(msgTag: String, data: Map<String, Any?>) {
        AKLogger.doMonitor(
            customInfoFunction(msgTag, data)
        )
    }

    /**
     * Adapts ClientOpenTaskBuilder to a no-argument function type so init can store it in
     * clientOpenTaskFunction.
     */
    private class ClientOpenTaskFunction(private val builder: ClientOpenTaskBuilder) :
        Function0<ITask<IBigDataMonitor.ClientOpenInfo>> {

        override fun invoke(): ITask<IBigDataMonitor.ClientOpenInfo> {
            return builder.build()
        }

    }

    private class CustomInfoFunction(private val builder: CustomInfoBuilder) :
        Function2<String, Map<String, Any?>, IBigDataMonitor.CustomInfo> {

        override fun invoke(
            msgTag: String,
            data: Map<String, Any?>
        ): IBigDataMonitor.CustomInfo {
            return builder.build(msgTag, data)
        }

    }
}
