package com.fenvolia.autoremote.activity.compose.devices

import app.devices.ui.DeviceContextOption
import app.devices.ui.DeviceUiModel

fun DevicesScreenState.copy(
    isLoading: Boolean = this.isLoading, devices: List<DeviceUiModel> = this.devices,
    renameDialogDeviceId: String? = this.renameDialogDeviceId, sendMessageDialogDeviceId: String? = this.sendMessageDialogDeviceId,
    contextMenuDeviceId: String? = this.contextMenuDeviceId, linuxSettingsDeviceId: String? = this.linuxSettingsDeviceId,
    showAddDeviceDialog: Boolean = this.showAddDeviceDialog, showWifiScanProgress: Boolean = this.showWifiScanProgress,
    showGoogleDriveSignIn: Boolean = this.showGoogleDriveSignIn, wifiScanProgress: Int = this.wifiScanProgress, wifiScanMax: Int = this.wifiScanMax,
    contextMenuOptions: List<DeviceContextOption> = this.contextMenuOptions,
    backupRestoreState: RestoreState = this.backupRestoreState
) = copy(isLoading, devices, renameDialogDeviceId, sendMessageDialogDeviceId, contextMenuDeviceId, linuxSettingsDeviceId, showAddDeviceDialog,
    showWifiScanProgress, showGoogleDriveSignIn, wifiScanProgress, wifiScanMax, contextMenuOptions, backupRestoreState)
