/*
 * Checks two start-up features under Robolectric. One is the splash service, which shows on the
 * first StartActivity and ends by itself. The other is the monitor helper, whose app-open and
 * custom events are logged as JSON under AKLogger.MONITOR_TAG. monitorLogs, and the loop in the
 * last test, wait for that output by idling the main looper between 5 ms sleeps and give up after
 * five seconds. The last test builds its own BigDataMonitorHelper with a device service that
 * throws, to show the failure is only logged under AKLogger.TAG.
 */
package com.dc.angry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dc.angry.abstraction.impl.log.AKLogger;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.ISplashService;
import com.dc.angry.framework.StartActivity;
import com.dc.angry.framework.StartApplication;
import com.dc.angry.plugin_m_dc_refactor.core.BigDataMonitorHelper;
import com.dc.angry.plugin_m_dc_refactor.monitor.ClientOpenHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashMonitorTest {
    private final StartActivity activity = TestRun.start().get();

    @After
    public void end() {
        TestRun.end();
    }

    @Test
    public void splashShowsOnFirstActivityOnlyThenEnds() {
        // The splash service is registered under the empty extra and is already showing once
        // TestRun.start has set up the first activity.
        ISplashService splash = ServiceFinderProxy.findService(ISplashService.class, "");
        assertTrue(splash.isShowing());
        boolean[] ended = {false};
        splash.setSplashEndCallback(() -> ended[0] = true);
        // Advancing the main looper's clock by 1.6 s lets the splash end and call the callback set
        // above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertFalse(splash.isShowing());
        assertTrue(ended[0]);

        // A second StartActivity does not bring the splash back.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertFalse(splash.isShowing());
    }

    /**
     * Returns the monitor lines once at least one exists or five seconds have passed; after a
     * timeout the list is empty and callers fail on get.
     */
    private static List<ShadowLog.LogItem> monitorLogs() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (ShadowLog.getLogsForTag(AKLogger.MONITOR_TAG).isEmpty() && System.currentTimeMillis() < end) {
            TestRun.idle();
            Thread.sleep(5);
        }
        return ShadowLog.getLogsForTag(AKLogger.MONITOR_TAG);
    }

    @Test
    public void appOpenAndCustomEventsAreReported() throws InterruptedException {
        // The first monitor line is the app-open report from start-up, with the app key, the
        // package name and a positive open time.
        JSONObject open = JSON.parseObject(monitorLogs().get(0).msg);
        assertEquals("angry-plugins-demo", open.getString("appKey"));
        assertEquals("com.dc.angry.plugin_tencent", open.getString("packageName"));
        assertTrue(open.getLongValue("openTime") > 0);

        StartApplication app = (StartApplication) activity.getApplication();
        // A custom event becomes the newest monitor line, with msgTag set to the event name and
        // the map under data.
        app.getMonitorHelper().monitorCustomEvent("level_up", Collections.singletonMap("level", 3));
        List<ShadowLog.LogItem> logs = monitorLogs();
        JSONObject custom = JSON.parseObject(logs.get(logs.size() - 1).msg);
        assertEquals("level_up", custom.getString("msgTag"));
        assertEquals(3, custom.getJSONObject("data").getIntValue("level"));
    }

    @Test
    public void failedAppOpenIsOnlyLogged() throws InterruptedException {
        StartApplication app = (StartApplication) activity.getApplication();
        // Waits for the start-up app-open report, then clears the log so the lines checked below
        // come only from the helper built here.
        monitorLogs();
        ShadowLog.clear();
        // A device service whose getDeviceId throws, so building the app-open report fails.
        IDeviceService broken = new IDeviceService() {
            @Override
            public String getDeviceId() {
                throw new IllegalStateException("no device id");
            }

            @Override
            public String getModel() {
                return "m";
            }

            @Override
            public String getOsVersion() {
                return "v";
            }
        };
        // Uses the framework's own Android and package services and passes null as the third
        // argument; only the device service differs from start-up.
        new BigDataMonitorHelper(broken, app.getFramework().androidService, null,
                app.getFramework().packageService, new ClientOpenHelper()).monitorAppOpen();
        long end = System.currentTimeMillis() + 5000;
        while (ShadowLog.getLogsForTag(AKLogger.TAG).stream().noneMatch(l -> l.msg.contains("no device id"))
                && System.currentTimeMillis() < end) {
            TestRun.idle();
            Thread.sleep(5);
        }
        assertTrue(ShadowLog.getLogsForTag(AKLogger.TAG).stream().anyMatch(l -> l.msg.contains("no device id")));
        // The failed report leaves its error under AKLogger.TAG and writes nothing under the
        // monitor tag.
        assertTrue(ShadowLog.getLogsForTag(AKLogger.MONITOR_TAG).isEmpty());
    }
}
