/*
 * serviceGetter yields the instance and serviceFindings list what is injected into it. The three
 * actions run load with the config manager, start, and unload. With initialType JUST, the service
 * is created when the framework loads.
 */
package com.dc.angry.base.apt.meta;

import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.arch.action.Action2;
import com.dc.angry.base.arch.action.Func0;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;

import java.util.List;

/**
 * One service registration: the service is found by serviceType, path and extra.
 */
public class ServiceProviderMetadata {
    public String path;
    public Class<?> serviceType;
    public String extra;
    public Func0<Object> serviceGetter;
    public InitialType initialType;
    public List<ServiceFindingMetadata> serviceFindings;
    public Action2<Object, IConfigManager> onLoadAction;
    public Action1<Object> onStartAction;
    public Action1<Object> onUnloadAction;
}
