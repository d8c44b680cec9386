// Stand-in for the game server that the login and pay helpers post to: login/channel gives a uid
// and token for the channel account, order/create opens an order, and sync/<channel> accepts an
// order that it opened, echoing its id and the amount sent. Listens on this machine only.
package com.dc.angry.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
    private final HttpServer server;
    private final Set<String> orders = ConcurrentHashMap.newKeySet();

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        JSONObject answer = new JSONObject();
        int status = 200;
        if (path.equals("/login/channel")) {
            answer.put("uid", request.getString("channel_id") + "-" + request.getString("channel_uid"));
            answer.put("token", UUID.randomUUID().toString());
        } else if (path.equals("/order/create")) {
            String orderId = "order-" + UUID.randomUUID();
            orders.add(orderId);
            answer.put("order_id", orderId);
            answer.put("extra", "");
        } else if (path.startsWith("/sync/") && orders.remove(request.getString("pay_center_order_id"))) {
            answer.put("order_id", request.getString("pay_center_order_id"));
            answer.put("is_sandbox", false);
            answer.put("pay_amount", request.getJSONObject("pay_data").getFloatValue("amount"));
        } else {
            status = 404;
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
