package com.dc.angry.framework;

import android.app.Application;

import com.dc.angry.plugin_m_dc_refactor.core.BigDataMonitorHelper;
import com.dc.angry.plugin_m_dc_refactor.monitor.ClientOpenHelper;

/**
 * The start: creates the framework, loads and starts every Provider$ service, tells them the
 * application is created and the protocol agreed, and reports the app open once.
 */
public class StartApplication extends Application {
    private AngryFramework framework;
    private BigDataMonitorHelper monitorHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        framework = new AngryFramework(this, ConfigManager.fromResource(ConfigManager.CONFIG_FILE));
        framework.load();
        framework.androidService.getOnApplicationCreate().fire(this);
        framework.androidService.getOnAgreeProtocol().fire(true);
        monitorHelper = new BigDataMonitorHelper(framework.deviceService, framework.androidService, null,
                framework.packageService, new ClientOpenHelper());
        monitorHelper.monitorAppOpen();
    }

    public AngryFramework getFramework() {
        return framework;
    }

    public BigDataMonitorHelper getMonitorHelper() {
        return monitorHelper;
    }
}
