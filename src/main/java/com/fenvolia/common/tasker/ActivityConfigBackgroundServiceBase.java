/*
 * Preference screen for configuring a background service action. A start switch enables or
 * disables the notification options, and a notification icon option lets the user pick an image.
 * onCreate looks up the preferences by key and, only when the start switch exists, wires their
 * listeners and applies the switch's saved state. Turning the switch off resets each option
 * through doForPref and disables it. A picked image comes back through onActivityResult and is
 * copied into internal storage. Its path is written into the icon preference after the user
 * acknowledges a message.
 */
package com.fenvolia.common.tasker;

import callbacks.ResultCallback;

import app.dialogs.AlertDialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;

import com.fenvolia.common.AppConstants;
import com.fenvolia.common.FileUris;
import com.fenvolia.common.PrefKeys;
import com.fenvolia.common.billing.PreferenceActivitySingleInAppFullVersion;

import java.io.IOException;
import java.util.ArrayList;

public abstract class ActivityConfigBackgroundServiceBase<TIntent extends IntentBackgroundServiceBase> extends PreferenceActivitySingleInAppFullVersion<TIntent> {

    /**
     * Request code that ties the image picker opened from the icon preference to its result in
     * onActivityResult. It must differ from any code the superclass uses, since both see every
     * result.
     */
    private static final int PICK_FILE_REQ_PICTURE = 14111;
    CheckBoxPreference persistentnotificationPref;
    CheckBoxPreference startPref;
    EditTextPreference notificationtitlePref;
    EditTextPreference notificationtextPref;
    EditTextPreference notificationiconPref;
    ListPreference ledcolorPref;
    EditTextPreference ledonPref;
    EditTextPreference ledoffPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startPref = (CheckBoxPreference) findPreference(getString(PrefKeys.start));
        persistentnotificationPref = (CheckBoxPreference) findPreference(getString(PrefKeys.persistentNotification));
        notificationtitlePref = (EditTextPreference) findPreference(getString(PrefKeys.notificationTitle));
        notificationtextPref = (EditTextPreference) findPreference(getString(PrefKeys.notificationText));
        notificationiconPref = (EditTextPreference) findPreference(getString(PrefKeys.notificationIcon));
        ledcolorPref = (ListPreference) findPreference(getString(PrefKeys.ledColor));
        ledonPref = (EditTextPreference) findPreference(getString(PrefKeys.ledOn));
        ledoffPref = (EditTextPreference) findPreference(getString(PrefKeys.ledOff));
        // Everything below depends on the start switch. When it exists, the persistent
        // notification, title, text and icon preferences are used without null checks, so the
        // layout must define them too.
        if (startPref != null) {
            startPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Boolean start = (Boolean) newValue;
                    // Returning true lets the preference store the new value after the options are
                    // toggled.
                    enableStartOptions(start);
                    return true;
                }
            });

            // The title comes from the subclass's service name; for example, a name of "Battery"
            // gives "Battery Service".
            startPref.setTitle(getServiceName() + " Service");
            persistentnotificationPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Boolean on = (Boolean) newValue;
                    return true;
                }
            });
            notificationtitlePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String newText = (String) newValue;
                    return true;
                }
            });
            notificationtextPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String newText = (String) newValue;
                    return true;
                }
            });
            notificationiconPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String newText = (String) newValue;
                    return true;
                }
            });

            persistentnotificationPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return true;
                }
            });
            notificationtitlePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return true;
                }
            });
            notificationtextPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return true;
                }
            });
            notificationiconPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Asks for an image of any type from whichever app can supply content; the
                    // result returns to onActivityResult under PICK_FILE_REQ_PICTURE.
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, PICK_FILE_REQ_PICTURE);
                    return true;
                }
            });
            // Applies the saved switch state once, so the options match it when the screen opens.
            enableStartOptions(startPref.isChecked());
        }
    }

    /**
     * Turning the switch off resets each option's value in the intent from getTaskerIntent before
     * disabling it, so disabled options keep no old configuration. Turning it on only enables the
     * options and keeps their values.
     */
    protected void enableStartOptions(boolean start) {
        for (Preference startPref : getStartPrefs()) {
            if (!start)
                doForPref(getDoDependingOnPrefTypeForReset(), (TIntent) getTaskerIntent(), startPref.getKey());
            startPref.setEnabled(start);
        }
    }

    protected abstract String getIconTempFileName();

    protected abstract String getServiceName();

    @Override
    protected boolean shouldCloseAfterAds() {
        return false;
    }

    @Override
    protected boolean shouldFinishWithTaskerIntentAfterAds() {
        return false;
    }

    @Override
    protected boolean isResultValid(TIntent result) {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return AppConstants.backgroundServiceLayout;
    }

    /**
     * Builds a new list on every call; subclasses can override it to change which options the
     * start switch controls.
     */
    protected ArrayList<Preference> getStartPrefs() {
        ArrayList<Preference> startPrefs = new ArrayList<Preference>();
        startPrefs.add(persistentnotificationPref);
        startPrefs.add(notificationtitlePref);
        startPrefs.add(notificationtextPref);
        startPrefs.add(notificationiconPref);
        startPrefs.add(ledcolorPref);
        startPrefs.add(ledonPref);
        startPrefs.add(ledoffPref);
        return startPrefs;
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick that does not succeed or returns no data, such as a cancelled one, is ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri file = data.getData();
            switch (requestCode) {
                case PICK_FILE_REQ_PICTURE:
                    // Copy failures go to the subclass log with their message, while the user sees
                    // only the generic error dialog below.
                    ResultCallback<IOException> ioExceptionHandler = new ResultCallback<IOException>() {
                        @Override
                        public void run(IOException e) {
                            insertLogSystem(e.getMessage());
                        }
                    };
                    final String copiedPath = FileUris.copyUriToInternalFile(context, file, getIconTempFileName(), ioExceptionHandler);
                    // A null path is treated as a failed copy and reported with an error dialog.
                    if (copiedPath == null) {
                        AlertDialogs.showMessage(context, "Error", "Couldn't open file.");
                    } else {
                        // The path is written only after the user dismisses the success message;
                        // the icon preference's own dialog is then dismissed through Util.
                        AlertDialogs.showMessageThen(context, "Success", "Copied image to local directory to easily reuse it", new Runnable() {
                            @Override
                            public void run() {
                                // Guards against a layout that has no icon preference.
                                if (notificationiconPref != null) {
                                    notificationiconPref.setText(copiedPath);
                                    com.fenvolia.common.Util.dismissDialog(notificationiconPref.getDialog());
                                }
                            }
                        });
                    }

            }
        }
    }

    /**
     * Receives the message of any IOException raised while copying a picked image.
     */
    protected abstract void insertLogSystem(String s);

}
