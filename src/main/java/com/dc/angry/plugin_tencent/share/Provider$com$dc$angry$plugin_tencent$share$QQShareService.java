/*
 * Registers QQShareService with the service framework as the IShareService variant keyed
 * "tencent_qq", and every lookup shares one instance from an InstanceProvider. It also declares
 * that the service needs an IAndroidService, and it supplies the hooks that load the
 * configuration, start the service and unload it.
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

public class Provider$com$dc$angry$plugin_tencent$share$QQShareService implements IGenProvider
{
    @Override
    public ServiceProviderMetadata[] init()
    {
        final InstanceProvider ip= new InstanceProvider<>(QQShareService::new);
        final List findings= new ArrayList<>();
        // The curried setter takes the QQShareService instance, then the IAndroidService found for
        // it, and writes that service into the instance's mAndroidService field.
        findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "",
                o->mAndroidService-> ((QQShareService)o).mAndroidService = mAndroidService));
        return new ServiceProviderMetadata[]{
            new ServiceProviderMetadata()
            {
                {
                    path= "";
                    serviceType= IShareService.class;
                    extra= "tencent_qq";
                    this.serviceGetter= ip::getSingleTon;
                    initialType= InitialType.JUST;
                    serviceFindings= findings;
                    // Reads the same "plugin_lp_tencent" section that the pay service reads, here
                    // as QQShareService.Config.
                    this.onLoadAction= (o, manager)->((QQShareService)o).onServiceLoad(manager.read("plugin_lp_tencent", QQShareService.Config.class));
                    this.onStartAction= o->((QQShareService)o).onServiceStart();
                    this.onUnloadAction= o->((QQShareService)o).onServiceUnload();
                }
            }
        };
    }
}
