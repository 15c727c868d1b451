package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolia.autoremote.activity.ActivityChannels;
import com.fenvolia.autoremote.activity.ActivityDevices;
import com.fenvolia.autoremote.activity.ActivityLog;
import com.fenvolia.autoremote.activity.ActivityMain;
import com.fenvolia.autoremote.activity.ActivityPreferences;
import com.fenvolia.autoremote.activity.ActivityYoutube;
import com.fenvolia.autoremote.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;


/** The older main screen (ActivityMain), opened by explicit intent, with the relay stand-in on loopback as the app's server. */
@RunWith(RobolectricTestRunner.class)
public class LegacyMainScreenTest extends RelayTestBase {
    private ActivityMain open() {
        Intent explicit = new Intent(app, ActivityMain.class);
        assertNotNull(app.getPackageManager().resolveActivity(explicit, 0));
        return Robolectric.buildActivity(ActivityMain.class, explicit).setup().get();
    }

    /** Opens the screen and runs the registration service it starts, as Android would. */
    private ActivityMain openAndRegister() throws Exception {
        ActivityMain activity = open();
        Intent[] started = new Intent[1];
        ScreenDriver.waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null, "registration service");
        assertEquals(ServiceRegisterGCM.class.getName(), started[0].getComponent().getClassName());
        Robolectric.buildService(ServiceRegisterGCM.class, started[0]).create().startCommand(0, 1);
        return activity;
    }

    private static TextView text(ActivityMain activity, int id) {
        return activity.findViewById(id);
    }

    private void waitForUrl(ActivityMain activity) throws Exception {
        ScreenDriver.waitFor(() -> AutoRemoteHelper.getPersonalUrl(app) != null
                && text(activity, R.id.textView_url).getText().toString().equals(AutoRemoteHelper.getPersonalUrl(app)), "personal URL");
    }

    private static AlertDialog dialog(String title) throws Exception {
        ScreenDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), "dialog " + title);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void showsPersonalUrlAndItsQrCode() throws Exception {
        AutoRemoteHelper.setDeviceName(app, "Phone");
        ActivityMain activity = openAndRegister();
        waitForUrl(activity);
        assertTrue(AutoRemoteHelper.getPersonalUrl(app).startsWith(base + "/"));
        assertEquals("Phone", relay.registrations.get(AutoRemoteHelper.ensureFirstRegId(app)).get("name"));
        assertEquals(View.VISIBLE, text(activity, R.id.textView_go_here).getVisibility());
        assertEquals(View.VISIBLE, text(activity, R.id.textView_instructions).getVisibility());
        ImageView qr = activity.findViewById(R.id.imageViewQR);
        ScreenDriver.waitFor(() -> qr.getDrawable() != null, "QR code image");
    }

    @Test
    public void registrationErrorIsShown() throws Exception {
        relay.stop();
        AutoRemoteHelper.setDeviceName(app, "Phone");
        ActivityMain activity = openAndRegister();
        ScreenDriver.waitFor(() -> text(activity, R.id.textView_url).getText().toString().startsWith("Couldn't get the short URL"), "regerror");
    }

    @Test
    public void leavingDuringRegistrationRegistersAgainOnReturn() throws Exception {
        AutoRemoteHelper.setDeviceName(app, "Phone");
        org.robolectric.android.controller.ActivityController<ActivityMain> screen = Robolectric.buildActivity(ActivityMain.class, new Intent(app, ActivityMain.class)).setup();
        ScreenDriver.waitFor(() -> shadowOf(app).getNextStartedService() != null, "registration service");
        screen.pause().stop().restart().resume();
        Intent[] again = new Intent[1];
        ScreenDriver.waitFor(() -> (again[0] = shadowOf(app).getNextStartedService()) != null, "registration again");
        assertEquals(ServiceRegisterGCM.class.getName(), again[0].getComponent().getClassName());
    }

    @Test
    public void withNoNameTheDialogAsksAndSavesIt() throws Exception {
        ActivityMain activity = openAndRegister();
        AlertDialog ask = dialog("Set Name");
        editText(ask.getWindow().getDecorView()).setText("Kitchen tablet");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.settle();
        assertEquals("Kitchen tablet", AutoRemoteHelper.getDeviceName(app));
        waitForUrl(activity);
    }

    @Test
    public void tappingTheUrlSharesIt() throws Exception {
        AutoRemoteHelper.setDeviceName(app, "Phone");
        ActivityMain activity = openAndRegister();
        waitForUrl(activity);
        text(activity, R.id.textView_url).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(AutoRemoteHelper.getPersonalUrl(app), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void firstUrlOffersTheVideoTutorial() throws Exception {
        AutoRemoteHelper.setDeviceName(app, "Phone");
        ActivityMain activity = openAndRegister();
        waitForUrl(activity);
        dialog("Tutorial").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.settle();
        assertEquals(ActivityYoutube.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterTheTutorialTheUrlShowsNewStuff() throws Exception {
        AutoRemoteHelper.setDeviceName(app, "Phone");
        com.fenvolia.common.PreferenceStore.setBoolean(app, "hashadtutorial", true);
        ActivityMain activity = openAndRegister();
        waitForUrl(activity);
        dialog("New Stuff!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.settle();
        assertEquals(AutoRemoteHelper.getNewStuffIntent(app, "3").getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void menuOpensItsScreens() {
        ActivityMain activity = open();
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        int[] ids = {R.id.config_settings, R.id.config_reg_devices, R.id.config_channels};
        Class<?>[] screens = {ActivityPreferences.class, ActivityDevices.class, ActivityChannels.class};
        for (int i = 0; i < ids.length; i++) {
            assertFalse(activity.onOptionsItemSelected(menu.findItem(ids[i])));
            assertEquals(screens[i].getName(), menu.findItem(ids[i]).getIntent().getComponent().getClassName());
        }
        assertEquals("https://apps.example/autoremote", menu.findItem(R.id.config_getting_started).getIntent().getDataString());
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.config_log)));
        assertEquals(ActivityLog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.config_faq)));
        assertEquals("https://apps.example/autoremote/faq/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void disabledRemoteShowsSoAndTapOpensSettings() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.settings_enable_remote), false).commit();
        ActivityMain activity = open();
        TextView url = text(activity, R.id.textView_url);
        ScreenDriver.waitFor(() -> url.getText().toString().equals("AutoRemote is disabled. Touch to enable."), "disabled text");
        url.performClick();
        assertEquals(ActivityPreferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
