/*
 * Shared constants: two port numbers, the Dropbox access type and a plugin tag value.
 */
package com.fenvolia.autoremote;

import com.dropbox.client2.session.Session;

public abstract class AppConstants {
    /**
     * Port given to the HTTP server that IntentWifiService starts.
     */
    public static final Integer PORT_PRIMARY = 1817;
    public static final Integer PORT_SECONDARY = 1818;
    public static final Session.AccessType DROPBOX_ACCESS_TYPE = Session.AccessType.APP_FOLDER;
    public static final Object PLUGIN_TAG = "plugin";
}
