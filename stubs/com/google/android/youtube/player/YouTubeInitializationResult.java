// Stand-in for the YouTube Android Player API (not served): why the player could not start.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, UNKNOWN_ERROR, SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED, SERVICE_DISABLED,
    SERVICE_INVALID, ERROR_CONNECTING_TO_SERVICE, CLIENT_LIBRARY_UPDATE_REQUIRED, NETWORK_ERROR, DEVELOPER_KEY_INVALID,
    INVALID_APPLICATION_SIGNATURE;

    /** The YouTube app is missing, old, disabled or broken: the user can fix that. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_VERSION_UPDATE_REQUIRED || this == SERVICE_DISABLED || this == SERVICE_INVALID;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setTitle("YouTube")
                .setMessage("The YouTube app can't play this (" + name() + "). Install or update it from Google Play.")
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
