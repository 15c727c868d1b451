package com.fenvolia.autoremote.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;

/** Asks the user name and password of a newly registered Linux (SSH) device and stores them with it. */
public class LinuxRegistrationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceRegistryDatabase registry = DeviceRegistryDatabase.getInstance(this);
        RegisteredDevice device = registry.getById(getIntent().getStringExtra("REGISTERED_LINUX_DEVICE"));
        if (device == null) {
            finish();
            return;
        }
        EditText user = new EditText(this);
        EditText password = new EditText(this);
        user.setHint("User");
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(user);
        layout.addView(password);
        new AlertDialog.Builder(this).setTitle("Log in to " + device.getName()).setView(layout)
                .setPositiveButton("OK", (dialog, which) -> {
                    device.setDeviceUser(user.getText().toString());
                    device.setDevicePass(password.getText().toString());
                    registry.updateDevice(device);
                })
                .setNegativeButton("Cancel", null)
                .setOnDismissListener(dialog -> finish()).show();
    }
}
