/*
 * Opens a remote intent whose URI string arrives in the "intent" extra. After a delay read from
 * preferences (2 passed as the default), during which a progress dialog shows, the URI is parsed
 * and stripped of component and selector. It is then recorded as the last update and started as a
 * new task. A background thread does the waiting and posts the opening step back to the main
 * thread through MainThreadPoster. The opened flag is saved with the instance state so a recreated
 * activity finishes instead of scheduling the same open a second time.
 */
package com.fenvolia.autoremote.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.CommunicationLastUpdate;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.communication.RequestRemoteIntent;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;

import java.net.URISyntaxException;

public class ActivityOpenRemoteIntent extends Activity {
    ProgressDialog progressDialog;
    Context context;
    Activity activity ;
    /**
     * Set once the delayed open has been scheduled, saved in onSaveInstanceState and read back in
     * onCreate.
     */
    private boolean opened = false;

    private void openRemoteIntent(final Context context, final Activity activity) {
        // Runs on the main thread after the delay and reads its input from the activity's intent
        // at that moment. It ends with finish after a successful start, a failed start or a URI
        // syntax error.
        final Runnable openTask = new Runnable() {
            @Override
            public void run() {
                String intentUrl = getIntent().getStringExtra("intent");
                String target = getIntent().getStringExtra("target");
                String text = "";

                try {

                    AutoRemoteHelper.logInWithToast(activity, "Received URL to open: " + intentUrl);

                    if (intentUrl != null && intentUrl.startsWith("http")) {
                    }

                    // parseUri turns the URI string back into an Intent, and a malformed string
                    // throws URISyntaxException, which is caught at the end of this block.
                    Intent intent = Intent.parseUri(intentUrl, 0);
                    // With component and selector cleared, the system resolves the target from
                    // action, data and type instead of from an explicit component named in the
                    // URI.
                    intent.setComponent(null);
                    intent.setSelector(null);


                    // The request wraps the parsed intent so CommunicationLastUpdate can record it
                    // before the start attempt.
                    RequestRemoteIntent request = new RequestRemoteIntent(context, intent);
                    CommunicationLastUpdate.updateLastUpdate(context, request);

                    // setFlags replaces any flags carried in the URI with FLAG_ACTIVITY_NEW_TASK
                    // alone.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (intent.getDataString() != null)
                            intent.setData(Uri.parse("http://" + intent.getDataString()));
                        try {
                            startActivity(intent);
                        } catch (Exception e1) {
                            // The toast wording depends on whether this was a view action with
                            // data or some other kind of intent.
                            if (intent.getDataString() != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
                                AutoRemoteHelper.logInWithToast(activity, "Don't know how to open URL " + intent.getDataString());
                            } else {
                                AutoRemoteHelper.logInWithToast(activity, "Can't handle intent " + intentUrl);
                            }
                        }
                    }


                    // After the start attempt, a toast summarises what was sent. For a send action
                    // it shows the first 50 characters of the extra text, so a 120-character text
                    // shows characters 0 to 49. For any other action it shows the data string.
                    if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                        String extraText = intent.getStringExtra(Intent.EXTRA_TEXT);

                        String action = intent.getAction();
                        if (action != null) {
                            if (action.equals(Intent.ACTION_SEND)) {

                                if (extraText != null)
                                    text = extraText.substring(0, Math.min(extraText.length(), 50));
                            } else {
                                text = intent.getDataString();
                            }
                            AutoRemoteHelper.logInWithToast(activity, text);
                        }
                    }
                } catch (URISyntaxException e) {
                    // Only a URI syntax error is caught here, and it is reported through
                    // AutoRemoteHelper.shareMessage.
                    AutoRemoteHelper.shareMessage(activity, "Error executing remote Share");
                }

                finish();
            }
        };

        // The setting is used as whole seconds, so a value of 5 gives a sleep of 5 * 1000 = 5000
        // ms.
        final int intValue = Util.parseIntOrDefault(PreferenceStore.getStringRes(this, R.string.pref_open_url_delay_key), 2);
        progressDialog = ProgressDialog.show(this, "Received URL", "Opening URL... Please wait");
        final MainThreadPoster poster = new MainThreadPoster();
        // The sleep runs off the main thread, and an interrupt only ends the wait early. The
        // dialog is dismissed before the open task is posted back to the main thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(intValue * 1000);
                } catch (InterruptedException e) {
                }
                Util.dismissDialog(progressDialog);
                poster.post(openTask);
            }
        };
        thread.start();
        // The flag is set when the open is scheduled rather than when it completes.
        opened = true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;

        AutoRemoteHelper.applyTheme(this);

        super.onCreate(savedInstanceState);

        // Show over the lock screen, wake the device and keep the screen on.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        activity = this;
        // A saved state with opened set to true marks a recreation of an instance that already
        // scheduled its open, so it finishes without repeating it.
        if (savedInstanceState != null && savedInstanceState.getBoolean("opened")) {
            finish();
            return;
        }
        openRemoteIntent(context, activity);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen during the delay dismisses the dialog, but the already started thread
        // still posts the open task.
        if (progressDialog != null && progressDialog.isShowing())
            Util.dismissDialog(progressDialog);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisted so that onCreate can tell a recreated instance from a fresh launch.
        outState.putBoolean("opened", opened);
    }
}
