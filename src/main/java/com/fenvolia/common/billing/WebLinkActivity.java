/*
 * Builds ACTION_VIEW intents for a web page named after the app and for its FAQ page; for appName
 * "notes" the FAQ path ends in "/notes/faq/".
 */
package com.fenvolia.common.billing;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceActivity;

public abstract class WebLinkActivity extends PreferenceActivity {
    public static Intent getAppUrl(String appName) {
        Uri uri = Uri.parse("https://apps.example/" + appName);
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static Intent getFaqUrl(String appName) {
        Uri uri = Uri.parse("https://apps.example/" + appName + "/faq/");
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
