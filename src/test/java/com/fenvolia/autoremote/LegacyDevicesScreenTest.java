package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.autoremote.activity.ActivityDevices;
import com.fenvolia.autoremote.activity.compose.mainscreen.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.devices.DeviceRegistryDatabase;

/** The older device list (ActivityDevices, issue 5), opened by explicit intent from the started app. */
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
}
