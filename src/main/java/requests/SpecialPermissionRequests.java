package requests;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.fenvolia.common.permissions.special.PermissionProxyActivity;
import com.fenvolia.common.permissions.special.SpecialPermissionType;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.subjects.SingleSubject;

/** Special-permission requests waiting for PermissionProxyActivity's answer, by request id. */
public final class SpecialPermissionRequests {
    public static final SpecialPermissionRequests INSTANCE = new SpecialPermissionRequests();
    private final Map<String, SingleSubject<Boolean>> pending = new ConcurrentHashMap<>();

    /** Emits whether the permission is granted, asking through the settings screen if it is not yet. */
    public Single<Boolean> request(Context context, SpecialPermissionType type) {
        if (isGranted(context, type)) return Single.just(true);
        String id = UUID.randomUUID().toString();
        SingleSubject<Boolean> subject = SingleSubject.create();
        pending.put(id, subject);
        context.startActivity(new Intent(context, PermissionProxyActivity.class).putExtra("request_id", id).putExtra("request_obj", type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return subject;
    }

    public void onResult(String id, boolean granted) {
        SingleSubject<Boolean> subject = pending.remove(id);
        if (subject != null) subject.onSuccess(granted);
    }

    public static boolean isGranted(Context context, SpecialPermissionType type) {
        switch (type) {
            case OVERLAY: return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
            case WRITE_SETTINGS: return Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context);
            default: return Build.VERSION.SDK_INT < 31 || context.getSystemService(AlarmManager.class).canScheduleExactAlarms();
        }
    }

    /** The system screen where the user grants the permission to this app. */
    public static Intent settingsIntent(Context context, SpecialPermissionType type) {
        String action = type == SpecialPermissionType.OVERLAY ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                : type == SpecialPermissionType.WRITE_SETTINGS ? Settings.ACTION_MANAGE_WRITE_SETTINGS : Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM;
        return new Intent(action, Uri.parse("package:" + context.getPackageName()));
    }
}
