package com.fenvolia.autoremote.activity.compose.devices

import com.fenvolia.autoremote.devicedb.DeviceFromDB
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the tapped device to DevicesViewModel.onDeviceClick; arity 1 matches its single
 * parameter.
 */
internal class DeviceClickRef(private val viewModel: DevicesViewModel) :
    FunctionReferenceImpl(1, viewModel, DevicesViewModel::class.java, "onDeviceClick", "onDeviceClick(Lcom/fenvolia/autoremote/devicedb/DeviceFromDB;)V", 0),
    (DeviceFromDB) -> Unit {
  override fun invoke(p0: DeviceFromDB): Unit = viewModel.onDeviceClick(p0)
}
