package licensing;

import android.content.Context;

import com.fenvolia.common.PreferenceStore;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

/** Asks Google Play's licence server; runs the licensed task when it allows, the unlicensed one otherwise. */
public class LicenseVerifier implements LicenseCheckerCallback {
    private static final String PREF_VALID = "licenseverifiervalid";
    private final Context context;
    private Runnable licensed;
    private Runnable unlicensed;
    private int retries;

    public LicenseVerifier(Context context) {
        this.context = context;
    }

    public static boolean isLicenseValid(Context context) {
        return PreferenceStore.getBoolean(context, PREF_VALID, false);
    }

    public void verifyLicense(Runnable licensed, Runnable unlicensed, int retries) {
        this.licensed = licensed;
        this.unlicensed = unlicensed;
        this.retries = retries;
        new LicenseChecker(context).checkAccess(this);
    }

    @Override
    public void allow(int reason) {
        PreferenceStore.setBoolean(context, PREF_VALID, true);
        licensed.run();
    }

    @Override
    public void dontAllow(int reason) {
        if (reason == RETRY && retries-- > 0) {
            new LicenseChecker(context).checkAccess(this);
            return;
        }
        PreferenceStore.setBoolean(context, PREF_VALID, false);
        unlicensed.run();
    }

    @Override
    public void applicationError(int errorCode) {
        unlicensed.run();
    }
}
