/*
 * Wraps a blocking HTTP POST in an ITask. post returns a task that, once awaited, runs postNow on
 * SingleThread, parses the reply text into the requested type with fastjson, and reports success
 * or error to the awaiter. Nothing is sent until the task is awaited, and each await sends a new
 * request.
 */
package com.dc.angry.framework;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.blankj.utilcode.util.ConvertUtils;
import com.dc.angry.base.task.ITask;
import com.dc.angry.utils.time.SingleThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts JSON to the game server whose base url the config gives, off the calling thread.
 */
public class HttpCenter {
    private final Config config;

    public HttpCenter(Config config) {
        this.config = config;
    }

    /**
     * The answer is parsed straight into type.
     */
    public <T> ITask<T> post(String path, JSONObject body, Class<T> type) {
        return await -> SingleThread.asyncWait(0, () -> {
            T answer;
            try {
                // Any failure goes to onError: I/O, a non-200 status or a parse error. onSuccess
                // sits outside the try, so an exception thrown by the awaiter itself is not
                // reported back as an error.
                answer = JSON.parseObject(postNow(path, body), type);
            } catch (Throwable e) {
                await.onError(e);
                return;
            }
            await.onSuccess(answer);
        });
    }

    private String postNow(String path, JSONObject body) throws IOException {
        // The path is appended to the base url as is, so base_url needs a trailing slash for paths
        // such as login/channel.
        HttpURLConnection connection = (HttpURLConnection) new URL(config.baseUrl + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Only 200 counts as success. Any other code, 201 and 204 included, is thrown before
            // the body is read.
            if (status != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + status + " from " + path);
            try (InputStream in = connection.getInputStream()) {
                return new String(ConvertUtils.inputStream2Bytes(in), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    public static class Config {
        final String baseUrl;

        @JSONCreator
        public Config(@JSONField(name = "base_url") String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }
}
