/*
 * Renders the device-management screen in Jetpack Compose and turns user gestures into calls on
 * DevicesViewModel. DevicesScreen reads one UI state object from the view model and derives
 * everything from it: a spinner or the device list, plus any dialog, bottom sheet or restore
 * prompt whose flag or id is set. One-off events from the view model are collected once per
 * composition and handed, together with an activity-result launcher, to a collector; a device
 * picked in that started activity comes back through the launcher to onDevicePicked. The dialogs
 * below keep only their own text-field state and report the entered values through callbacks.
 */
package com.fenvolia.autoremote.activity.compose.devices

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.BluetoothDisabled
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fenvolia.autoremote.activity.ActivityBluetoothDeviceList
import app.devices.RegisteredDevice
import app.devices.ui.DeviceContextOption
import app.devices.ui.DeviceUiModel

// --- Main Screen ---
@Composable
fun DevicesScreen(viewModel: DevicesViewModel = viewModel()) {
    // collectAsState makes the screen recompose on every new state the view model emits, so each
    // branch below reflects the latest snapshot.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    
    // Receives the device picked by an activity started from the view model's events
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            val data = result.data
            // The device id is required for a pick to count, while the Bluetooth address from
            // ActivityBluetoothDeviceList is optional and may be passed on as null.
            val deviceId = data?.getStringExtra("com.fenvolia.autoremote.DEVICE_ID")
            val bluetoothDevice = data?.getStringExtra(ActivityBluetoothDeviceList.extraDeviceAddress)
            // Results without an id, including a cancelled activity that has no data, are dropped,
            // so the view model is never told about a pick it cannot resolve.
            if (deviceId != null) {
                viewModel.onDevicePicked(deviceId, bluetoothDevice)
            }
        }
    }

    // Keyed on Unit, the collector starts once when the screen enters composition and is cancelled
    // when it leaves, so events are not collected twice on recomposition.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect(DeviceEffectCollector(context, launcher))
    }

    Scaffold(
        topBar = { DevicesTopBar(viewModel) }
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues)) {
            // While loading, the list is not composed at all and the progress indicator takes its
            // place in the centre of the padded box.
            if (uiState.isLoading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else {
                // Each row callback forwards the row's RegisteredDevice unchanged to the matching
                // view model action.
                DeviceList(
                    devices = uiState.devices,
                    onItemClick = { viewModel.selectDevice(it) },
                    onItemLongClick = { viewModel.showDeviceOptions(it) },
                    onToggleWifi = { viewModel.toggleWifi(it) },
                    onToggleBt = { viewModel.toggleBluetooth(it) },
                    onQuickMsg = { viewModel.openSendMessage(it) },
                    onNotify = { viewModel.openSendNotification(it) }
                )
            }
        }
    }

    // Dialogs
    if (uiState.showAddDeviceDialog) {
        // The entered URL goes to openUrl without any checks here; cancelling or tapping outside
        // resets the dialog flags through resetDialogState.
        AddDeviceDialog(
            onConfirm = { viewModel.openUrl(it) },
            onDismiss = { viewModel.resetDialogState() }
        )
    }

    // The dialog is keyed by id, so the device is looked up in the current list; if it is gone,
    // the field just starts empty.
    if (uiState.renameDialogDeviceId != null) {
        val device = uiState.devices.find { it.deviceDb.id == uiState.renameDialogDeviceId }
        RenameDeviceDialog(
            initialName = device?.deviceDb?.name ?: "",
            onConfirm = { viewModel.renameDevice(it) },
            onDismiss = { viewModel.onDismissRename() }
        )
    }

    // Copied into a local val so the null check smart-casts and the confirm lambda captures this
    // exact id rather than re-reading state later.
    val sendMessageDeviceId = uiState.sendMessageDialogDeviceId
    if (sendMessageDeviceId != null) {
        val device = uiState.devices.find { it.deviceDb.id == sendMessageDeviceId }
        SendMessageToDeviceDialog(
            deviceName = device?.deviceDb?.name ?: "",
            onConfirm = { viewModel.sendTextMessage(sendMessageDeviceId, it) },
            onDismiss = { viewModel.hideDeviceDetails() }
        )
    }

    // Progress and maximum come straight from state, so the bar advances each time the view model
    // updates either count.
    if (uiState.showWifiScanProgress) {
        WifiScanDialog(
            progress = uiState.wifiScanProgress,
            max = uiState.wifiScanMax
        )
    }

    // The text passed to the confirm callback is ignored here; confirming only calls
    // validateSession, and cancelling calls stopLoading.
    if (uiState.showGoogleDriveSignIn) {
        OkCancelDialog(
            title = "Google Drive",
            text = "Google Drive is  used by default to handle files and backups.\n\nWould you like to sign in to Google Drive to check if you have backed up devices?",
            onConfirm = { viewModel.validateSession() },
            onDismiss = { viewModel.stopLoading() }
        )
    }

    // Only one of the three restore dialogs can be on screen at a time; any other state, including
    // idle, shows nothing.
    when (uiState.backupRestoreState) {
        is RestoreState.ChoiceAvailable -> {
            // The empty onDismissRequest means back presses and outside taps do nothing, so the
            // user must pick backup or restore.
            AlertDialog(
                onDismissRequest = { },
                confirmButton = {
                    TextButton(
                        onClick = { viewModel.backup() },
                        content = DevicesComposableSingletons.backupChoiceConfirm
                    )
                },
                dismissButton = {
                    TextButton(
                        onClick = { viewModel.restoreBackup() },
                        content = DevicesComposableSingletons.backupChoiceDismiss
                    )
                },
                title = DevicesComposableSingletons.backupChoiceTitle,
                text = DevicesComposableSingletons.backupChoiceText
            )
        }
        is RestoreState.Working -> {
            // With no dismiss action and a fixed button, this dialog stays until the view model
            // moves the state past Working.
            AlertDialog(
                onDismissRequest = { },
                confirmButton = DevicesComposableSingletons.backupWorkingButton,
                title = DevicesComposableSingletons.backupWorkingTitle,
                text = DevicesComposableSingletons.backupWorkingText
            )
        }
        is RestoreState.AskIfWantsToRestore -> {
            // Confirming starts the restore; declining calls resetStatus, which is expected to
            // move the state out of this branch.
            OkCancelDialog(
                title = "Device Backup Available On Google Drive",
                text = "Found a previously existing backup of your devices. Restore now?",
                onConfirm = { viewModel.restoreBackup() },
                onDismiss = { viewModel.resetStatus() }
            )
        }
        else -> {}
    }

    // The sheet lists whatever options the state holds for the chosen device; dismissing it calls
    // beginDeviceAction rather than a reset method.
    if (uiState.contextMenuDeviceId != null) {
        DeviceContextMenu(
            options = uiState.contextMenuOptions,
            onOptionSelected = { viewModel.onDeviceOptionSelected(it) },
            onDismiss = { viewModel.beginDeviceAction() }
        )
    }

    // Same local copy as the message dialog, so the save lambda keeps the id the dialog was opened
    // for.
    val linuxSettingsDeviceId = uiState.linuxSettingsDeviceId
    if (linuxSettingsDeviceId != null) {
        // Only the stored RegisteredDevice is needed here, since the dialog prefills its fields
        // from it.
        val device = uiState.devices.find { it.deviceDb.id == linuxSettingsDeviceId }?.deviceDb
        if (device != null) {
            LinuxSettingsDialog(
                device = device,
                onConfirm = { user, pass, port, prefix ->
                    viewModel.saveServerSettings(linuxSettingsDeviceId, user, pass, port, prefix)
                },
                onDismiss = { viewModel.clearDeviceAction() }
            )
        } else {
            // When the id no longer matches any listed device, the pending action is cleared
            // instead of showing a dialog with nothing to edit.
            viewModel.clearDeviceAction()
        }
    }
}

