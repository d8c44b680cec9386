/*
 * Registers a permission management service with the service framework. init() builds one metadata
 * record that binds IPermissionManageService to a PermissionManageService created through an
 * InstanceProvider. Nothing is injected into it, and its load, start and unload hooks route to
 * static methods with empty bodies.
 */
package com.dc.angry.plugin_permission;

import com.dc.angry.api.service.external.IPermissionManageService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * service 实现代理类
 */
public class Provider$com$dc$angry$plugin_permission$PermissionManageService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        // Wraps the constructor reference so the instance is made through the provider when the
        // getter below asks for it, not here.
        InstanceProvider ip = new InstanceProvider<>(PermissionManageService::new);
        // Left empty, so the framework injects no other services into this instance.
        List findings=new ArrayList();
        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {{
                    // Empty path and empty extra tag, so the service is registered without either.
                    path = "";
                    serviceType = IPermissionManageService.class;
                    extra = "";
                    serviceGetter = ip::getSingleTon;
                    initialType = InitialType.JUST;
                    serviceFindings = findings;
                    // Each lifecycle callback forwards to a static method below, and all of those
                    // bodies are empty.
                    onLoadAction = (Object instance, IConfigManager manager) ->  {
                        onLoad(instance, manager);
                    };
                    onStartAction = instance -> {
                        onStart(instance);
                    };
                    onUnloadAction = instance -> {
                        onUnload(instance);
                    };
                }}

        };
    }

    /**
     * 卸载
     */
    private static void onUnload(Object instance) {
    }

    /**
     * 加载
     */
    private static void onLoad(Object instance, IConfigManager manager) {
    }

    /**
     * 启动
     */
    private static void onStart(Object instance) {
    }
}
