package com.fenvolia.autoremote.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenvolia.autoremote.device.Device;

import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;

/** A Linux device's local IP, port, user, password and URL prefix, saved on its row; onSaved runs after saving. */
public class DialogLinuxSettings {
    private final Context context;
    private final RegisteredDevice row;
    private final Runnable onSaved;

    public DialogLinuxSettings(Context context, Device device) {
        this(context, device, null);
    }

    public DialogLinuxSettings(Context context, Device device, Runnable onSaved) {
        this.context = context;
        this.row = device.getDeviceFromDB();
        this.onSaved = onSaved;
    }

    private EditText field(LinearLayout layout, String hint, String value) {
        EditText edit = new EditText(context);
        edit.setHint(hint);
        edit.setText(value);
        layout.addView(edit);
        return edit;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText ip = field(layout, "Local IP", row.getLocalIp());
        EditText port = field(layout, "Port", row.getPort());
        EditText user = field(layout, "User", row.getDeviceUser());
        EditText pass = field(layout, "Password", row.getDevicePass());
        EditText prefix = field(layout, "URL prefix", row.getUrlOpenPrefix());
        new AlertDialog.Builder(context).setTitle(row.getName() + " Settings").setView(layout)
                .setPositiveButton("OK", (dialog, which) -> {
                    row.setLocalIp(ip.getText().toString());
                    row.setPort(port.getText().toString());
                    row.setDeviceUser(user.getText().toString());
                    row.setDevicePass(pass.getText().toString());
                    row.setUrlOpenPrefix(prefix.getText().toString());
                    DeviceRegistryDatabase.getInstance(context).updateDevice(row);
                    if (onSaved != null)
                        onSaved.run();
                })
                .setNegativeButton("Cancel", null).show();
    }
}
