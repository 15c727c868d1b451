package com.fenvolia.autoremote.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.dialogs.AlertDialogs;

import com.fenvolia.common.tasker.ActionFireResultPayload;

import shorturl.ShortUrlExpander;

/**
 * Expands the personal URL given in "regurl" into its registration link and hands that link to
 * ActivityRegisterDevice. A URL that can't be expanded to a link with a key is refused.
 */
public class ActivityGetDeviceLongURL extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("regurl");
        ShortUrlExpander.getInstance().expandUrlAsync(url == null ? "" : url.trim(), null, null).subscribe(
                payload -> runOnUiThread(() -> onExpanded((ActionFireResultPayload) payload)),
                error -> runOnUiThread(() -> refuse(((Throwable) error).getMessage())));
    }

    private void onExpanded(ActionFireResultPayload payload) {
        String longUrl = (String) payload.getPayload();
        if (!payload.success || longUrl == null || !longUrl.contains("key=")) {
            refuse(payload.success ? "Not a valid device URL" : payload.errorMessage);
            return;
        }
        Intent intent = new Intent(this, ActivityRegisterDevice.class);
        intent.setData(Uri.parse(longUrl));
        startActivity(intent);
        finish();
    }

    private void refuse(String reason) {
        AlertDialogs.showMessageThen(this, "Can't add device.", reason, this::finish);
    }
}
