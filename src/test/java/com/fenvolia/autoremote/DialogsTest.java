package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.CheckBox;

import com.fenvolia.autoremote.activity.ActivityPreferences;
import com.fenvolia.autoremote.activity.ActivitySendMessage;
import com.fenvolia.autoremote.activity.SendMessageSettingsActivity;
import com.fenvolia.common.R_Ids;
import com.fenvolia.reactive.ActivityBlankRx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.devices.DeviceRegistryDatabase;

/** The shared dialogs and pickers as the screens reach them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static AlertDialog showing(String text) throws InterruptedException {
        ScreenDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing() && ScreenDriver.texts().contains(text), text);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void messageTickedDontShowAgainStaysAway() throws Exception {
        String notice = "You can backup and restore your personal URL so it always stays the same even after a factory reset, new ROM installation, etc.\n\nTouch \"Backup/Restore\" on this screen to do so.";
        Robolectric.buildActivity(ActivityPreferences.class).setup();
        AlertDialog dialog = showing(notice);
        ((CheckBox) dialog.findViewById(R_Ids.dontShowAgain)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.settle();
        assertFalse(dialog.isShowing());

        Robolectric.buildActivity(ActivityPreferences.class).setup();
        ScreenDriver.settle();
        assertFalse(ScreenDriver.texts().contains(notice));
    }

    private EditTextPreference filesField;
    private ActivitySendMessage sendScreen;
    private int instructionsButton = DialogInterface.BUTTON_POSITIVE;
    private AlertDialog instructions;

    private void openSendScreen() {
        DeviceRegistryDatabase.getInstance(app).registerAndroidDevice("keyA", "Phone A");
        sendScreen = Robolectric.buildActivity(ActivitySendMessage.class,
                new Intent(app, ActivitySendMessage.class).putExtra(SendMessageSettingsActivity.deviceExtraKey, "keyA")).setup().get();
        filesField = (EditTextPreference) sendScreen.findPreference(app.getString(R.string.keyFiles));
    }

    /** Taps the Files field and answers the file chooser it opens with result/data. */
    private void browse(int result, Uri picked) throws Exception {
        Preference.class.getMethod("performClick", PreferenceScreen.class).invoke(filesField, sendScreen.getPreferenceScreen());
        (instructions = showing(app.getString(com.fenvolia.common.PrefKeys.pickImageFromPathInstructions))).getButton(instructionsButton).performClick();
        ScreenDriver.waitFor(() -> {
            // Skips the chooser intent an earlier pick left in the app's record of started activities.
            while (shadowOf(app).peekNextStartedActivity() != null && shadowOf(app).peekNextStartedActivity().getComponent() == null) shadowOf(app).getNextStartedActivity();
            return shadowOf(app).peekNextStartedActivity() != null;
        }, "host activity requested");
        Intent hostIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityBlankRx.class.getName(), hostIntent.getComponent().getClassName());
        Activity host = Robolectric.buildActivity(ActivityBlankRx.class, hostIntent).setup().get();
        ScreenDriver.waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null, "file chooser");
        Intent chooser = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chooser.getAction());
        assertTrue(chooser.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadowOf(host).receiveResult(chooser, result, picked == null ? null : new Intent().setData(picked));
        ScreenDriver.settle();
    }

    @Test
    public void filesPickerFillsTheSendScreenFieldAndAddsOrReplaces() throws Exception {
        openSendScreen();
        File first = new File(app.getFilesDir(), "a.txt");
        File second = new File(app.getFilesDir(), "b.txt");
        browse(Activity.RESULT_OK, Uri.fromFile(first));
        ScreenDriver.waitFor(() -> first.getPath().equals(filesField.getText()), "first file set");

        browse(Activity.RESULT_OK, Uri.fromFile(second));
        showing("Add file or replace existing files?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.waitFor(() -> (first.getPath() + "," + second.getPath()).equals(filesField.getText()), "added " + filesField.getText());

        browse(Activity.RESULT_OK, Uri.fromFile(first));
        showing("Add file or replace existing files?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ScreenDriver.waitFor(() -> first.getPath().equals(filesField.getText()), "replaced " + filesField.getText());
    }

    @Test
    public void cancelledPickerLeavesTheFieldAsItWas() throws Exception {
        openSendScreen();
        browse(Activity.RESULT_CANCELED, null);
        Thread.sleep(300);
        ScreenDriver.settle();
        assertEquals(null, filesField.getText());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** MessageDialog through DialogRx: OK and Close are labelled so, and Close on mere instructions still goes on to the chooser. */
    @Test
    public void instructionsCloseButtonStillOpensTheChooser() throws Exception {
        openSendScreen();
        instructionsButton = DialogInterface.BUTTON_NEGATIVE;
        browse(Activity.RESULT_OK, Uri.fromFile(new File(app.getFilesDir(), "c.txt")));
        assertEquals("OK", instructions.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Close", instructions.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ScreenDriver.waitFor(() -> filesField.getText() != null && filesField.getText().endsWith("c.txt"), "file set after Close");
    }

    /** The Wi-Fi service plug-in screen stays behind the licence: AutoApps and the licence stand-ins refuse, so its settings are not handed over. */
    @Test
    public void refusedLicenceKeepsThePluginSettings() {
        Activity screen = Robolectric.buildActivity(com.fenvolia.autoremote.activity.ActivityConfigWifiService.class,
                new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")).setup().get();
        screen.onBackPressed();
        assertEquals("This needs the full version", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void cancelledIconPickKeepsTheServiceIcon() throws Exception {
        File image = new File(app.getFilesDir(), "icon.png");
        java.nio.file.Files.write(image.toPath(), new byte[]{1, 2, 3});
        android.preference.PreferenceActivity screen = Robolectric.buildActivity(com.fenvolia.autoremote.activity.ActivityConfigWifiService.class,
                new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")).setup().get();
        EditTextPreference icon = (EditTextPreference) screen.findPreference(app.getString(com.fenvolia.common.PrefKeys.notificationIcon));
        icon.getOnPreferenceClickListener().onPreferenceClick(icon);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent().setData(Uri.fromFile(image)));
        ScreenDriver.settle();
        assertFalse(ScreenDriver.texts().contains("Copied image to local directory to easily reuse it"));
        assertEquals(null, icon.getText());
    }
}
