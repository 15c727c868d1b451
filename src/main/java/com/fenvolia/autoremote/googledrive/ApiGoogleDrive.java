/*
 * Declares Google Drive v3 as an annotated service with a base URL, a service name, and Google
 * authorization scopes for app data, the app folder and per-file access; @Keep keeps it from being
 * stripped by code shrinking.
 */
package com.fenvolia.autoremote.googledrive;

import androidx.annotation.Keep;

import com.fenvolia.retrofit.annotation.AuthorizationGoogle;
import com.fenvolia.retrofit.annotation.RetrofitFenvolia;

@RetrofitFenvolia(BaseUrl = "https://www.googleapis.com/drive/v3/",ServiceName = "Google Drive")
@AuthorizationGoogle(Scopes = {"https://www.googleapis.com/auth/drive.appdata", "https://www.googleapis.com/auth/drive.appfolder", "https://www.googleapis.com/auth/drive.file"})
@Keep
public interface ApiGoogleDrive {

}
