package com.fenvolia.autoremote.activity.compose.devices

import com.fenvolia.autoremote.devicedb.DeviceFromDB
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the long-pressed device to DevicesViewModel.onDeviceLongClick; arity 1 matches its one
 * parameter.
 */
internal class DeviceLongClickRef(private val viewModel: DevicesViewModel) :
    FunctionReferenceImpl(1, viewModel, DevicesViewModel::class.java, "onDeviceLongClick", "onDeviceLongClick(Lcom/fenvolia/autoremote/devicedb/DeviceFromDB;)V", 0),
    (DeviceFromDB) -> Unit {
  override fun invoke(p0: DeviceFromDB): Unit = viewModel.onDeviceLongClick(p0)
}
