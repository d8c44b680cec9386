/*
 * Registers TencentSocialLoginService as the ISocialLoginService tagged "tencent" and lists four
 * services to inject into its fields. It also forwards the framework's lifecycle calls to the
 * instance. On load, the config manager reads the section under a fixed key into the service's
 * Config class and passes it to onServiceLoad. Start and unload call onServiceStart and
 * onServiceUnload.
 */
package com.dc.angry.plugin_tencent.login;

import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * service 实现代理类
 */
public class Provider$com$dc$angry$plugin_tencent$login$TencentSocialLoginService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        InstanceProvider ip = new InstanceProvider<>(TencentSocialLoginService::new);
        List findings=new ArrayList();
        // Pay and login services are looked up under the "tencent" tag; the device and Android
        // services use an empty tag.
        findings.add(ServiceFindingMetadata.create("", IPayService.class,"tencent", it -> o -> ((TencentSocialLoginService)it).mPayService=(IPayService)o));
        findings.add(ServiceFindingMetadata.create("", ILoginService.class,"tencent", it -> o -> ((TencentSocialLoginService)it).mLoginService=(ILoginService)o));
        findings.add(ServiceFindingMetadata.create("", IDeviceService.class,"", it -> o -> ((TencentSocialLoginService)it).mDeviceService=(IDeviceService)o));
        findings.add(ServiceFindingMetadata.create("", IAndroidService.class,"", it -> o -> ((TencentSocialLoginService)it).mAndroidService=(IAndroidService)o));
        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {{
                    path = "";
                    serviceType = ISocialLoginService.class;
                    extra = "tencent";
                    serviceGetter = ip::getSingleTon;
                    initialType = InitialType.JUST;
                    serviceFindings = findings;
                    // Casts the instance back to TencentSocialLoginService, which the getter above
                    // supplies, and hands it its config read under the key plugin_lp_tencent.
                    onLoadAction = (instance, manager) -> {
                        ((TencentSocialLoginService)instance).onServiceLoad(manager.read("plugin_lp_tencent",TencentSocialLoginService.Config.class));
                    };
                    // Start and unload forward to the service with no extra arguments.
                    onStartAction = instance -> {
                        ((TencentSocialLoginService)instance).onServiceStart();
                    };
                    onUnloadAction = instance -> {
                        ((TencentSocialLoginService)instance).onServiceUnload();
                    };
                }}

        };
    }
}
