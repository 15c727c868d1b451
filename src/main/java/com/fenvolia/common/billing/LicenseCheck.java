/*
 * Decides whether the app runs in lite or full mode and keeps the answer in PreferenceStore.
 * checkLiteStatus combines AutoApps, an optional in-app purchase query and an optional unlock key.
 * It caches the outcome with a timestamp so later calls can skip the checks. The in-app path
 * subscribes to InAppBilling.checkPurchased and writes the purchase result under fullKey, which
 * the isFull methods read back.
 */
package com.fenvolia.common.billing;

import android.content.Context;

import com.fenvolia.autoapps.BroadcastReceiverAutoApps;
import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;
import com.fenvolia.common.license.ServiceCheckLicense;

import callbacks.ResultCallback;
import logging.MessageLogger;
import io.reactivex.rxjava3.functions.BiConsumer;

public abstract class LicenseCheck
{
    public static String fullKey = "isfull";

    static boolean isFull(Context c) {
        return isFullFromStorage(c);
    }

    private static boolean isFullFromStorage(Context c) {
        return !PreferenceStore.getBoolean3(c, fullKey);
    }

    /**
     * Starts the purchase query, then returns the stored flag read right after subscribing, so the
     * value reflects whatever the subscription has written by then.
     */
    public static boolean checkFullUnlock(final Context c, final String publicKey) {
        requestFullLicense(c, publicKey, null);
        return isFullFromStorage(c);
    }

    public static boolean checkFullUnlockWithCallback(final Context c, final String publicKey, final ResultCallback callback) {
        requestFullLicense(c, publicKey, callback);
        return !PreferenceStore.getBoolean3(c, fullKey);
    }

    public static synchronized boolean checkLiteStatus(Context c, boolean testBillingWithGooglePlay, String packageName, String packageNameUnlockKey, String unlockKeyPublicKey) {
        boolean lite = PreferenceStore.getBoolean2(c, "liteCached", true);
        // The recheck window is 10 seconds while the cache says lite and 86400 seconds (one day)
        // once it says full; when this returns false the cached value is returned and no source is
        // queried.
        boolean checkingBaby = PreferenceStore.isExpiredAfterSecondsOpts(c, "liteCheckingBaby", lite ? 10 : 60 * 60 * 24, false, false);
        if (!checkingBaby) {
            return lite;
        }
        boolean liteFromAutoApps = BroadcastReceiverAutoApps.isFullThroughAutoApps(c);
        // fromInApp ends up as the lite answer: it starts true unless AutoApps reports full, and
        // each later step can only run while it is still true.
        boolean fromInApp = !liteFromAutoApps;

        MessageLogger.log(c, "Lite from AutoApps: " + lite);
        if (!liteFromAutoApps && testBillingWithGooglePlay) {
            fromInApp = checkFullUnlock(c, packageName);
            MessageLogger.log(c, "Lite from In-App: " + lite);
        }
        if (fromInApp && packageNameUnlockKey != null) {
            fromInApp = !Util.checkUnlockKey(c, packageNameUnlockKey, false, unlockKeyPublicKey);
            MessageLogger.log(c, "Lite from Unlock Key: " + lite);
        }
        // Not lite, but the app still says it should stay lite: report lite without caching
        if (!fromInApp && Util.shouldStayLite(c)) {
            return true;
        }

        lite = fromInApp;
        PreferenceStore.setBoolean(c, "liteCached", lite);
        PreferenceStore.setNow(c, "liteCheckingBaby");
        return lite;
    }

    public static synchronized boolean isLite(Context c) {
        // Passes no billing flag, package or keys, so a recheck consults only AutoApps and
        // shouldStayLite.
        return checkLiteStatus(c, false, null, null, null);
    }



    public static void requestFullLicense(final Context context, String publicKey, final ResultCallback callback) {
        // Without a key nothing is queried and the callback is never run.
        if(publicKey==null) return;
        InAppBilling.checkPurchased(AppContextProvider.getContext(), "full", "fullsub").subscribe(new BiConsumer() {
            private void notifyResult(boolean isLite){
                if(callback!=null){
                    callback.run(isLite);
                }
            }

            public void onLicenseResult(Boolean isFull, Throwable e) {

                if (e != null) {
                    MessageLogger.log(context, "In-app licence failed: " + e.getMessage());
                    notifyResult(LicenseCheck.isFull(context));
                } else {
                    // Reads the stored flag before the write below, so the broadcast needs both
                    // the new purchase result and the previous isFull check to say full.
                    if (isFull && LicenseCheck.isFull(context)) {
                        ServiceCheckLicense.broadcastFullUnlocked(context);
                    }
                    setFullUnlocked(context, isFull);
                    notifyResult(!isFull);
                }

            }

            // The raw BiConsumer receives the Single's outcome: per RxJava, either a Boolean
            // result with a null error or a null result with the error.
            @Override
            public void accept(Object result, Object error) {
                onLicenseResult((Boolean) result, (Throwable) error);
            }
        });
    }


    public static void setFullUnlocked(Context c, boolean unlocked)
    {
        PreferenceStore.setBoolean(c, fullKey, unlocked);
    }
}
