/*
 * Lets the user pick a Bluetooth device and returns its MAC address to the calling activity as a
 * result. Once PermissionHelper has the needed permissions, setUpViews fills one list with bonded
 * devices, registers discoveryReceiver for found and discovery-finished broadcasts, and wires the
 * scan button to doDiscovery. Both lists share deviceClickListener, which cuts the address from
 * the tapped row and finishes with RESULT_OK. The result defaults to RESULT_CANCELED, so leaving
 * without a valid tap reports cancellation. onDestroy unregisters the receiver and stops any
 * discovery still running.
 */
package com.fenvolia.autoremote.activity;

import kotlin.Unit;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.autoremote.R;
import com.fenvolia.common.CommonAndroidUtils;

import java.util.Set;

import permissions.PermissionHelper;

public class ActivityBluetoothDeviceList extends Activity {
    /**
     * Result extra key under which the chosen address is returned.
     */
    public static String extraDeviceAddress = "device_address";

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Both adapters hold rows of the form "name\naddress", or a single placeholder text when
     * nothing is listed.
     */
    private ArrayAdapter pairedDevicesAdapter;
    private ArrayAdapter newDevicesAdapter;

    /**
     * Shared by the paired and discovered lists, so it reads the address from the row text rather
     * than from either adapter.
     */
    private AdapterView.OnItemClickListener deviceClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {

            if (!PermissionHelper.hasPermissions(ActivityBluetoothDeviceList.this)) return;

            // Discovery is stopped before returning, since a selection ends the scan's purpose.
            getBluetoothAdapter(ActivityBluetoothDeviceList.this).cancelDiscovery();
            String info = ((TextView) v).getText().toString();
            // The MAC address is the last 17 characters of the entry
            String address = info.length() >= 17 ? info.substring(info.length() - 17) : "";
            // Placeholder rows such as the "none found" text fail this check, so tapping them does
            // nothing.
            if (!BluetoothAdapter.checkBluetoothAddress(address)) return;
            Intent intent = new Intent();
            // Copies the launching intent's extras so the caller gets its own data back alongside
            // the address.
            intent.putExtras(getIntent());
            intent.putExtra(extraDeviceAddress, address);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!PermissionHelper.hasPermissions(ActivityBluetoothDeviceList.this)) return;

            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices already appear in the paired list, so only unbonded ones are
                // added here.
                if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    getNewDevicesAdapter(ActivityBluetoothDeviceList.this).add(device.getName() + "\n" + device.getAddress());
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setProgressBarIndeterminateVisibility(false);
                setTitle(R.string.select_device);
                // A placeholder row is added only when the scan turned up nothing, so the list is
                // never left blank.
                if (getNewDevicesAdapter(ActivityBluetoothDeviceList.this).getCount() == 0) {
                    String noDevices = getResources().getText(R.string.none_found).toString();
                    getNewDevicesAdapter(ActivityBluetoothDeviceList.this).add(noDevices);
                }
            }
        }
    };

    /**
     * Static accessors through which the anonymous listener and receiver reach instance fields.
     */
    static BluetoothAdapter getBluetoothAdapter(ActivityBluetoothDeviceList list) {
        return list.bluetoothAdapter;
    }

    static ArrayAdapter getNewDevicesAdapter(ActivityBluetoothDeviceList list) {
        return list.newDevicesAdapter;
    }

    private void doDiscovery() {
        if (!PermissionHelper.hasPermissions(this)) return;

        Log.d("DeviceListActivity", "doDiscovery()");

        setProgressBarIndeterminateVisibility(true);
        setTitle(R.string.scanning);

        findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);

        // An active scan is cancelled first so that startDiscovery begins a fresh one.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        //noinspection MissingPermission, MissingPermission
        bluetoothAdapter.startDiscovery();
    }

    /**
     * Runs only when permissions are held. It creates the adapters before registering the
     * receiver, so a non-null newDevicesAdapter later means registration happened.
     */
    private void setUpViews() {
        if (!PermissionHelper.hasPermissions(this)) return;
        Button scanButton = findViewById(R.id.button_scan);
        scanButton.setOnClickListener(this::onDiscoverClick);

        pairedDevicesAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
        newDevicesAdapter = new ArrayAdapter<String>(this, R.layout.device_name);


        ListView pairedListView = findViewById(R.id.paired_devices);
        pairedListView.setAdapter(pairedDevicesAdapter);
        pairedListView.setOnItemClickListener(deviceClickListener);

        ListView newDevicesListView = findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(newDevicesAdapter);
        newDevicesListView.setOnItemClickListener(deviceClickListener);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered once per action, and onReceive tells them apart by
        // action.
        CommonAndroidUtils.registerReceiver(this, discoveryReceiver, filter);

        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        CommonAndroidUtils.registerReceiver(this, discoveryReceiver, filter);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter there is nothing to list, so the activity closes. The
        // receiver stays registered and is removed in onDestroy.
        if (bluetoothAdapter == null) {
            finish();
            return;
        }

        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices.isEmpty()) {
            String noDevices = getResources().getText(R.string.none_paired).toString();
            pairedDevicesAdapter.add(noDevices);
        } else {
            findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);

            for (BluetoothDevice device : pairedDevices) {
                pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        }
    }

    /**
     * The scan button hides itself after starting discovery, so one press covers the activity's
     * lifetime.
     */
    private void onDiscoverClick(View view) {
        doDiscovery();
        view.setVisibility(View.GONE);
    }

    /**
     * Wraps setUpViews in a Unit-returning method so it fits the Kotlin-style callback that
     * PermissionHelper.withPermissions takes.
     */
    private Unit setUpViewsAndReturn() {
        setUpViews();
        return Unit.INSTANCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_device_list);

        // Default result, so backing out without choosing reports cancellation.
        setResult(Activity.RESULT_CANCELED);

        PermissionHelper.withPermissions(this, this::setUpViewsAndReturn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // newDevicesAdapter is only set in setUpViews right before the receiver is registered, so
        // this guards against unregistering a receiver that was never registered.
        if (newDevicesAdapter != null) {
            unregisterReceiver(discoveryReceiver);
        }
        if (PermissionHelper.hasPermissions(this) && bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the outcome so PermissionHelper can finish the request begun in onCreate.
        PermissionHelper.onPermissionsResult(this, requestCode);
    }
}
