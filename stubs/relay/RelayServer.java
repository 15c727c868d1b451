// Stand-in for the app's relay server (registrations, short URLs, messages kept for a device's key), on loopback.
package relay;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RelayServer {
    /** Registered devices: key -> form fields of /registerdevice (id, name, type). */
    public final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<>();
    /** Short code -> long URL. */
    public final Map<String, String> shortUrls = new ConcurrentHashMap<>();
    /** Device key -> what was posted for it (sendmessage, sendresponse, ...), until fetched with getsavedmessages. */
    public final Map<String, List<Map<String, String>>> saved = new ConcurrentHashMap<>();
    private final HttpServer server;

    public RelayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static RelayServer start(int port) throws IOException {
        RelayServer relay = new RelayServer(port);
        relay.server.start();
        return relay;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 1819);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        if (!body.startsWith("{")) form.putAll(parseForm(body));
        synchronized (this) {
            if (path.equals("shorturl")) {
                shortUrl(exchange, JsonParser.parseString(body).getAsJsonObject());
            } else if (path.equals("registerdevice")) {
                registrations.put(String.valueOf(form.get("key")), form);
                send(exchange, 200, "text/plain", "OK");
            } else if (path.equals("chart")) {
                int size = Integer.parseInt(form.get("chs"));
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_BYTE_BINARY);
                try {
                    com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(form.get("chl"), com.google.zxing.BarcodeFormat.QR_CODE, size, size);
                    for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) image.setRGB(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
                } catch (com.google.zxing.WriterException e) {
                    throw new IOException(e);
                }
                javax.imageio.ImageIO.write(image, "png", png);
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    png.writeTo(out);
                }
            } else if (path.equals("getsavedmessages")) {
                List<Map<String, String>> list = saved.remove(String.valueOf(form.get("key")));
                send(exchange, 200, "application/json", new com.google.gson.Gson().toJson(list == null ? new ArrayList<>() : list));
            } else if (path.isEmpty() && form.containsKey("key")) {
                Map<String, String> device = registrations.get(form.get("key"));
                send(exchange, device == null ? 404 : 200, "text/plain", device == null ? "Unknown device" : "Device " + device.get("name"));
            } else if (shortUrls.containsKey(path)) {
                exchange.getResponseHeaders().add("Location", shortUrls.get(path));
                send(exchange, 302, "text/plain", shortUrls.get(path));
            } else if (path.startsWith("send") && form.containsKey("key")) {
                form.put("path", path);
                saved.computeIfAbsent(form.get("key"), k -> new ArrayList<>()).add(form);
                send(exchange, 200, "text/plain", "OK");
            } else {
                send(exchange, 404, "text/plain", "Not found: " + path);
            }
        }
    }

    /** {"longUrl"} gets a new short code (the same one for a URL sent before); {"shortUrlId"} gets its long URL back. */
    private void shortUrl(HttpExchange exchange, JsonObject request) throws IOException {
        JsonObject response = new JsonObject();
        if (request.has("longUrl")) {
            String longUrl = request.get("longUrl").getAsString();
            String code = null;
            for (Map.Entry<String, String> e : shortUrls.entrySet()) if (e.getValue().equals(longUrl)) code = e.getKey();
            if (code == null) {
                code = Integer.toString(shortUrls.size() + 1, 36);
                shortUrls.put(code, longUrl);
            }
            response.addProperty("shortUrlId", code);
        } else if (request.has("shortUrlId")) {
            response.addProperty("longUrl", shortUrls.get(request.get("shortUrlId").getAsString()));
        }
        send(exchange, 200, "application/json", response.toString());
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
