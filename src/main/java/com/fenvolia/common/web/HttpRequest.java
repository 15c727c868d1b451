package com.fenvolia.common.web;

import com.fenvolia.common.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpRequest {
    public interface HttpRequestRetryAction {
        void doAction(int retryAttempt);
    }

    public HttpResult sendGet(String url) throws IOException {
        try {
            return sendGet(url, 1, 0, null);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public HttpResult sendGet(String url, int attempts, int waitSeconds, HttpRequestRetryAction retryAction) throws Exception {
        return send("GET", url, null, null, attempts, waitSeconds, retryAction);
    }

    public HttpResult sendPost(String url, String body, String contentType, int attempts) throws Exception {
        return send("POST", url, body, contentType, attempts, 1, null);
    }

    /** Tries up to attempts times, waitSeconds apart; the last failure is thrown. */
    public HttpResult send(String method, String url, String body, String contentType, int attempts, int waitSeconds, HttpRequestRetryAction retryAction) throws Exception {
        Exception last = null;
        for (int attempt = 1; attempt <= Math.max(1, attempts); attempt++) {
            if (attempt > 1) {
                if (retryAction != null) retryAction.doAction(attempt);
                Thread.sleep(waitSeconds * 1000L);
            }
            try {
                return sendOnce(method, url, body, contentType);
            } catch (Exception e) {
                last = e;
            }
        }
        throw last;
    }

    private HttpResult sendOnce(String method, String url, String body, String contentType) throws Exception {
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        try {
            Util.prepareConnection(u, connection);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                if (contentType != null) connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? null : Util.readStream(in);
            return code < 400 ? new HttpResult(text) : new HttpResult(null, "HTTP " + code + (text == null ? "" : ": " + text));
        } finally {
            connection.disconnect();
        }
    }
}
