/*
 * Sends a file, a JSON body or both to a URL over HttpURLConnection and turns the response into an
 * ActionFireResultPayload. Subclasses say how to open, size and check the input; upload builds the
 * connection, writes through writeBody and parses the reply as the request's result class. When
 * the input size is known, writeBody runs twice: first with noWrite to add up the exact byte count
 * for fixed-length streaming, then for real, so both passes must produce the same parts. A body
 * with an input goes out as multipart/related, with a JSON part and a binary part split by the
 * boundary constant.
 */
package com.fenvolia.common.file;

import callbacks.OutputSettings;
import callbacks.ProgressCallback;
import callbacks.ResultCallback;

import logging.MessageLogger;

import com.google.gson.Gson;
import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.GsonProvider;
import com.fenvolia.common.PrefKeys;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.ActionFireResultPayload;
import com.fenvolia.common8.AndroidVersion;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class FileUpload {

    /**
     * Used both in the Content-Type header and in each part separator, so its value must not occur
     * inside the JSON or file bytes.
     */
    private static String MULTIPART_BOUNDARY = "devuserMOTHERFOCKERMUAHAHA";
    /**
     * Created lazily by getRequest and kept for this instance, so the background job reads the
     * same request object the caller filled.
     */
    private UploadRequest request;

    /**
     * Returns the input's size in bytes, or null when unknown. The value serves as the streamed
     * length, the size-pass result and the progress total.
     */
    protected abstract Long getContentLength(Object input);

    protected abstract InputStream openInputStream(Object input);

    protected abstract ActionFireResult checkFile(Object input);

    protected boolean shouldAddCharset() {
        return false;
    }

    private void setJsonContentType(HttpURLConnection c) {
        String applicationJson = "application/json";
        String value = shouldAddCharset() ? applicationJson + "; charset=utf-8" : applicationJson;
        c.setRequestProperty("Content-Type", value);

    }

    private static void setMultipartContentType(HttpURLConnection c) {
        c.setRequestProperty("Content-Type", "multipart/related; boundary=\"" + MULTIPART_BOUNDARY + "\"");
    }

    /**
     * Counts UTF-8 bytes, not characters, so the fixed length matches what is sent: "é" counts as
     * 2. With noWrite the stream is never touched and may be null.
     */
    protected static long writeString(String string, OutputStream os, boolean noWrite) throws IOException {
        byte[] byteString = string.getBytes("UTF-8");
        if (!noWrite) os.write(byteString);
        return byteString.length;
    }

    private static long writeMultipartEnd(OutputStream os, boolean noWrite) throws IOException {
        String multipartEndString = "\n--" + MULTIPART_BOUNDARY + "--";
        return writeString(multipartEndString, os, noWrite);
    }

    private long writeFileContent(UploadRequest uploadRequest, Object input, OutputStream os, ProgressCallback progressListener, boolean noWrite) throws IOException {
        AppContextProvider.getContext();
        InputStream inputStream = openInputStream(input);
        try {
            int bytesRead;
            byte[] buffer = new byte[1024];
            long totalBytesRead = 0;
            int index = 0;
            Long contentLength = getContentLength(input);
            Long progressInterval = null;
            Long length = null;
            // Progress is counted in 1024-byte chunks. For a 1,024,000-byte input, length is 1000
            // chunks and 1000/20 = 50 is raised to the floor of 100, so every 100th chunk reports.
            // Streaming requests report every chunk, and with no known size nothing is reported
            // inside the loop.
            if (progressListener != null) {
                if (contentLength != null) {
                    length = contentLength / (long) buffer.length;
                    if (!uploadRequest.isStreaming()) {
                        progressInterval = Math.max(length / 20L, 100L);
                    } else {
                        progressInterval = 1L;
                    }
                }

            }
            // The size pass still opens and closes the input stream, but it reads nothing and
            // returns the declared length.
            if (noWrite) {
                if (contentLength != null) {
                    return contentLength;
                } else {
                    return 0L;
                }
            }
            // Each chunk is flushed right away so progress follows what has been handed to the
            // connection.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                os.write(buffer, 0, bytesRead);
                os.flush();
                totalBytesRead += bytesRead;
                if (progressInterval != null && index % progressInterval == 0) {
                    progressListener.onProgress(totalBytesRead / (long) buffer.length, length);
                }
                index++;
            }
            // A final 100 of 100 is sent after the loop whenever a listener exists, whatever units
            // the earlier calls used.
            if (progressListener != null) {
                progressListener.onProgress(100L, 100L);
            }
            // The returned count is the declared size, not the total of bytes read, so
            // fixed-length mode depends on getContentLength being exact.
            if (contentLength != null) {
                return contentLength;
            } else {
                return 0L;
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Writes the part header, a blank line, the JSON and a trailing blank line; the caller writes
     * the boundary before it.
     */
    private static long writeJsonPart(String json, OutputStream os, boolean noWrite) throws IOException {
        long length = 0;
        String inputSpecificationString = "Content-Type: application/json; charset=UTF-8\n";
        length += writeString(inputSpecificationString, os, noWrite);
        String headDataString = "\n" + json + "\n\n";
        length += writeString(headDataString, os, noWrite);
        return length;
    }

    private long writeFilePart(UploadRequest uploadRequest, Object input, OutputStream os, ProgressCallback progressListener, boolean noWrite) throws IOException {
        long length = 0;
        String inputFileTypeString = "Content-Type: application/octet-stream\n\n";
        length += writeString(inputFileTypeString, os, noWrite);
        length += writeFileContent(uploadRequest, input, os, progressListener, noWrite);
        return length;
    }

    private static long writeBoundary(OutputStream os, boolean noWrite) throws IOException {
        String boundaryString = "--" + MULTIPART_BOUNDARY + "\n";
        return writeString(boundaryString, os, noWrite);
    }

    // With noWrite set, nothing is written and only the body length is computed.
    private long writeBody(UploadRequest uploadRequest, Object input, HttpURLConnection c, boolean noWrite) throws IOException {

        Object body = uploadRequest.getBody();
        OutputStream os = null;
        // Each branch sets Content-Type before getOutputStream, since request headers can no
        // longer be changed once the output stream is open.
        if (body != null && input != null) {
            setMultipartContentType(c);
            if (!noWrite) {
                os = c.getOutputStream();
            }

            // Part order: boundary, JSON part, boundary, file part, closing boundary.
            long length = writeBoundary(os, noWrite);
            String json = GsonProvider.getGson().toJson(body);

            length += writeJsonPart(json, os, noWrite);

            length += writeBoundary(os, noWrite);
            length += writeFilePart(uploadRequest, input, os, uploadRequest.getProgressCallback(), noWrite);
            length += writeMultipartEnd(os, noWrite);

            if (!noWrite) {
                os.close();
            }
            return length;
        } else if (input != null) {
            setMultipartContentType(c);
            // This later setRequestProperty replaces the multipart value set just before, so a
            // file-only request goes out as application/octet-stream.
            c.setRequestProperty("Content-Type", "application/octet-stream");
            if (!noWrite) {
                os = c.getOutputStream();
            }
            long length = writeFileContent(uploadRequest, input, os, uploadRequest.getProgressCallback(), noWrite);
            if (!noWrite) {
                os.close();
            }
            return length;
        } else if (body != null) {
            setJsonContentType(c);
            if (!noWrite) {
                os = c.getOutputStream();
            }
            String json = GsonProvider.getGson().toJson(body);
            long length = writeString(json, os, noWrite);
            if (!noWrite) {
                os.close();
            }
            return length;
        }
        return 0;
    }

    public UploadRequest getRequest() {
        if (request == null) {
            request = new UploadRequest();
        }
        return request;
    }

    public ActionFireResultPayload upload(UploadRequest uploadRequest) throws IOException {
        Gson gson = GsonProvider.getGson();

        // With background set, the job uploads whatever getRequest() returns, not uploadRequest. This
        // call blocks until the job posts under "FILEUPLOADEDFROMJOB".
        if (uploadRequest.isRunInBackground()) {
            AppContextProvider.getJobManager().addJobInBackground(new FileUploadJob(this));
            try {
                ActionFireResultPayload fileUploadedJob = (ActionFireResultPayload) Util.waitForResult(AppContextProvider.getContext(), "FILEUPLOADEDFROMJOB", ActionFireResultPayload.class, uploadRequest.getOutputSettings());
                // A null wait result becomes a plain failure with no message.
                if (fileUploadedJob == null) {
                    return new ActionFireResultPayload(false, null);
                } else {
                    // The posted payload is turned back into JSON and parsed as getResultClass(),
                    // so the caller receives that type rather than whatever form the payload had
                    // when posted.
                    String payload = gson.toJson(fileUploadedJob.getPayload());
                    Object resultPayload = gson.fromJson(payload, uploadRequest.getResultClass());
                    fileUploadedJob.setPayload(resultPayload);
                    return fileUploadedJob;
                }
            } catch (Exception e) {
                return new ActionFireResultPayload(false, "output", "Error getting file upload result: " + e.toString());
            }
        }

        Object input = uploadRequest.getInput();
        if (input != null) {
            // A failed check returns before any connection opens, and its error message fills both
            // message fields of the result.
            ActionFireResult checkInputResult = checkFile(input);
            if (!checkInputResult.success) {
                return new ActionFireResultPayload(false, checkInputResult.errorMessage, checkInputResult.errorMessage);
            }
        }
        URL url = new URL(uploadRequest.getUrl());
        String token = uploadRequest.getToken();
        HttpURLConnection uc = (HttpURLConnection) url.openConnection();
        Util.prepareConnection(url, uc);
        if (token != null) {
            uc.setRequestProperty("Authorization", "Bearer " + token);
        }
        String method = uploadRequest.getMethod();
        // A null method means POST.
        if (method == null) method = HttpMethod.POST.name();
        uc.setRequestMethod(method);
        uc.setDoOutput(true);
        if (input instanceof java.io.File) {
            uc.setRequestProperty("Content-Disposition", "attachment; filename=\"" + ((java.io.File) input).getName() + "\"");
        }
        Integer timeout = uploadRequest.getTimeout();
        if (timeout != null) {
            // Only the connect timeout is set; reads keep the connection's default.
            uc.setConnectTimeout(timeout);
        }
        if (input != null) {
            Long contentLength = getContentLength(input);
            if (contentLength != null) {
                // setFixedLengthStreamingMode(long) exists from API 19 on. On older devices, for
                // unknown sizes, or when the size pass returns 0, the connection chooses its own
                // transfer mode.
                if (AndroidVersion.isSdkAtLeast(19)) {
                    long contentLengthForRequest = writeBody(uploadRequest, input, uc, true);
                    if (contentLengthForRequest != 0) {
                        uc.setFixedLengthStreamingMode(contentLengthForRequest);
                    }
                }
            }
        }
        writeBody(uploadRequest, input, uc, false);

        try {
            // getInputStream throws for HTTP error statuses, which sends control to the catch
            // below.
            String stringResponse = Util.readStream(uc.getInputStream());
            String message = "Response: " + stringResponse;
            MessageLogger.log(AppContextProvider.getContext(), message, true, PrefKeys.fileUploadLog);
            uploadRequest.sendResponse(message);
            Class responseClass = uploadRequest.getResultClass();
            // A String result class returns the raw body and any other class is parsed by Gson.
            // With no result class the success carries no payload.
            if (responseClass != null) {
                if (responseClass.equals(String.class))
                    return new ActionFireResultPayload<String>(true, null, null, stringResponse);
                Object response = gson.fromJson(stringResponse, responseClass);
                return new ActionFireResultPayload<Object>(true, response);
            } else {
                return new ActionFireResultPayload(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String responseAsString = e.toString();
            // When the server's error body can be read, it replaces the exception text as the
            // returned message.
            InputStream errorStream = uc.getErrorStream();
            if (errorStream != null) {
                try {
                    responseAsString = Util.readStream(errorStream);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            return new ActionFireResultPayload(false, responseAsString, responseAsString);
        }
    }

    /**
     * An inner, non-static class, so each request belongs to a FileUpload instance. Its setters
     * return this for chaining.
     */
    public class UploadRequest {
        private ResultCallback listener;
        private Class resultClass;
        private ProgressCallback progress;
        private Object input;
        private String url;
        private boolean background;
        private OutputSettings callback;
        private Object body;
        private String token;
        private String method;
        private Integer timeout;
        private boolean streaming;

        public boolean isStreaming() {
            return streaming;
        }

        public String getToken() {
            return token;
        }

        public Object getBody() {
            return body;
        }

        public OutputSettings getOutputSettings() {
            return callback;
        }

        public String getMethod() {
            return method;
        }

        public Object getInput() {
            return input;
        }

        public ResultCallback getListener() {
            return listener;
        }

        public Class getResultClass() {
            return resultClass;
        }

        public ProgressCallback getProgressCallback() {
            return progress;
        }

        public Integer getTimeout() {
            return timeout;
        }

        public String getUrl() {
            return url;
        }

        public boolean isRunInBackground() {
            return background;
        }

        /**
         * Passes the logged "Response: " text, not the bare body, to the listener.
         */
        public void sendResponse(String response) {
            ResultCallback callback = getListener();
            if (callback != null) {
                callback.run(response);
            }
        }

        public UploadRequest setRunInBackground(boolean run) {
            this.background = run;
            return this;
        }

        public UploadRequest setInput(Object processed) {
            this.input = processed;
            return this;
        }

        public UploadRequest setUrl(String url) {
            this.url = url;
            return this;
        }

        public UploadRequest setMethod(String method) {
            this.method = method;
            return this;
        }

        public UploadRequest setResultClass(Class resultClass) {
            this.resultClass = resultClass;
            return this;
        }
    }


    /**
     * In this class only POST is referenced, as the default method.
     */
    protected enum HttpMethod {
        GET,
        POST,
        DELETE,
        PUT
    }

}
