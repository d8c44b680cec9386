/*
 * Registers WechatShareService with the service framework as the IShareService variant keyed
 * "tencent_weixin", and every lookup shares one instance from an InstanceProvider. The entry
 * declares a dependency on IAndroidService and wires the load, start and unload lifecycle hooks to
 * the service.
 */
package com.dc.angry.plugin_tencent.share;

import com.dc.angry.api.service.external.IShareService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$plugin_tencent$share$WechatShareService implements IGenProvider
{
    @Override
    public ServiceProviderMetadata[] init()
    {
        final InstanceProvider ip= new InstanceProvider<>(WechatShareService::new);
        final List findings= new ArrayList<>();
        // Given the WechatShareService instance and then the resolved IAndroidService, this
        // two-step lambda stores the service in the instance's mAndroidService field.
        findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "",
                o->mAndroidService-> ((WechatShareService)o).mAndroidService = mAndroidService));
        return new ServiceProviderMetadata[]{
            new ServiceProviderMetadata()
            {
                {
                    path= "";
                    serviceType= IShareService.class;
                    extra= "tencent_weixin";
                    this.serviceGetter= ip::getSingleTon;
                    initialType= InitialType.JUST;
                    serviceFindings= findings;
                    // Load reads the shared "plugin_lp_tencent" section as
                    // WechatShareService.Config before the start hook runs.
                    this.onLoadAction= (o, manager)->((WechatShareService)o).onServiceLoad(manager.read("plugin_lp_tencent", WechatShareService.Config.class));
                    this.onStartAction= o->((WechatShareService)o).onServiceStart();
                    this.onUnloadAction= o->((WechatShareService)o).onServiceUnload();
                }
            }
        };
    }
}
