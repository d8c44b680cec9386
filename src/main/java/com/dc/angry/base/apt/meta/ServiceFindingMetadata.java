package com.dc.angry.base.apt.meta;

import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.arch.action.Func1;

/**
 * A service that a registered service needs; setter takes the instance and returns the action
 * that stores the found service in it.
 */
public class ServiceFindingMetadata {
    public final String path;
    public final Class<?> type;
    public final String extra;
    public final Func1<Object, Action1<Object>> setter;

    private ServiceFindingMetadata(String path, Class<?> type, String extra, Func1<Object, Action1<Object>> setter) {
        this.path = path;
        this.type = type;
        this.extra = extra;
        this.setter = setter;
    }

    @SuppressWarnings("unchecked")
    public static <T> ServiceFindingMetadata create(String path, Class<T> type, String extra, Func1<Object, Action1<T>> setter) {
        return new ServiceFindingMetadata(path, type, extra, (Func1<Object, Action1<Object>>) (Func1<?, ?>) setter);
    }
}
