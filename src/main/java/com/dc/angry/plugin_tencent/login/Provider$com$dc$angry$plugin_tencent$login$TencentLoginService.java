/*
 * Registers TencentLoginService as the ILoginService tagged "tencent" and lists six services to
 * inject into it. Each finding gives a path, a service type and a tag, plus a curried setter. The
 * setter takes the instance and returns a function that stores the found service in one of the
 * instance's fields. All lifecycle hooks are empty, so the service gets no config, start or unload
 * calls from this record.
 */
package com.dc.angry.plugin_tencent.login;

import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.INotifyService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IEventInnerService;
import com.dc.angry.api.service.internal.IUserService;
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
public class Provider$com$dc$angry$plugin_tencent$login$TencentLoginService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        InstanceProvider ip = new InstanceProvider<>(TencentLoginService::new);
        List findings=new ArrayList();
        // Asks for the social login service tagged "tencent". That service's own provider injects
        // this login service back into it, so the two hold references to each other.
        findings.add(ServiceFindingMetadata.create("", ISocialLoginService.class,"tencent", it -> o -> ((TencentLoginService)it).mSocialLoginService=(ISocialLoginService)o));
        findings.add(ServiceFindingMetadata.create("", IEventInnerService.class,"", it -> o -> ((TencentLoginService)it).mEventService=(IEventInnerService)o));
        findings.add(ServiceFindingMetadata.create("", IAndroidService.class,"", it -> o -> ((TencentLoginService)it).mAndroidService=(IAndroidService)o));
        findings.add(ServiceFindingMetadata.create("", INotifyService.class,"", it -> o -> ((TencentLoginService)it).mNotifyService=(INotifyService)o));
        findings.add(ServiceFindingMetadata.create("", IUserService.class,"", it -> o -> ((TencentLoginService)it).mUserService=(IUserService)o));
        // The only dependency looked up by path, "helper/login"; the other five use an empty path.
        findings.add(ServiceFindingMetadata.create("helper/login", ILoginHelper.class,"", it -> o -> ((TencentLoginService)it).mLoginHelper=(ILoginHelper)o));
        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {{
                    path = "";
                    serviceType = ILoginService.class;
                    extra = "tencent";
                    serviceGetter = ip::getSingleTon;
                    initialType = InitialType.JUST;
                    serviceFindings = findings;
                    onLoadAction = (instance, manager) -> {
                    };
                    onStartAction = instance -> {
                    };
                    onUnloadAction = instance -> {
                    };
                }}

        };
    }
}