// --- Components ---

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DevicesTopBar(viewModel: DevicesViewModel) {
    // The overflow menu's open state lives only in this composable and is lost when it leaves
    // composition.
    var menuExpanded by remember { mutableStateOf(false) }
    TopAppBar(
        title = DevicesComposableSingletons.topBarTitle,
        actions = {
            IconButton(onClick = { viewModel.showAddDevice() }, content = DevicesComposableSingletons.addIcon)
            IconButton(onClick = { menuExpanded = true }, content = DevicesComposableSingletons.menuIcon)
            DropdownMenu(expanded = menuExpanded, onDismissRequest = { menuExpanded = false }) {
                // Each menu item closes the menu before calling the view model, so the menu never
                // stays open over a dialog the action may raise.
                DropdownMenuItem(
                    text = DevicesComposableSingletons.backupRestoreMenuItem,
                    onClick = { 
                        menuExpanded = false
                        viewModel.fetchDevices()
                    }
                )
                // Starts the network scan whose progress is shown by WifiScanDialog through
                // showWifiScanProgress.
                DropdownMenuItem(
                    text = DevicesComposableSingletons.scanWifiItem,
                    onClick = { 
                        menuExpanded = false
                        viewModel.scanWifi()
                    }
                )
                DropdownMenuItem(
                    text = DevicesComposableSingletons.registerZapierTitle,
                    onClick = { 
                        menuExpanded = false
                        viewModel.connectZapier()
                    }
                )
            }
        }
    )
}

/**
 * Stateless list whose rows report taps through the callbacks it receives.
 */
