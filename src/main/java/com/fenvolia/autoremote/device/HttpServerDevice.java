/*
 * A file-only device that uploads each file with an HTTP PUT to the ip and port that sendToIp
 * supplies, and uses the path in the server's reply as the file's value. It receives no messages,
 * and its sendMessageSpecific does nothing. uploadToHttpServer hands its result back through the
 * uploadResult field, not through its return value, and uploadFile is synchronized so that only
 * one upload at a time writes and reads that field on an instance.
 */
package com.fenvolia.autoremote.device;

import upload.HttpFileUpload;

import android.content.Context;

import callbacks.IpSendFunction;
import app.devices.RegisteredDevice;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.autoremote.communication.ResponseUploadFile;
import com.fenvolia.common.file.FileUpload;
import com.fenvolia.common.tasker.ActionFireResultPayload;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;

public class HttpServerDevice extends FileSendingDevice {
    /**
     * Holds the info from the current upload, or null if it failed; uploadFile returns this
     * field after sendToIp finishes.
     */
    FileInfo uploadResult = null;

    public HttpServerDevice(Context context, RegisteredDevice deviceFromDB) {
        super(context, deviceFromDB);
    }

    @Override
    public int getDrawableResId() {
        return R.drawable.ic_drawable_http_server;
    }

    @Override
    public String getDeviceType() {
        return "cloud";
    }

    @Override
    public String getId() {
        return context.getString(R.string.registrationidhttpserver);
    }

    @Override
    public String getName() {
        return "Http Server";
    }

    @Override
    public boolean canBeFavourite() {
        return false;
    }

    @Override
    public boolean canReceiveMessages() {
        return false;
    }


    @Override
    protected void sendMessageSpecific(Message message) {

    }

    @Override
    public boolean canHandleFiles() {
        return true;
    }

    @Override
    public boolean canAccessLocalFiles() {
        return false;
    }


    private Boolean uploadToHttpServer(File file, String ip, String port) {
        if (ip == null || port == null || ip.equals("") || port.equals("")) return Boolean.FALSE;

        String url = "http://"+ip+":"+port+"/";

        try {
            FileUpload upload = new HttpFileUpload();
            // The file is the PUT body, and the reply is read as a String.
            ActionFireResultPayload resultPayLoad = upload.upload(upload.getRequest().setInput(file).setUrl(url).setMethod("PUT").setResultClass(String.class));
            if (resultPayLoad.getPayload() == null)
                return Boolean.FALSE;

            String message = resultPayLoad.getPayload().toString();
            // This local variable hides the field, so the field is written through
            // this.uploadResult.
            ResponseUploadFile uploadResult = new ResponseUploadFile(context, message);
            if (uploadResult.hasError()) return Boolean.FALSE;

            String filePath = uploadResult.getFilePath();
            if (filePath != null) {
                this.uploadResult = new FileInfo(null, filePath);

                return Boolean.TRUE;
            }
        } catch (IOException e) {
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }

    @Override
    protected String getFilePath(FileInfo file) {
        // A failed upload leaves a null FileInfo, which maps to a null value.
        return file != null ? file.getPath() : null;
    }

    @Override
    @SneakyThrows
    protected synchronized FileInfo uploadFile(File file, String name) {
        // Reset so that a failed attempt returns null instead of the previous upload's info.
        uploadResult = null;
        // SneakyThrows lets checked exceptions from sendToIp pass out without being declared.
        sendToIp(new IpSendFunction() {
            @Override
            public Object send(Object ip, Object port) {
                return uploadToHttpServer(file, (String) ip, (String) port);
            }
        });

        return uploadResult;
    }
}
