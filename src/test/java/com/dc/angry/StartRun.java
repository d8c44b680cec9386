/*
 * Launches the app once under Robolectric and prints each registration as type, extra and
 * implementing class. It then asserts exactly seven registrations and that each expected pair of
 * type and extra resolves to a service.
 */
package com.dc.angry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.api.service.external.IShareService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.external.IPermissionManageService;
import com.dc.angry.api.service.external.ISplashService;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.framework.StartApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launches the app and lists every service that its Provider$ classes registered. */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    @Test
    public void start() {
        StartApplication app = (StartApplication) TestRun.start().get().getApplication();
        for (ServiceProviderMetadata m : app.getFramework().getMetadata()) {
            // serviceGetter.call() is invoked for each entry, so a getter that throws fails this
            // run too.
            System.out.println(m.serviceType.getSimpleName() + " '" + m.extra + "' -> " + m.serviceGetter.call().getClass().getName());
        }
        // IShareService is registered twice, once per channel, so adding or removing a provider
        // means updating this count as well as the lookups below.
        assertEquals(7, app.getFramework().getMetadata().size());
        assertNotNull(ServiceFinderProxy.findService(ILoginService.class, "tencent"));
        assertNotNull(ServiceFinderProxy.findService(ISocialLoginService.class, "tencent"));
        assertNotNull(ServiceFinderProxy.findService(IPayService.class, "tencent"));
        assertNotNull(ServiceFinderProxy.findService(IShareService.class, "tencent_qq"));
        assertNotNull(ServiceFinderProxy.findService(IShareService.class, "tencent_weixin"));
        assertNotNull(ServiceFinderProxy.findService(ISplashService.class, ""));
        assertNotNull(ServiceFinderProxy.findService(IPermissionManageService.class, ""));
    }
}
