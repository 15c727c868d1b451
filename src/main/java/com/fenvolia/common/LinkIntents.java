package com.fenvolia.common;

import android.content.Intent;
import android.net.Uri;

/** Intents that open an app's store page. */
public class LinkIntents {
    public static Intent getStoreIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getPackageIntent(String packageName) {
        return getStoreIntent(packageName);
    }
}
