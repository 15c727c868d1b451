package com.fenvolia.autoremote.activity.compose.devices

enum class DeviceAction {
    SendMessage, SetFavourite, SendMyDevice, SendMyDevices, RefreshDevice, SetBluetooth, GetAllDevices, LinuxSettings, Delete, Rename
}
