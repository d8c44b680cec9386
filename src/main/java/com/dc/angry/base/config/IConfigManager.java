package com.dc.angry.base.config;

public interface IConfigManager {
    /**
     * Reads a section of the plugin config as clazz; null when the section is missing.
     */
    <T> T read(String key, Class<T> clazz);
}
