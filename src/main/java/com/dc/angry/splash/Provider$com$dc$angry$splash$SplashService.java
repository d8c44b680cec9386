/*
 * Describes the splash service to AngryFramework.load. It registers SplashService as
 * ISplashService under an empty path and extra, with a getter that goes through one
 * InstanceProvider. One finding sets its mAndroidService field, and hooks pass the plugin_splash
 * config section to onServiceLoad, then call onServiceStart and onServiceUnload.
 */
package com.dc.angry.splash;

import com.dc.angry.api.service.external.ISplashService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$splash$SplashService implements IGenProvider
{
    @Override
    public ServiceProviderMetadata[] init()
    {
        final InstanceProvider ip= new InstanceProvider<>(SplashService::new);
        final List findings= new ArrayList<>();
        // The setter is curried: given the instance, it returns the action that stores the found
        // IAndroidService, which is null when none is registered.
        findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "",
                o->mAndroidService-> ((SplashService)o).mAndroidService = mAndroidService));
        return new ServiceProviderMetadata[]{
            new ServiceProviderMetadata()
            {
                {
                    path= "";
                    serviceType= ISplashService.class;
                    extra= "";
                    this.serviceGetter= ip::getSingleTon;
                    initialType= InitialType.JUST;
                    serviceFindings= findings;
                    // If plugin_splash is missing, ConfigManager.read returns null and
                    // onServiceLoad gets a null config.
                    this.onLoadAction= (o, manager)->((SplashService)o).onServiceLoad(manager.read("plugin_splash", SplashService.Config.class));
                    this.onStartAction= o->((SplashService)o).onServiceStart();
                    this.onUnloadAction= o->((SplashService)o).onServiceUnload();
                }
            }
        };
    }
}
