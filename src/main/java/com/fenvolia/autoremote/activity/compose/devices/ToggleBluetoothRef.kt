package com.fenvolia.autoremote.activity.compose.devices

import com.fenvolia.autoremote.devicedb.DeviceFromDB
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Passes the device to DevicesViewModel.onToggleBluetooth; arity 1 matches its single parameter.
 */
internal class ToggleBluetoothRef(private val viewModel: DevicesViewModel) :
    FunctionReferenceImpl(1, viewModel, DevicesViewModel::class.java, "onToggleBluetooth", "onToggleBluetooth(Lcom/fenvolia/autoremote/devicedb/DeviceFromDB;)V", 0),
    (DeviceFromDB) -> Unit {
  override fun invoke(p0: DeviceFromDB): Unit = viewModel.onToggleBluetooth(p0)
}
