/*
 * Uploads files to Google Drive and hands out links to them; it takes no messages. A single
 * DriveStorage is created lazily and shared through a static field. An upload puts the file in the
 * folder from getOrCreateFolderId, using an OAuth token from RxGoogleAuth. getFilePath then makes
 * the file public by its id and returns the download link. The id comes from a string resource,
 * and the registry row is built on demand rather than read from the database.
 */
package com.fenvolia.autoremote.device;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import android.content.Context;
import android.os.Bundle;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import app.devices.RegisteredDevice;
import app.drive.DriveStorage;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.ParentReference;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.autoremote.googledrive.ApiGoogleDrive;
import com.fenvolia.retrofit.auth.google.startactivityforresult.RxGoogleAuth;

import java.io.IOException;
import java.util.Arrays;

public class GoogleDriveDevice extends FileSendingDevice implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public static String getDriveDeviceId(Context context) {
        return context.getString(R.string.reg_id_drive);
    }

    public static void setRegistered(Context context, boolean registered) {
        // Stored as a boolean preference under the key "registeredgoogledrive".
        com.fenvolia.common.PreferenceStore.setBoolean(context, "registeredgoogledrive", registered);
    }

    @Override
    public boolean canBeFavourite() {
        return false;
    }

    private static DriveStorage driveClient;

    @Override
    public boolean canHandleFiles() {
        return true;
    }

    @Override
    public boolean canReceiveMessages() {
        return false;
    }

    public GoogleDriveDevice(Context context) {
        super(context);
    }

    @Override
    public int getDrawableResId() {
        return R.drawable.googledrive;
    }

    @Override
    public boolean canAccessLocalFiles() {
        return true;
    }

    public static DriveStorage getDriveClient(Context context) {
        if (driveClient == null) {
            driveClient = new DriveStorage(context);
        }
        return driveClient;
    }


    @Override
    public String getId() {
        // Fixed to the Drive resource id, the same value DeviceFactory.isGoogleDriveId checks
        // against.
        return getDriveDeviceId(context);
    }

    @Override
    protected String getFilePath(FileInfo fileInfo) {
        // The name field holds the Drive file id set by uploadFile, and the path holds its web
        // content link.
        getDriveClient(context).makePublic(fileInfo.getName());
        return fileInfo.getPath();
    }

    @Override
    protected FileInfo uploadFile(java.io.File file, String fileName) throws IOException {
        try {
            DriveStorage driveStorage = getDriveClient(context);
            String folderId = driveStorage.getOrCreateFolderId();
            File remoteFile = new File();
            remoteFile.setTitle(fileName);
            remoteFile.setMimeType("");
            remoteFile.setParents(Arrays.asList(new ParentReference().setId(folderId)));
            FileContent fileContent = new FileContent("", file);
            Drive.Files.Insert insert = DriveStorage.getDriveService().files().insert(remoteFile, fileContent);
            // blockingGet holds the calling thread until the token arrives, so the upload waits
            // here.
            insert.setOauthToken(getToken());
            try {
                remoteFile = insert.execute();
            } catch (GoogleJsonResponseException ex) {
                // Refresh the token, recreate the folder and try the upload once more
                String token = RxGoogleAuth.refreshToken(getAuthActivityClass()).blockingGet();
                // The saved folder id is cleared before the folder is asked for again, so the
                // retry does not reuse the id that was saved earlier.
                DriveStorage.saveFolderId(context, null);
                folderId = driveStorage.getOrCreateFolderId();
                remoteFile.setParents(Arrays.asList(new ParentReference().setId(folderId)));
                insert = DriveStorage.getDriveService().files().insert(remoteFile, fileContent);
                insert.setOauthToken(token);
                // A second failure is not retried here and falls to the outer handler.
                remoteFile = insert.execute();
            }
            String id = remoteFile.getId();
            String webContentLink = remoteFile.getWebContentLink();
            // The file id becomes the name and the web content link the path, which is the pairing
            // getFilePath reads.
            return new FileInfo(id, webContentLink);

        } catch (GoogleJsonResponseException ex) {
            // Refreshes the token once more and rethrows the original Google error unchanged.
            RxGoogleAuth.refreshToken(getAuthActivityClass()).blockingGet();
            throw ex;
        } catch (Exception ex) {
            // Any other failure is rethrown as a FileException that carries only the message text.
            throw new FileException(ex.getMessage());
        }
    }

    private Class getAuthActivityClass() {
        return ApiGoogleDrive.class;
    }

    @Override
    public String getDeviceType() {
        return "cloud";
    }


    @Override
    public String getName() {
        return "Google Drive";
    }


    @Override
    protected void sendMessageSpecific(Message msg) {

    }

    public String getToken() {
        // Blocks until RxGoogleAuth yields the token for the Drive auth activity.
        return RxGoogleAuth.getToken(getAuthActivityClass()).blockingGet();
    }

    @Override
    public RegisteredDevice getDeviceFromDB() {
        // A new row is built on each call, so changes made to the returned object are not kept.
        RegisteredDevice dbDevice = new RegisteredDevice();
        dbDevice.setName(getName());
        dbDevice.setType(getDeviceType());
        dbDevice.setId(getId());
        return dbDevice;
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onConnected(Bundle connectionHint) {
    }


}
