package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.autoremote.activity.ActivityDevices;
import com.fenvolia.autoremote.activity.compose.mainscreen.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.devices.DeviceRegistryDatabase;

/** The older device list (ActivityDevices), opened by explicit intent from the started app. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDevicesScreenTest {
    @Test
    public void listsARegisteredDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceRegistryDatabase db = DeviceRegistryDatabase.getInstance(app);
        db.deleteAll();
        db.registerAndroidDevice("keyA", "Phone A");
        Activity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        main.startActivity(new Intent(main, ActivityDevices.class));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDevices.class.getName(), started.getComponent().getClassName());
        ActivityDevices screen = Robolectric.buildActivity(ActivityDevices.class, started).setup().get();
        ListView list = screen.getList();
        ScreenDriver.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.device_name);
                if (name != null && "Phone A".contentEquals(name.getText())) return true;
            }
            return false;
        }, "Phone A listed");
    }

    /** Waits for the dialog whose message starts with start, answers it with its first button. */
    private static void answer(String start, String text) throws Exception {
        ScreenDriver.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && shadowOf(d).getMessage().toString().startsWith(start);
        }, start);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScreenDriver.settle();
    }

    @Test
    public void iftttEntryIsAddedAndItsUrlShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceRegistryDatabase db = DeviceRegistryDatabase.getInstance(app);
        db.deleteAll();
        ActivityDevices screen = Robolectric.buildActivity(ActivityDevices.class).setup().get();
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.findItem(R.id.config_reg_ifttt));
        answer("Enter your IFTTT Maker Channel secret key", "makerKey1");
        answer("What do you want to call this device?", null);
        answer("Press OK to generate a url", null);
        answer("A dialog will now show up", null);
        assertEquals("IFTTT", db.getById("makerKey1").getName());
        assertEquals("ifttt", db.getById("makerKey1").getType());
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://messages.example/sendmessage?key=" + AutoRemoteHelper.ensureFirstRegId(app) + "&sender=makerKey1&message=MESSAGE_HERE", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dropboxEntryIsAddedInFullVersionOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceRegistryDatabase db = DeviceRegistryDatabase.getInstance(app);
        db.deleteAll();
        org.robolectric.android.controller.ActivityController<ActivityDevices> controller = Robolectric.buildActivity(ActivityDevices.class).setup();
        java.lang.reflect.Field lite = ActivityDevices.class.getDeclaredField("liteVersion");
        lite.setAccessible(true);
        lite.setBoolean(controller.get(), true);
        Menu menu = new RoboMenu(controller.get());
        controller.get().onCreateOptionsMenu(menu);
        controller.get().onOptionsItemSelected(menu.findItem(R.id.config_reg_Dropbox));
        assertEquals("Only available in Full Version", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        assertNull(db.getById(app.getString(R.string.reg_id_Dropbox)));
        lite.setBoolean(controller.get(), false);
        controller.get().onOptionsItemSelected(menu.findItem(R.id.config_reg_Dropbox));
        controller.pause().resume();
        controller.get().onPrepareOptionsMenu(menu);
        assertEquals("Registered in Dropbox", menu.findItem(R.id.config_reg_Dropbox).getTitle().toString());
        assertEquals("Dropbox", db.getById(app.getString(R.string.reg_id_Dropbox)).getName());
        assertEquals("cloud", db.getById(app.getString(R.string.reg_id_Dropbox)).getType());
    }
}
