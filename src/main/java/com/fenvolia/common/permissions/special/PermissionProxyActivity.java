/*
 * Runs a round trip to the system settings screen for one special permission and reports the
 * outcome. onCreate reads a request id and a SpecialPermissionType from the launching intent, then
 * opens the settings intent that SpecialPermissionRequests builds for that type. When settings
 * returns, the grant state is checked afresh. finishWithResult then passes the id and the outcome
 * to SpecialPermissionRequests.INSTANCE.onResult and closes the activity. A missing type ends the
 * request at once as not granted.
 */
package com.fenvolia.common.permissions.special;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.jvm.internal.DefaultConstructorMarker;

import requests.SpecialPermissionRequests;

import java.util.Map;

public final class PermissionProxyActivity extends ComponentActivity {

    public static final Companion Companion = new Companion(null);

    /**
     * Ties this activity to the waiting request; when the request_id extra is absent the activity
     * still closes, but no result is delivered to anyone.
     */
    private String requestId;
    private SpecialPermissionType type;

    private final ActivityResultLauncher permissionsLauncher;

    private final ActivityResultLauncher settingsLauncher;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Both launchers are registered in the constructor because AndroidX only allows
     * registerForActivityResult before the activity is started. The settings callback reports
     * whether the permission is now granted; the permissions callback reports not granted.
     */
    public PermissionProxyActivity() {
        ActivityResultLauncher permissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object obj) {
                PermissionProxyActivity.onPermissionsResult(PermissionProxyActivity.this, (Map) obj);
            }
        });
        this.permissionsLauncher = permissionsLauncher;
        ActivityResultLauncher settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object obj) {
                PermissionProxyActivity.onSettingsResult(PermissionProxyActivity.this, (ActivityResult) obj);
            }
        });
        this.settingsLauncher = settingsLauncher;
    }

    private final void finishNotGranted() {
        finishWithResult(false);
    }

    /**
     * Every outcome in this class ends here: the result is reported only when a request id is
     * known, and the activity is finished either way.
     */
    private final void finishWithResult(boolean granted) {
        String id = this.requestId;
        if (id != null) {
            SpecialPermissionRequests.INSTANCE.onResult(id, granted);
        }
        finish();
        // Zero for both animations makes the proxy close without a visible transition.
        overridePendingTransition(0, 0);
    }

    private static final void onPermissionsResult(PermissionProxyActivity activity, Map map) {
        activity.finishNotGranted();
    }

    private static final void onSettingsResult(PermissionProxyActivity activity, ActivityResult activityResult) {
        // The ActivityResult is not read; the grant is decided by querying the current state for
        // the stored type, so the answer reflects what the user actually changed in settings.
        activity.finishWithResult(SpecialPermissionRequests.isGranted(activity, activity.type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestId = getIntent().getStringExtra("request_id");
        this.type = (SpecialPermissionType) getIntent().getSerializableExtra("request_obj");
        // A null type, as when the request_obj extra is missing, cannot build a settings intent,
        // so the request is answered as not granted.
        if (type == null) finishNotGranted();
        else settingsLauncher.launch(SpecialPermissionRequests.settingsIntent(this, type));
    }
}
