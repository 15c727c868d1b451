package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.EditText;

import com.fenvolia.autoremote.activity.ActivityOpenAnyURL;
import com.fenvolia.autoremote.activity.ActivityOpenAnyURLFavourite;
import com.fenvolia.autoremote.activity.ActivityPreferences;
import com.fenvolia.autoremote.activity.ActivityRemoteIntent;
import com.fenvolia.autoremote.activity.ActivityRemoteIntentUrl;
import com.fenvolia.autoremote.activity.ActivityRemoteIntentUrlFavourite;
import com.fenvolia.autoremote.activity.ActivityRemoteIntentUrlLater;
import com.fenvolia.common.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import relay.RelayServer;

/** The settings screen (ActivityPreferences) and the sides that read its keys. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private Application app;
    private ActivityPreferences screen;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(ActivityPreferences.class).setup().get();
        ScreenDriver.settle();
    }

    private Preference pref(int keyRes) {
        return screen.findPreference(app.getString(keyRes));
    }

    /** A tap on the preference as the list does it. */
    private void tap(Preference preference) throws Exception {
        Preference.class.getMethod("performClick", PreferenceScreen.class).invoke(preference, screen.getPreferenceScreen());
        ScreenDriver.settle();
    }

    private static void answer(int button, String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) ((EditText) dialog.findViewById(android.R.id.edit) != null
                ? (EditText) dialog.findViewById(android.R.id.edit) : find(dialog.getWindow().getDecorView())).setText(text);
        dialog.getButton(button).performClick();
        ScreenDriver.settle();
    }

    private static EditText find(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void remoteControlOffResetsAndOnRegisters() throws Exception {
        PreferenceStore.setString(app, "url", "http://old");
        CheckBoxPreference enabled = (CheckBoxPreference) pref(R.string.reg_on_off_pref_id);
        assertTrue(enabled.isChecked());
        tap(enabled);
        assertFalse(PreferenceStore.getBooleanRes(app, R.string.reg_on_off_pref_id, true));
        assertEquals(null, AutoRemoteHelper.getPersonalUrl(app));
        assertFalse(AutoRemoteHelper.isRegistering);

        tap(enabled);
        assertTrue(PreferenceStore.getBooleanRes(app, R.string.reg_on_off_pref_id, false));
        assertTrue(AutoRemoteHelper.isRegistering);
        assertEquals("com.fenvolia.autoremote.ServiceRegisterGCM", shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void passwordIsWhatReceivedMessagesAreCheckedAgainst() throws Exception {
        EditTextPreference password = (EditTextPreference) pref(R.string.password_pref_id);
        tap(password);
        password.getEditText().setText("s3cret");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.settle();
        assertTrue(AutoRemoteHelper.matchesStoredKey(app, "s3cret"));
        assertFalse(AutoRemoteHelper.matchesStoredKey(app, "wrong"));

        tap(pref(R.string.clear_password_pref_id));
        assertTrue(AutoRemoteHelper.matchesStoredKey(app, "wrong"));
    }

    @Test
    public void shareTargetTogglesEnableTheirActivities() throws Exception {
        int[] keys = {R.string.toggle_intent_remoteintent, R.string.toggle_intent_url_remoteintenturl,
                R.string.toggle_intent_url_remoteintenturlfavourite, R.string.toggle_intent_url_remoteintenturl_later,
                R.string.toggle_intent_url_openanyurl, R.string.toggle_intent_url_openanyurlfavourite};
        Class<?>[] targets = {ActivityRemoteIntent.class, ActivityRemoteIntentUrl.class, ActivityRemoteIntentUrlFavourite.class,
                ActivityRemoteIntentUrlLater.class, ActivityOpenAnyURL.class, ActivityOpenAnyURLFavourite.class};
        PackageManager pm = app.getPackageManager();
        for (int i = 0; i < keys.length; i++) {
            ComponentName target = new ComponentName(app, targets[i]);
            assertFalse(pm.getActivityInfo(target, PackageManager.MATCH_DISABLED_COMPONENTS).enabled);
            tap(pref(keys[i]));
            assertEquals(targets[i].getSimpleName(), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(target));
            tap(pref(keys[i]));
            assertEquals(targets[i].getSimpleName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(target));
        }
    }

    @Test
    public void restoreFromTypedKeySavesItAndUpdatesThePersonalUrl() throws Exception {
        RelayServer relay = RelayServer.start(0);
        try {
            PreferenceStore.setString(app, AutoRemoteHelper.PREF_SERVER_URL, "http://127.0.0.1:" + relay.getPort());
            tap(pref(R.string.backup_file));
            answer(DialogInterface.BUTTON_NEGATIVE, null);
            assertTrue(ScreenDriver.texts().contains("Please write down your personal key here"));
            answer(DialogInterface.BUTTON_POSITIVE, "typed-key");
            ScreenDriver.waitFor(() -> ScreenDriver.texts().contains("Personal URL restored!"), "restored");
            assertEquals("typed-key", AutoRemoteHelper.ensureFirstRegId(app));
            assertTrue(relay.registrations.toString(), relay.registrations.containsKey("typed-key"));
        } finally {
            relay.stop();
        }
    }
}
