// Stand-in for the licence server (outside service): a loopback server that refuses every key.
package com.fenvolia.retrofit.direct;

import com.fenvolia.retrofit.args.ClientArgs;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ClientArgsTaskerServerLicense extends ClientArgs {
    private static HttpServer server;

    @Override
    public synchronized String getBaseUrl() {
        try {
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", exchange -> {
                    byte[] body = "{\"success\":false,\"keys\":[],\"licenses\":[]}".getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                    exchange.close();
                });
                server.start();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/_ah/api/license/v1/";
    }

    @Override
    public Class getServiceClass() {
        return ApiTaskerServerLicense.class;
    }
}