@Composable
fun DeviceList(
    devices: List<DeviceUiModel>,
    onItemClick: (RegisteredDevice) -> Unit,
    onItemLongClick: (RegisteredDevice) -> Unit,
    onToggleWifi: (RegisteredDevice) -> Unit,
    onToggleBt: (RegisteredDevice) -> Unit,
    onQuickMsg: (RegisteredDevice) -> Unit,
    onNotify: (RegisteredDevice) -> Unit
) {
    LazyColumn {
        // Keying rows by device id keeps each row's state with its device when the list is
        // reordered; ids must be unique, because Compose rejects duplicate keys in a lazy list.
        items(devices, key = { it.deviceDb.id }) { item ->
            DeviceRow(
                model = item,
                onClick = onItemClick,
                onLongClick = onItemLongClick,
                onToggleWifi = onToggleWifi,
                onToggleBt = onToggleBt,
                onQuickMsg = onQuickMsg,
                onNotify = onNotify
            )
        }
    }
}

/**
 * Draws one device with icon, name and capability badges, plus optional action buttons that the
 * model's flags switch on.
 */
@Composable
fun DeviceRow(
    model: DeviceUiModel,
    onClick: (RegisteredDevice) -> Unit,
    onLongClick: (RegisteredDevice) -> Unit,
    onToggleWifi: (RegisteredDevice) -> Unit,
    onToggleBt: (RegisteredDevice) -> Unit,
    onQuickMsg: (RegisteredDevice) -> Unit,
    onNotify: (RegisteredDevice) -> Unit
) {
    // A short tap and a long press call different callbacks, and both receive the underlying
    // RegisteredDevice.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                onLongClick = { onLongClick(model.deviceDb) },
                onClick = { onClick(model.deviceDb) }
            )
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(model.iconResId), contentDescription = null, modifier = Modifier.size(40.dp))
        Spacer(Modifier.width(16.dp))
        // Weight 1 gives the name column all the width left over after the icon and buttons, so
        // long names are cut off with an ellipsis instead of pushing the buttons off screen.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = model.deviceDb.name,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium
            )
            Row {
                // The badges show what the device supports and the favourite mark, and they are
                // independent of the toggle buttons on the right.
                if (model.isFavourite) Icon(Icons.Default.Star, contentDescription = "Fav", modifier = Modifier.size(16.dp), tint = Color.Yellow)
                if (model.deviceDb.hasBt()) Icon(Icons.Default.Bluetooth, contentDescription = "BT", modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
                if (model.deviceDb.hasWifi()) Icon(Icons.Default.Wifi, contentDescription = "Wifi", modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        Row {
            // The button only appears when the model allows it; its icon and tint show the current
            // on or off state, with 0.38 alpha giving the disabled look when off.
            if (model.showBtButton) IconButton(onClick = { onToggleBt(model.deviceDb) }) {
                val tint = if (model.isBtEnabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
                Icon(
                    if (model.isBtEnabled) Icons.Default.Bluetooth else Icons.Default.BluetoothDisabled,
                    contentDescription = "Toggle BT",
                    tint = tint
                )
            }
            // Same pattern as the Bluetooth button, driven by showWifiButton and isWifiEnabled.
            if (model.showWifiButton) IconButton(onClick = { onToggleWifi(model.deviceDb) }) {
                val tint = if (model.isWifiEnabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
                Icon(
                    if (model.isWifiEnabled) Icons.Default.Wifi else Icons.Default.WifiOff,
                    contentDescription = "Toggle Wifi",
                    tint = tint
                )
            }
            // Each of these buttons appears only when its flag is set, and it passes the device to
            // the matching callback.
            if (model.showMessageButton) IconButton(onClick = { onQuickMsg(model.deviceDb) }, content = DevicesComposableSingletons.quickMessageIcon)
            if (model.showNotificationButton) IconButton(onClick = { onNotify(model.deviceDb) }, content = DevicesComposableSingletons.notifyIcon)
        }
    }
}

/**
 * Bottom sheet listing the device's context options; picking one reports it, and swiping or
 * tapping away calls onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeviceContextMenu(options: List<DeviceContextOption>, onOptionSelected: (DeviceContextOption) -> Unit, onDismiss: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        LazyColumn {
            items(options) { option ->
                TextButton(onClick = { onOptionSelected(option) }) {
                    Text(option.label)
                }
            }
        }
        // The spacer adds room below the last option so it is not drawn against the bottom edge of
        // the sheet.
        Spacer(Modifier.height(32.dp))
    }
}

// --- Dialogs ---

@Composable
fun LinuxSettingsDialog(device: RegisteredDevice, onConfirm: (String, String, String, String) -> Unit, onDismiss: () -> Unit) {
    // Null stored values start as empty strings. Because remember has no keys, the fields are
    // filled only once and do not follow later changes to the device while the dialog is open.
    var user by remember { mutableStateOf(device.deviceUser ?: "") }
    var pass by remember { mutableStateOf(device.devicePass ?: "") }
    var port by remember { mutableStateOf(device.port ?: "") }
    var prefix by remember { mutableStateOf(device.urlOpenPrefix ?: "") }

    // Confirm passes all four current strings as typed, and the port stays a string.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onConfirm(user, pass, port, prefix) }, content = DevicesComposableSingletons.linuxSettingsConfirm) },
        dismissButton = { TextButton(onClick = onDismiss, content = DevicesComposableSingletons.linuxSettingsDismiss) },
        title = DevicesComposableSingletons.linuxSettingsText,
        text = {
            Column(
                modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                OutlinedTextField(
                    value = user,
                    onValueChange = { user = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = DevicesComposableSingletons.usernameLabel,
                    singleLine = true
                )
                OutlinedTextField(
                    value = pass,
                    onValueChange = { pass = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = DevicesComposableSingletons.passwordLabel,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true
                )
                // The number keyboard is only a hint, so non-digit text can still reach onConfirm.
                OutlinedTextField(
                    value = port,
                    onValueChange = { port = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = DevicesComposableSingletons.portLabel,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
                OutlinedTextField(
                    value = prefix,
                    onValueChange = { prefix = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = DevicesComposableSingletons.urlPrefixLabel,
                    singleLine = true
                )
            }
        }
    )
}

/**
 * Dialog with one free-text field for a URL, which is handed to onConfirm unchanged.
 */
@Composable
fun AddDeviceDialog(onConfirm: (String) -> Unit, onDismiss: () -> Unit) {
    // The field starts empty every time the dialog enters composition, because the state is
    // created inside it.
    var url by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onConfirm(url) }, content = DevicesComposableSingletons.addDeviceConfirm) },
        dismissButton = { TextButton(onClick = onDismiss, content = DevicesComposableSingletons.addDeviceDismiss) },
        title = DevicesComposableSingletons.addDeviceTitle,
        text = {
            Column {
                Text("Enter URL:")
                OutlinedTextField(value = url, onValueChange = { url = it })
            }
        }
    )
}

