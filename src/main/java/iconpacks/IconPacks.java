package iconpacks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.fenvolia.common.AppContextProvider;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

/** Finds the installed icon packs: apps answering the launcher theme intents. */
public class IconPacks {
    private static final IconPacks instance = new IconPacks();

    public static IconPacks getInstance() {
        return instance;
    }

    public Observable<IconPack> getIconPacks(boolean refresh) {
        return Observable.defer(() -> {
            Context context = AppContextProvider.getContext();
            PackageManager pm = context.getPackageManager();
            Map<String, IconPack> packs = new LinkedHashMap<>();
            for (String action : new String[]{"org.adw.launcher.THEMES", "com.gau.go.launcherex.theme"}) {
                for (ResolveInfo info : pm.queryIntentActivities(new Intent(action), PackageManager.GET_META_DATA)) {
                    String pkg = info.activityInfo.packageName;
                    packs.put(pkg, new IconPack(context, info.loadLabel(pm).toString(), pkg));
                }
            }
            return Observable.fromIterable(packs.values());
        });
    }
}
