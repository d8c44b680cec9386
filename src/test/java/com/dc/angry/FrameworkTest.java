/*
 * Robolectric test showing that lookups fail softly after start-up. A config section that is
 * absent is read as null. An IShareService asked for under an extra that no provider registered
 * also comes back as null.
 */
package com.dc.angry;

import static org.junit.Assert.assertNull;

import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IShareService;
import com.dc.angry.framework.ConfigManager;
import com.dc.angry.splash.SplashService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    @After
    public void end() {
        TestRun.end();
    }

    @Test
    public void missingConfigSectionAndUnknownServiceAnswerNull() {
        // Starting the app first fills the service registry before the lookups.
        TestRun.start();
        ConfigManager config = ConfigManager.fromResource(ConfigManager.CONFIG_FILE);
        assertNull(config.read("plugin_absent", SplashService.Config.class));
        assertNull(ServiceFinderProxy.findService(IShareService.class, "no_such_channel"));
    }
}