/**
 * A thin wrapper that gives InputDialog a fixed title and the device's current name as starting
 * text.
 */
@Composable
fun RenameDeviceDialog(initialName: String, onConfirm: (String) -> Unit, onDismiss: () -> Unit) {
    InputDialog(
        title = "Rename",
        initialText = initialName,
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}

/**
 * Like RenameDeviceDialog but starts blank. An empty name from the lookup leaves the title as
 * "Send Message to " with nothing after it.
 */
@Composable
fun SendMessageToDeviceDialog(deviceName: String, onConfirm: (String) -> Unit, onDismiss: () -> Unit) {
    InputDialog(
        title = "Send Message to $deviceName",
        initialText = "",
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}

/**
 * Shared single-field dialog used for renaming and for sending messages.
 */
@Composable
fun InputDialog(title: String, initialText: String, onConfirm: (String) -> Unit, onDismiss: () -> Unit) {
    // initialText is read only on first composition; a new value passed while the dialog stays
    // open does not reset the field.
    var text by remember { mutableStateOf(initialText) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onConfirm(text) }, content = DevicesComposableSingletons.okButtonSecondary) },
        dismissButton = { TextButton(onClick = onDismiss, content = DevicesComposableSingletons.cancelButtonSecondary) },
        title = { Text(title) },
        text = { OutlinedTextField(value = text, onValueChange = { text = it }) }
    )
}

// The confirm callback receives the dialog text
@Composable
fun OkCancelDialog(title: String, text: String, onConfirm: (String) -> Unit, onDismiss: () -> Unit) {
    // Both buttons only report the choice; the caller decides whether the dialog closes by
    // changing its own state.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onConfirm(text) }, content = DevicesComposableSingletons.okButton) },
        dismissButton = { TextButton(onClick = onDismiss, content = DevicesComposableSingletons.cancelButton) },
        title = { Text(title) },
        text = { Text(text) }
    )
}

/**
 * A progress dialog that cannot be dismissed by the user and stays until the caller stops
 * composing it.
 */
@Composable
fun WifiScanDialog(progress: Int, max: Int) {
    AlertDialog(
        onDismissRequest = { },
        confirmButton = DevicesComposableSingletons.wifiScanConfirm,
        title = DevicesComposableSingletons.scanningNetworkText,
        text = {
            Column {
                // The fraction is guarded against division by zero: progress 3 of max 12 gives
                // 0.25, and max 0 gives 0 instead of NaN.
                LinearProgressIndicator(
                    progress = { if (max > 0) progress.toFloat() / max else 0f }
                )
                // The raw counts are shown beside the bar, for example "3 / 12", and "0 / 0"
                // before any maximum is known.
                Text("$progress / $max")
            }
        }
    )
}
