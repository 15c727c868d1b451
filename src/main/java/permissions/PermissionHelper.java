package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.WeakHashMap;

import kotlin.jvm.functions.Function0;

/** Bluetooth permissions: checks them, asks for them, and runs the waiting action once they are granted. */
public final class PermissionHelper {
    private static final int REQUEST_CODE = 7613;
    private static final WeakHashMap<Activity, Function0<?>> pending = new WeakHashMap<>();

    private static String[] getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public static boolean hasPermissions(Context context) {
        for (String permission : getPermissions()) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void withPermissions(Activity activity, Function0<?> onGranted) {
        if (hasPermissions(activity)) {
            onGranted.invoke();
            return;
        }
        pending.put(activity, onGranted);
        activity.requestPermissions(getPermissions(), REQUEST_CODE);
    }

    public static void onPermissionsResult(Activity activity, int requestCode) {
        if (requestCode != REQUEST_CODE) return;
        Function0<?> onGranted = pending.remove(activity);
        if (onGranted != null && hasPermissions(activity)) onGranted.invoke();
    }
}
