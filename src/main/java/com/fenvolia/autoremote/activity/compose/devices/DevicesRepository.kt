/*
 * Keeps device handling for the UI in one repository, covering local registry reads and writes,
 * cloud backup sign-in and fetch through a lazily built DriveStorage, a broadcast listener and a
 * LAN port scan. The two listener methods wrap callbacks in cold flows that register only when
 * collected and release their receiver or scanner once collection ends.
 */
package com.fenvolia.autoremote.activity.compose.devices

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.devices.DeviceList
import app.devices.DeviceRegistryDatabase
import app.devices.RegisteredDevice
import app.drive.DriveStorage
import com.fenvolia.autoremote.AppConstants
import com.fenvolia.autoremote.activity.ActivityGetDeviceLongURL
import com.fenvolia.common.HostScanner
import com.fenvolia.common.registerReceiverCompat
import com.fenvolia.common.runSuspending
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DevicesRepository(private val application: Application) {
    /**
     * Events from discoverDevices: Progress and DeviceFound arrive as the scan reports them, and
     * Finished comes last.
     */
    sealed class DeviceEvent {
        data class Progress(val current: Int, val max: Int) : DeviceEvent()
        data class DeviceFound(val ip: String, val port: Int) : DeviceEvent()
        data object Finished : DeviceEvent()
    }

    /**
     * Built on the first getDeviceHelper call, so isLoggedIn, signIn and fetchBackedUpDevices all
     * share one instance.
     */
    private val helperLazy = lazy { createDeviceHelper() }

    private fun createDeviceHelper() = DriveStorage(application)

    fun getDeviceHelper() = helperLazy.value

    /**
     * Uses a new DriveStorage instead of the shared lazy one, and rethrows any backup error to the
     * caller.
     */
    suspend fun initializeHelper() {
        DriveStorage(application).backup(true, {}, { throw it })
    }

    /**
     * Looked up again on each access instead of being cached in a field.
     */
    private val database: DeviceRegistryDatabase
        get() = DeviceRegistryDatabase.getInstance(application)

    fun openDeviceLongUrl(url: String) {
        val intent = Intent(application, ActivityGetDeviceLongURL::class.java)
        intent.putExtra("regurl", url)
        // Needed because the activity is started from the Application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        application.startActivity(intent)
    }

    fun deleteDevice(id: String) {
        database.deleteById(id)
    }

    fun getDevice(id: String): RegisteredDevice? {
        return database.getById(id)
    }

    fun getAllDevices(): List<RegisteredDevice> {
        return database.getAll()
    }

    /**
     * Any exception from the blocking fetch is caught and returned as null.
     */
    suspend fun fetchBackedUpDevices(): DeviceList? {
        return try {
            withContext(Dispatchers.IO) { getDeviceHelper().getBackedUpDevices(null).blockingGet() }
        } catch (e: Exception) {
            null
        }
    }

    fun isLoggedIn() = getDeviceHelper().isSignedIn

    fun listenForDeviceUpdates(): Flow<Unit> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Each matching broadcast sends one Unit, and the intent contents are ignored.
                trySend(Unit)
            }
        }
        val filter = IntentFilter().apply {
            addAction("com.fenvolia.autoremote.NEW_DEVICE")
            addAction("com.fenvolia.autoremote.BROADCAST_REFRESH_LSIT")
        }
        application.registerReceiverCompat(receiver, filter)
        awaitClose { application.unregisterReceiver(receiver) }
    }

    /**
     * Deleting first leaves the registry holding only the given list.
     */
    fun replaceAllDevices(devices: DeviceList) {
        database.deleteAll()
        database.addDevices(devices, false)
    }

    fun discoverDevices(): Flow<DeviceEvent> = callbackFlow {
        val scanner = HostScanner(application)
        val ports = intArrayOf(AppConstants.PORT_PRIMARY, AppConstants.PORT_SECONDARY)

        // Scans both ports; the lambdas handle progress, completion and each host found, in that
        // order.
        scanner.scan(
            ports,
            2000,
            false,
            { current, max ->
                trySend(DeviceEvent.Progress(current!!, max!!))
            },
            {
                trySend(DeviceEvent.Finished)
                // Closing the channel ends the flow, which runs awaitClose and stops the scanner.
                close()
            },
            {
                trySend(DeviceEvent.DeviceFound(it.ip, it.port))
            }
        )

        // Runs on normal close and on collector cancellation alike.
        awaitClose {
            scanner.stop()
        }
    }.buffer(kotlinx.coroutines.channels.Channel.UNLIMITED)

    suspend fun signIn(): String? {
        return runSuspending {
            getDeviceHelper().signIn().blockingGet()
        }
    }

    fun updateDevice(device: RegisteredDevice) {
        database.updateDevice(device)
    }
}
