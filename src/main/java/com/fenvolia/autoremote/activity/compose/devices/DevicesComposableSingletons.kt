package com.fenvolia.autoremote.activity.compose.devices

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object DevicesComposableSingletons {
    private fun text(value: String): @Composable () -> Unit = { Text(value) }
    private fun button(value: String): @Composable RowScope.() -> Unit = { Text(value) }

    val topBarTitle = text("Registered Devices")
    val addIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, contentDescription = "New Device") }
    val menuIcon: @Composable () -> Unit = { Icon(Icons.Default.MoreVert, contentDescription = "More options") }
    val quickMessageIcon: @Composable () -> Unit = { Icon(Icons.Default.Send, contentDescription = "Send Message") }
    val notifyIcon: @Composable () -> Unit = { Icon(Icons.Default.Notifications, contentDescription = "Send Notification") }
    val backupRestoreMenuItem = text("Backup/Restore")
    val scanWifiItem = text("Scan Wifi Network")
    val registerZapierTitle = text("Register Zapier")
    val backupChoiceTitle = text("Backup/Restore")
    val backupChoiceText = text("Do you want to backup or restore your devices?")
    val backupChoiceConfirm = button("Backup")
    val backupChoiceDismiss = button("Restore")
    val backupWorkingButton: @Composable () -> Unit = {}
    val backupWorkingTitle = text("Please wait...")
    val backupWorkingText = text("Backing up or restoring devices...")
    val linuxSettingsText = text("Linux Settings")
    val linuxSettingsConfirm = button("Save")
    val linuxSettingsDismiss = button("Cancel")
    val usernameLabel = text("User")
    val passwordLabel = text("Password")
    val portLabel = text("Port")
    val urlPrefixLabel = text("URL Prefix")
    val addDeviceTitle = text("New Device")
    val addDeviceConfirm = button("Add")
    val addDeviceDismiss = button("Cancel")
    val okButton = button("OK")
    val cancelButton = button("Cancel")
    val okButtonSecondary = button("OK")
    val cancelButtonSecondary = button("Cancel")
    val wifiScanConfirm: @Composable () -> Unit = {}
    val scanningNetworkText = text("Finding Devices...")
}
