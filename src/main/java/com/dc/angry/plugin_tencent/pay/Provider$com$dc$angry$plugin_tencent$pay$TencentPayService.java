/*
 * Builds the metadata that registers TencentPayService with the service framework as the
 * IPayService variant keyed "tencent". Every lookup gets its instance from one InstanceProvider
 * through getSingleTon, and the framework runs the load, start and unload hooks through the
 * lambdas set here.
 */
package com.dc.angry.plugin_tencent.pay;

import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$plugin_tencent$pay$TencentPayService implements IGenProvider
{
    @Override
    public ServiceProviderMetadata[] init()
    {
        final InstanceProvider ip= new InstanceProvider<>(TencentPayService::new);
        final List findings= new ArrayList<>();
        return new ServiceProviderMetadata[]{
            new ServiceProviderMetadata()
            {
                {
                    path= "";
                    serviceType= IPayService.class;
                    extra= "tencent";
                    this.serviceGetter= ip::getSingleTon;
                    initialType= InitialType.JUST;
                    serviceFindings= findings;
                    // Reads the "plugin_lp_tencent" section as TencentPayService.Config and passes
                    // it to onServiceLoad, which has to run before onServiceStart uses that
                    // config.
                    this.onLoadAction= (o, manager)->((TencentPayService)o).onServiceLoad(manager.read("plugin_lp_tencent", TencentPayService.Config.class));
                    this.onStartAction= o->((TencentPayService)o).onServiceStart();
                    this.onUnloadAction= o->((TencentPayService)o).onServiceUnload();
                }
            }
        };
    }
}
