/*
 * Offers and launches the unlock purchase flow. showPurchaseOptions either shows a two-choice
 * dialog or, when buying through AutoApps, goes straight to the purchase screen. The dialog's
 * first choice also opens that screen, and its second opens the store page of another package.
 * Every launch goes through createIntent, which packs the options as extras for PurchaseActivity.
 */
package com.fenvolia.common.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

import dialogs.ChoiceDialogs;

import com.fenvolia.common.LinkIntents;

public abstract class PurchaseActivity extends Activity {
    public static Intent createIntent(final Context context, String publicKey, boolean subscriptionOption, Integer subscriptionOptionNumberOfDays, final boolean buyThroughAutoApps) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.putExtra("publickey", publicKey);
        intent.putExtra("subscriptionoption", subscriptionOption);
        intent.putExtra("subscriptionoptionnumberofdays", subscriptionOptionNumberOfDays);
        intent.putExtra("buythroughautoapps", buyThroughAutoApps);
        // Needed because the context may not be an Activity, and starting an Activity from any
        // other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;

    }

    public static void showPurchaseOptions(Context context, String existingPackage, String publicKey, boolean subscriptionOption, Integer subscriptionOptionNumberOfDays, boolean buyThroughAutoApps) {
        // Final copies so the anonymous Runnables below can capture them.
        final String publicKeyFinal = publicKey;
        final boolean subscriptionOptionFinal = subscriptionOption;
        final Integer subscriptionOptionNumberOfDaysFinal = subscriptionOptionNumberOfDays;
        final boolean buyThroughAutoAppsFinal = buyThroughAutoApps;
        final Context contextFinal = context;
        final String existingPackageFinal = existingPackage;
        try {
            String title = subscriptionOption ? "Unlock options" : "Full options";
            // With subscriptionOption set and no day count this reads "Get free 7 day trial..."; a
            // count of 14 gives "Get free 14 day trial...".
            String description = subscriptionOption ? "Get free " + (subscriptionOptionNumberOfDays != null ? subscriptionOptionNumberOfDays : 7) + " day trial to unlock the app or buy unlock key from Google Play?" : "Get full version in-app, or get a separate app from Google Play?";
            String positiveText = subscriptionOption ? "Trial" : "In-App";
            String neutralText = subscriptionOption ? "Unlock Key" : "Separate";
            if (!buyThroughAutoApps) {
                ChoiceDialogs.showChoice(context, title, description, positiveText, neutralText, new Runnable() {
                    @Override
                    public void run() {
                        launchPurchaseActivity(contextFinal, publicKeyFinal, subscriptionOptionFinal, subscriptionOptionNumberOfDaysFinal, buyThroughAutoAppsFinal);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Opens the store listing of existingPackage rather than the purchase
                        // screen.
                        Intent linkIntent = LinkIntents.getStoreIntent(existingPackageFinal);
                        contextFinal.startActivity(linkIntent);
                    }
                });
            } else {
                launchPurchaseActivity(context, publicKey, subscriptionOption, subscriptionOptionNumberOfDays, buyThroughAutoApps);
            }
        } catch (WindowManager.BadTokenException e) {
            Toast.makeText(context, "Buy full version cancelled", Toast.LENGTH_SHORT).show();
        }

    }

    public static void launchPurchase(final Context context, String publicKey, boolean buyThroughAutoApps) {
        // A one-time purchase: no subscription option and no trial day count.
        launchPurchaseActivity(context, publicKey, false, null, buyThroughAutoApps);
    }

    public static void launchPurchaseActivity(final Context context, String publicKey, boolean subscriptionOption, Integer subscriptionOptionNumberOfDays, boolean buyThroughAutoApps) {
        Intent intent = createIntent(context, publicKey, subscriptionOption, subscriptionOptionNumberOfDays, buyThroughAutoApps);
        context.startActivity(intent);
    }
}
