// Stand-in for the Google Drive v2 REST service (outside code): keeps files in memory on loopback for the served Drive client.
package com.google.api.services.drive;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriveStandInServer {
    private final HttpServer server;
    private final List<JSONObject> files = new ArrayList<>();
    private final List<byte[]> contents = new ArrayList<>();

    public DriveStandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String q = param(query, "q");
        String uploadId = param(query, "upload_id");
        byte[] body = read("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")) ? new java.util.zip.GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody());
        try {
            if (path.startsWith("/content/")) {
                send(exchange, 200, contents.get(Integer.parseInt(path.substring(9))));
            } else if (uploadId != null) {
                contents.set(Integer.parseInt(uploadId), body);
                send(exchange, 200, files.get(Integer.parseInt(uploadId)).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/files") && "POST".equals(exchange.getRequestMethod())) {
                int index = files.size();
                JSONObject file = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8));
                file.put("id", "file" + index).put("downloadUrl", getRootUrl() + "content/" + index).put("webContentLink", getRootUrl() + "content/" + index);
                files.add(file);
                contents.add(new byte[0]);
                if (path.startsWith("/upload/")) exchange.getResponseHeaders().add("Location", getRootUrl() + "upload/drive/v2/files?upload_id=" + index);
                send(exchange, 200, file.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("/permissions")) {
                send(exchange, 200, (body.length == 0 ? "{}" : new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/files")) {
                JSONArray items = new JSONArray();
                for (int i = files.size() - 1; i >= 0; i--) {
                    if (matches(files.get(i), q)) items.put(files.get(i));
                }
                send(exchange, 200, new JSONObject().put("items", items).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "{}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "{}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean matches(JSONObject file, String q) throws Exception {
        if (q == null) return true;
        Matcher parent = Pattern.compile("'([^']+)' in parents").matcher(q);
        if (parent.find() && !String.valueOf(file.optJSONArray("parents")).contains("\"" + parent.group(1) + "\"")) return false;
        Matcher title = Pattern.compile("title='([^']+)'").matcher(q);
        return !title.find() || title.group(1).equals(file.optString("title"));
    }

    private static String param(String query, String name) throws IOException {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
        }
        return null;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
