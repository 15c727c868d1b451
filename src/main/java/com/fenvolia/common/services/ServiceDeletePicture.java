/*
 * Deletes one cached image, named by the name and URL extras of its start intent, through
 * ImageManager, and then stops itself.
 */
package com.fenvolia.common.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvolia.common.web.ImageManager;

public class ServiceDeletePicture extends Service {
	public static String imageNameExtra = "deleteimage";
	public static String imageUrlExtra = "deleteimageurl";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent skips the deletion, but the service still stops.
		if (intent != null) {
			String picName = intent.getStringExtra(imageNameExtra);
			String urlImage = intent.getStringExtra(imageUrlExtra);
			ImageManager.deleteCachedImage(this, picName, urlImage);
		}
		stopSelf();
		super.onStart(intent, startId);
	}
}
