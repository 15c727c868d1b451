/*
 * Receives a file uploaded over the embedded NanoHTTPD server and stores it in the app's files
 * folder. executeRequest takes the file name from the content-disposition header and strips any
 * directory part. It then lets the session parse the body and copies the uploaded content into the
 * folder. The stored path or an error message goes into the returned ResponseUploadFile.
 */
package com.fenvolia.autoremote.communication;

import callbacks.ResultCallback;

import android.content.Context;

import com.fenvolia.autoremote.AutoRemoteHelper;
import fi.iki.elonen.NanoHTTPD;
import com.fenvolia.common.FileUris;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RequestUploadFile extends RequestGCM<ResponseUploadFile> {
    /**
     * Set only by the session constructor. If it is null at execution, the resulting
     * NullPointerException is caught by the general handler and becomes the response error.
     */
    private NanoHTTPD.IHTTPSession session;
    private String filePath;
    /**
     * Captures the quoted value after filename=; for example, filename="report.pdf" gives
     * report.pdf.
     */
    private static Pattern patternFileNameFromServer = Pattern.compile("filename=\"([^\"]+)\"");

    public RequestUploadFile(Context context, String requestString) {
        super(context, requestString);
    }

    public RequestUploadFile(Context context, NanoHTTPD.IHTTPSession session) {
        super(context);
        this.session = session;
    }

    public RequestUploadFile(Context context, JSONObject json) {
        super(context, json);
    }

    public RequestUploadFile(Context context) {
        super(context);
    }

    @Override
    public ResponseUploadFile executeRequest() {
        ResponseUploadFile response = new ResponseUploadFile(context, this);
        try {
            // The file name comes from the content-disposition header of the upload
            String headerContent = session.getHeaders().get("content-disposition");
            Matcher matcher = patternFileNameFromServer.matcher(headerContent);
            // When the header has no quoted filename, group(1) throws IllegalStateException, and
            // the general catch turns it into the response error.
            matcher.find();
            String filename = getFileNameOnly(matcher.group(1));

            Map<String, String> params = new HashMap<>();
            session.parseBody(params);
            String uriString = params.get("content");
            String filePathNew = FileUris.copyUriStringToDirFile(context, uriString, AutoRemoteHelper.getFilesFolderName(context), filename, new ResultCallback() {
                // Errors passed to this callback are cast to IOException and reported, but they do
                // not change the response.
                @Override
                public void run(Object fileDeleted) {
                    handleError((IOException) fileDeleted);
                }

                public void handleError(IOException e) {
                    AutoRemoteHelper.handleSendError(context, e);
                }
            });
            response.setFilePath(filePathNew);
        } catch (IOException ioe) {
            response.setResponseError(ioe.getMessage());
            AutoRemoteHelper.logInWithToast(context, "Couldn't receive remote file: " + ioe.getMessage());
        } catch (Exception e) {
            response.setResponseError(e.getMessage());
            AutoRemoteHelper.handleSendError(context, e);
        }
        return response;
    }

    private static String getFileNameOnly(String filename) throws IOException {
        // Keeps the text after the last slash or backslash. For dir/sub\photo.jpg the indices are
        // 3 and 7, so the name is photo.jpg. With neither separator the max is -1 and the whole
        // name is kept.
        String name = filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1);
        // Rejects names that are empty or refer to the current or parent directory, such as an
        // upload name ending in a separator.
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            throw new IOException("Invalid file name: " + filename);
        }
        return name;
    }

    @Override
    public ResponseUploadFile getEmptyResponse() {
        return new ResponseUploadFile(context, this);
    }

    @Override
    public String getCommunicationType() {
        return "RequestUploadFile";

    }

    @Override
    public String getRequestName() {
        return "Get all devices";
    }


    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
