package com.dc.angry.api.service;

import com.dc.angry.abstraction.InjectSer;
import com.dc.angry.base.arch.action.Func0;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry that services are found in, by path, type and extra. Services are handed out as
 * the registered instances themselves.
 */
public final class ServiceFinderProxy {
    private static final Map<String, Func0<Object>> SERVICES = new ConcurrentHashMap<>();

    private ServiceFinderProxy() {
    }

    private static String key(String path, Class<?> type, String extra) {
        return path + "|" + type.getName() + "|" + extra;
    }

    public static void register(String path, Class<?> type, String extra, Func0<Object> getter) {
        SERVICES.put(key(path, type, extra), getter);
    }

    public static void clear() {
        SERVICES.clear();
    }

    /**
     * Null when nothing is registered for the type with an empty path and extra.
     */
    public static <T> T findService(Class<T> type) {
        return findService("", type, "");
    }

    public static <T> T findService(Class<T> type, String extra) {
        return findService("", type, extra);
    }

    public static <T> T findService(String path, Class<T> type, String extra) {
        Func0<Object> getter = SERVICES.get(key(path, type, extra));
        return getter == null ? null : type.cast(getter.call());
    }

    /**
     * The instance behind a found service, typed as its implementation.
     */
    public static Object revertService(Object service) {
        return service;
    }

    /**
     * Sets every @InjectSer field of target, its superclasses' included.
     */
    public static void inject(Object target) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                InjectSer ano = field.getAnnotation(InjectSer.class);
                if (ano == null) continue;
                try {
                    field.setAccessible(true);
                    field.set(target, findService(ano.clazz(), ano.extra()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
