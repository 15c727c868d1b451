/*
 * Sends messages and files through a linked Dropbox account. One DropboxManager is created lazily
 * and shared by all instances through a static field; its session logs through AutoRemoteHelper
 * and reports errors with handleSendError. Files are uploaded under "/files/", and getFilePath
 * turns the stored remote path into a Dropbox media URL. Messages are posted only while an account
 * is linked.
 */
package com.fenvolia.autoremote.device;

import callbacks.ResultCallback;

import android.content.Context;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.communication.Message;

import java.io.FileInputStream;
import java.io.IOException;

import dropboxsync.DropboxManager;
import dropboxsync.DropboxPost;
import dropboxsync.DropboxSession;

public class DropboxDevice extends FileSendingDevice {


	public DropboxDevice(Context context) {
		super(context);
	}

	private static DropboxManager dropboxClient;

	@Override
	public int getDrawableResId() {
		return R.drawable.dropbox;
	}

	public static DropboxManager getDropboxClient(Context context) {
		// The client is built from the first context passed in and reused afterwards.
		if (dropboxClient == null) {
			dropboxClient = new DropboxManager(createDropboxSession(context));
		}
		return dropboxClient;
	}

	public static DropboxSession createDropboxSession(Context context) {
		return new DropboxSession(context, new ResultCallback<String>() {
			@Override
			public void run(String message) {
				AutoRemoteHelper.logDropbox(context, message);
			}
		}, new ResultCallback<Throwable>() {
			@Override
			public void run(Throwable throwable) {
				AutoRemoteHelper.handleSendError(context, throwable);
			}
		});
	}

	@Override
	protected String getFilePath(FileInfo fileInfo) throws DropboxException {
		// Asks the API for a media link to the remote path saved by uploadFile and returns its
		// URL.
		return getDropboxClient(context).api.media(fileInfo.getPath(), false).url;
	}

	@Override
	public boolean canAccessLocalFiles() {
		// Returning false keeps Dropbox out of Devices.getDevicesThatHandleFiles.
		return false;
	}

	@Override
	protected FileInfo uploadFile(java.io.File file, String fileName) throws IOException {
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			// Overwrites any existing file with the same name; the length comes from the local
			// file.
			DropboxAPI.Entry entry = getDropboxClient(context).api.putFileOverwrite("/files/" + fileName, inputStream, file.length(), null);
			// Name and path are both the remote path returned by Dropbox.
			return new FileInfo(entry.path, entry.path);
		} finally {
			if (inputStream != null) {
				// The stream is closed even when the upload throws.
				inputStream.close();
			}
		}
	}


	@Override
	public String getName() {
		return "Dropbox";
	}

	@Override
	protected void sendMessageSpecific(Message msg) {
		// Without a link the message is dropped without any error.
		if (DropboxManager.isLinked(context)) {
			AutoRemoteHelper.logOut(context, "Sending to Dropbox: " + msg + "...");
			DropboxPost dropboxPost = new DropboxPost("autoremotePhoneToPc", msg.getText());
			getDropboxClient(context).post(dropboxPost, null);
		}
	}

	@Override
	public String getDeviceType() {
		return "cloud";
	}
}
