/*
 * Backs a devices screen by keeping one DevicesScreenState in a StateFlow that the UI observes,
 * and by sending one-off effects such as toasts and activity launches through a SharedFlow. Most
 * changes go through DevicesRepository on the IO dispatcher: they write a RegisteredDevice and
 * then call loadDevices, which rebuilds every DeviceUiModel row from the database. Construction
 * starts a load and subscribes to repository update events, and each event reloads as well. The
 * backup flow moves backupRestoreState from Checking to AskIfWantsToRestore or ChoiceAvailable, or
 * through Working, and back to Idle. Nullable device ids in the state open and close the context
 * menu and the rename, Linux settings and send-message dialogs.
 */
package com.fenvolia.autoremote.activity.compose.devices

import android.app.Application
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.devices.DeviceRegistryDatabase
import app.devices.RegisteredDevice
import app.devices.ui.DeviceContextOption
import app.devices.ui.DeviceUiModel
import com.fenvolia.autoremote.AutoRemoteHelper
import com.fenvolia.autoremote.activity.ActivityBluetoothDeviceList
import com.fenvolia.autoremote.activity.ActivitySendMessage
import com.fenvolia.autoremote.activity.ActivitySendNotification
import com.fenvolia.autoremote.activity.SendMessageSettingsActivity
import com.fenvolia.autoremote.communication.CommunicationChannelType
import com.fenvolia.autoremote.communication.RequestGetRegistration
import com.fenvolia.autoremote.communication.ResponseFactory
import com.fenvolia.autoremote.communication.ResponseGetRegistration
import com.fenvolia.autoremote.device.AndroidDevice
import com.fenvolia.autoremote.device.DeviceFactory
import com.fenvolia.autoremote.device.ZapierDevice
import com.fenvolia.common.nullIfEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger

/**
 * application serves as the context for device factories, intents and helper calls, and repository
 * supplies persistence, login state, backups and network discovery.
 */
