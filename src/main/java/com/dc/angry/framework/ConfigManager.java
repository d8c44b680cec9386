package com.dc.angry.framework;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.dc.angry.abstraction.impl.log.AKLogger;
import com.dc.angry.base.config.IConfigManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The plugins' configuration: one JSON object whose sections the services read by key.
 */
public class ConfigManager implements IConfigManager {
    public static final String CONFIG_FILE = "angry_config.json";
    private final JSONObject root;

    public ConfigManager(JSONObject root) {
        this.root = root;
    }

    public static ConfigManager fromResource(String name) {
        try (InputStream in = ConfigManager.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("config file missing: " + name);
            return new ConfigManager(JSON.parseObject(new String(ConvertUtils.inputStream2Bytes(in), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null, and logged, when the section is missing.
     */
    @Override
    public <T> T read(String key, Class<T> clazz) {
        if (!root.containsKey(key)) {
            AKLogger.info("ConfigManager: config section missing: " + key);
            return null;
        }
        // Parsed from text: fastjson builds Kotlin creator classes with List getters right only this way
        return JSON.parseObject(JSON.toJSONString(root.get(key)), clazz);
    }
}