class DevicesViewModel(
    private val application: Application,
    private val repository: DevicesRepository
) : ViewModel() {

    private val mutableState = MutableStateFlow(DevicesScreenState())
    val uiState: StateFlow<DevicesScreenState> = mutableState.asStateFlow()

    /**
     * This flow has no replay and no buffer, so an effect emitted while no UI collector is
     * subscribed is dropped rather than queued.
     */
    private val eventChannel = MutableSharedFlow<UiEffect>()
    val eventFlow: SharedFlow<UiEffect> = eventChannel.asSharedFlow()

    /**
     * Only the first finished load may trigger the login check, and only when that load found no
     * devices.
     */
    private var firstLoad = true

    /**
     * Each loadDevices call takes a new number from this counter, so a slower, older load cannot
     * overwrite the result of a newer one.
     */
    private val loadGeneration = AtomicInteger()

    /**
     * The initial load is started before the update subscription; both run in viewModelScope and
     * end when the ViewModel is cleared.
     */
    init {
        loadDevices()
        observeRefreshEvents()
    }


    /**
     * When the user is not logged in, this sets showGoogleDriveSignIn to true through setLoading;
     * otherwise it starts fetchDevices, and any exception is only printed.
     */
    private suspend fun checkLoginAndFetch() {
        try {
            val isLoggedIn = repository.isLoggedIn()
            if (!isLoggedIn) {
                setLoading(true)
            } else {
                fetchDevices()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun syncDevice(ip: String, port: Int) {
        withContext(Dispatchers.IO) {
            val request = RequestGetRegistration(application)
            val result = AutoRemoteHelper.postJsonRequest(application, "http://$ip:$port/", request.toString(CommunicationChannelType.HighBandwidth), 1)?.result ?: return@withContext
            val found = (ResponseFactory.parseResponse(application, result) as? ResponseGetRegistration)?.deviceFromDb?.id ?: return@withContext
            val device = repository.getDevice(found) ?: return@withContext
            device.setLocalIp(ip)
            device.setPort(port.toString())
            repository.updateDevice(device)
            loadDevices()
            eventChannel.emit(UiEffect.ShowToast("${device.name} found on your local network!"))
        }
    }

    private fun loadDevices() {
        // Example: calls A and B take generations 1 and 2. If A finishes after B, its update
        // compares 1 with 2 and keeps B's state unchanged.
        val generation = loadGeneration.incrementAndGet()
        viewModelScope.launch(Dispatchers.IO) {
            val devices = repository.getAllDevices()
            val selectedDeviceId = AutoRemoteHelper.getSavedUrl(application)
            val uiDevices = devices.map { device ->
                val dbd = DeviceFactory.fromDbDevice(application, device)
                DeviceUiModel(
                    device,
                    dbd.drawableResId,
                    device.id == selectedDeviceId,
                    dbd.canChangeBtAndWifiState(),
                    device.hasBt(),
                    dbd.canChangeBtAndWifiState() || device.hasLocalIp(),
                    device.hasWifi(),
                    dbd.canReceiveMessages(),
                    dbd.canReceiveNotifications()
                )
            }
            // The generation check runs inside update, so the comparison and the write happen in
            // the same atomic state change.
            mutableState.update {
                if (generation != loadGeneration.get()) it else it.copy(
                    devices = uiDevices,
                    isLoading = false
                )
            }
            // The flag is read and cleared after the list is published, so only the first finished
            // load can start the login and backup check.
            val wasFirstLoad = firstLoad
            firstLoad = false
            if (wasFirstLoad && devices.isEmpty()) {
                checkLoginAndFetch()
            }
        }
    }

    private fun observeRefreshEvents() {
        viewModelScope.launch {
            // loadDevices launches its own coroutine and returns at once, so collectLatest never
            // cancels a load that is already running.
            repository.listenForDeviceUpdates().collectLatest {
                loadDevices()
            }
        }
    }

    fun showAddDevice() {
        mutableState.update { it.copy(showAddDeviceDialog = true) }
    }

    /**
     * Nothing happens unless both values are present; the description is stored as the device's
     * Bluetooth MAC.
     */
    fun onDevicePicked(deviceId: String?, description: String?) {
        if (deviceId != null && description != null) {
            viewModelScope.launch(Dispatchers.IO) {
                repository.getDevice(deviceId)?.let { device ->
                    device.setBtMac(description)
                    repository.updateDevice(device)
                    loadDevices()
                }
            }
        }
    }

    /**
     * Not logged in: sign in, which can call this method again. Backup present and no local
     * devices: ask whether to restore. Backup and local devices both present: offer a choice.
     * Backup null or empty: run backup.
     */
    fun fetchDevices() {
        viewModelScope.launch {
            if(!repository.isLoggedIn()) {
                validateSession()
                return@launch
            }
            mutableState.update { it.copy(backupRestoreState = RestoreState.Checking) }
            val devicesBackup = repository.fetchBackedUpDevices()
            val devices = repository.getAllDevices()
            if (devicesBackup != null && devicesBackup.isNotEmpty()) {
                if(devices.isEmpty()) {
                    mutableState.update {
                        it.copy(backupRestoreState = RestoreState.AskIfWantsToRestore)
                    }
                    return@launch
                }
                mutableState.update {
                    it.copy(backupRestoreState = RestoreState.ChoiceAvailable(true))
                }
                return@launch
            }
            // Reached only when the backup list is null or empty.
            backup()
        }
    }


    fun openUrl(url: String) {
        mutableState.update { it.copy(showAddDeviceDialog = false) }
        repository.openDeviceLongUrl(url)
    }

    fun onDeviceOptionSelected(option: DeviceContextOption) {
        // The menu's device id must be read before beginDeviceAction clears it; if the order were
        // swapped, every selection would return here.
        val id = uiState.value.contextMenuDeviceId ?: return
        beginDeviceAction()
        viewModelScope.launch(Dispatchers.IO) {
            repository.getDevice(id)?.let { deviceDb ->
                val dbd = DeviceFactory.fromDbDevice(application, deviceDb)
                when (option.action) {
                    DeviceAction.SendMessage -> openSendMessage(deviceDb)
                    DeviceAction.SetFavourite -> {
                        AutoRemoteHelper.setFavouriteDevice(application, id)
                        loadDevices()
                        eventChannel.emit(UiEffect.ShowToast("Favourite set to ${deviceDb.name}"))
                    }

                    DeviceAction.SetBluetooth -> {
                        val intent = Intent(application, ActivityBluetoothDeviceList::class.java)
                        intent.putExtra("com.fenvolia.autoremote.DEVICE_ID", id)
                        eventChannel.emit(
                            UiEffect.StartIntentForResult(
                                intent,
                                2313141
                            )
                        )
                    }

                    DeviceAction.SendMyDevice -> dbd.registerMyselfOnDevice()
                    DeviceAction.SendMyDevices -> dbd.registerMyDevicesOnDevice()
                    DeviceAction.RefreshDevice -> dbd.refreshRegistration()
                    // For devices that are not AndroidDevice, the safe cast gives null and the
                    // action does nothing.
                    DeviceAction.GetAllDevices -> {
                        (dbd as? AndroidDevice)?.requestAllDevices()
                    }

                    DeviceAction.Delete -> {
                        repository.deleteDevice(id)
                        loadDevices()
                    }

                    DeviceAction.Rename -> {
                        mutableState.update { it.copy(renameDialogDeviceId = id) }
                    }

                    DeviceAction.LinuxSettings -> {
                        mutableState.update { it.copy(linuxSettingsDeviceId = id) }
                    }
                }
            }
        }

    }

    /**
     * Emits an OpenActivity effect for ActivitySendMessage only when the device can receive
     * messages; otherwise nothing happens.
     */
    fun openSendMessage(deviceDb: RegisteredDevice) {
        val device = DeviceFactory.fromDbDevice(application, deviceDb)
        if (device.canReceiveMessages()) {
            if (deviceDb.type == "linux") {
                val hasUser = !deviceDb.deviceUser.isNullOrEmpty()
                val hasPass = hasUser && deviceDb.devicePass?.isEmpty() == false
            }
            val intent = Intent(application, ActivitySendMessage::class.java)
            intent.putExtra("snedingmessage", true)
            intent.putExtra(SendMessageSettingsActivity.deviceExtraKey, deviceDb.id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            viewModelScope.launch {
                eventChannel.emit(UiEffect.OpenActivity(intent))
            }
        }
    }

    /**
     * Options are added in a fixed order based on the device's capabilities and type, then stored
     * together with the device id, which opens the menu.
     */
    fun showDeviceOptions(deviceDb: RegisteredDevice) {
        val dbd = DeviceFactory.fromDbDevice(application, deviceDb)
        val options = mutableListOf<DeviceContextOption>()
        if (dbd.canReceiveMessages()) {
            options += DeviceContextOption(DeviceAction.SendMessage, "Send Message")
        }
        if (dbd.canBeFavourite()) {
            options += DeviceContextOption(DeviceAction.SetFavourite, "Set as Favourite")
        }
        if (dbd.canReceiveRegistration()) {
            options += DeviceContextOption(DeviceAction.SendMyDevice, "Send My Device")
            options += DeviceContextOption(DeviceAction.SendMyDevices, "Send My Devices")
        }
        if (dbd.canRespondWithRegistration()) {
            options += DeviceContextOption(DeviceAction.RefreshDevice, "Refresh Device")
        }
        if (deviceDb.type == "android") {
            options += DeviceContextOption(DeviceAction.SetBluetooth, "Set Bluetooth Device")
            options += DeviceContextOption(DeviceAction.GetAllDevices, "Get All Devices")
        }
        if (deviceDb.type == "linux") {
            options += DeviceContextOption(DeviceAction.LinuxSettings, "Linux Settings")
        }
        // Delete and Rename are offered for every device and always come last.
        options += DeviceContextOption(DeviceAction.Delete, "Delete")
        options += DeviceContextOption(DeviceAction.Rename, "Rename")
        mutableState.update { it.copy(contextMenuDeviceId = deviceDb.id, contextMenuOptions = options) }
    }

    fun resetDialogState() {
        mutableState.update { it.copy(showAddDeviceDialog = false) }
    }

    fun beginDeviceAction() {
        mutableState.update { it.copy(contextMenuDeviceId = null) }
    }

    fun clearDeviceAction() {
        mutableState.update { it.copy(linuxSettingsDeviceId = null) }
    }

    fun onDismissRename() {
        mutableState.update { it.copy(renameDialogDeviceId = null) }
    }

    fun hideDeviceDetails() {
        mutableState.update { it.copy(sendMessageDialogDeviceId = null) }
    }

    fun selectDevice(deviceDb: RegisteredDevice) {
        viewModelScope.launch {
            mutableState.update { it.copy(sendMessageDialogDeviceId = deviceDb.id) }
        }
    }

    fun renameDevice(newName: String) {
        // The id is read into a local value before the dialog state is cleared below, so the
        // coroutine still renames the right device.
        val id = uiState.value.renameDialogDeviceId
        if (id != null) {
            viewModelScope.launch(Dispatchers.IO) {
                repository.getDevice(id)?.let { device ->
                    device.setName(newName)
                    repository.updateDevice(device)
                    loadDevices()
                }
            }
            mutableState.update { it.copy(renameDialogDeviceId = null) }
        }
    }

    fun saveServerSettings(
        deviceId: String,
        user: String,
        pass: String,
        port: String,
        prefix: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.getDevice(deviceId)?.let { device ->
                device.setDeviceUser(user)
                device.setDevicePass(pass)
                device.setPort(port)
                device.setUrlOpenPrefix(prefix)
                repository.updateDevice(device)
                loadDevices()
            }
        }
        // The settings id is cleared at once, before the IO write has finished.
        mutableState.update { it.copy(linuxSettingsDeviceId = null) }
    }

    /**
     * Setting wifiScanMax to 0 discards progress left over from an earlier scan before new
     * Progress events arrive.
     */
    fun scanWifi() {
        mutableState.update {
            it.copy(
                showWifiScanProgress = true,
                wifiScanMax = 0
            )
        }
        viewModelScope.launch {
            repository.discoverDevices().collect { event ->
                when (event) {
                    is DevicesRepository.DeviceEvent.DeviceFound -> {
                        // syncDevice suspends the collector, so found devices are synced one at a
                        // time and later events wait until each sync finishes.
                        syncDevice(event.ip, event.port)
                    }

                    is DevicesRepository.DeviceEvent.Progress -> {
                        mutableState.update {
                            it.copy(
                                wifiScanMax = event.max,
                                wifiScanProgress = event.current
                            )
                        }
                    }

                    // Only Finished hides the progress display; if the flow ends without it,
                    // showWifiScanProgress stays true.
                    DevicesRepository.DeviceEvent.Finished -> {
                        mutableState.update {
                            it.copy(showWifiScanProgress = false)
                        }
                    }
                }
            }
        }
    }

    fun openSendNotification(deviceDb: RegisteredDevice) {
        val intent = Intent(application, ActivitySendNotification::class.java)
        intent.putExtra("snedingmessage", true)
        intent.putExtra(SendMessageSettingsActivity.deviceExtraKey, deviceDb.id)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        viewModelScope.launch {
            eventChannel.emit(UiEffect.OpenActivity(intent))
        }
    }

    fun stopLoading() {
        setLoading(false)
    }

    /**
     * signIn runs on IO. A null or empty token stops here, and any other token re-checks the
     * login, which fetches devices when it succeeds.
     */
    fun validateSession() {
        // showGoogleDriveSignIn is cleared before the sign-in attempt; checkLoginAndFetch sets it
        // to true again if the user is still not logged in.
        setLoading(false)
        viewModelScope.launch(Dispatchers.IO) {
            val token = repository.signIn()
            if (token.nullIfEmpty() == null) return@launch
            checkLoginAndFetch()
        }
    }

    /**
     * The flag is flipped and written on the caller's thread, unlike most other updates, and then
     * the list is reloaded.
     */
    fun toggleBluetooth(deviceDb: RegisteredDevice) {
        deviceDb.setHasBt(!deviceDb.hasBt())
        repository.updateDevice(deviceDb)
        loadDevices()
        viewModelScope.launch {
            eventChannel.emit(UiEffect.ShowToast("Bluetooth toggled for ${deviceDb.name}"))
        }
    }

    fun toggleWifi(deviceDb: RegisteredDevice) {
        deviceDb.setHasWifi(!deviceDb.hasWifi())
        repository.updateDevice(deviceDb)
        loadDevices()
        viewModelScope.launch {
            eventChannel.emit(UiEffect.ShowToast("Wifi toggled for ${deviceDb.name}"))
        }
    }

    /**
     * Marks Zapier as registered, adds its device type with the label "Zapier" and the type
     * "cloud", and reloads so the new entry appears.
     */
    fun connectZapier() {
        viewModelScope.launch(Dispatchers.IO) {
            ZapierDevice.setRegistered(application, true)
            DeviceRegistryDatabase.getInstance(application).registerDeviceType(
                application.getString(2131755466),
                "Zapier",
                "cloud"
            )
            loadDevices()
        }
    }


    /**
     * The state shows Working while repository.initializeHelper runs and returns to Idle whether
     * it succeeds or throws; the toast reports the outcome, including the exception message.
     */
    fun backup() {
        viewModelScope.launch(Dispatchers.IO) {
            mutableState.update { it.copy(backupRestoreState = RestoreState.Working) }
            try {
                repository.initializeHelper()
                eventChannel.emit(UiEffect.ShowToast("Backup complete"))
            } catch (e: Exception) {
                eventChannel.emit(UiEffect.ShowToast("Backup failed: ${e.message}"))
            }
            mutableState.update { it.copy(backupRestoreState = RestoreState.Idle) }
        }
    }

    /**
     * A null backup skips the replacement and the toast but still resets the state to Idle; a
     * non-null empty list is still passed to replaceAllDevices.
     */
    fun restoreBackup() {
        viewModelScope.launch(Dispatchers.IO) {
            mutableState.update { it.copy(backupRestoreState = RestoreState.Working) }
            val devices = repository.fetchBackedUpDevices()
            if (devices != null) {
                repository.replaceAllDevices(devices)
                loadDevices()
                eventChannel.emit(UiEffect.ShowToast("Restore complete"))
            }
            mutableState.update { it.copy(backupRestoreState = RestoreState.Idle) }
        }
    }

    fun resetStatus() {
        mutableState.update { it.copy(backupRestoreState = RestoreState.Idle) }
    }

    /**
     * When getDevice returns null, nothing is sent, but the send-message dialog is still closed.
     */
    fun sendTextMessage(deviceId: String, text: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val device = DeviceFactory.getDevice(application, deviceId)
            device?.sendMessage(text)
            hideDeviceDetails()
        }
    }

    /**
     * The loading flag is stored as showGoogleDriveSignIn, so setLoading(true) shows the sign-in
     * prompt and stopLoading hides it.
     */
    fun setLoading(loading: Boolean) {
        mutableState.update { it.copy(showGoogleDriveSignIn = loading) }
    }
}
