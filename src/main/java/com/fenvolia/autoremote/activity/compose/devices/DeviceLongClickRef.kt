package com.fenvolia.autoremote.activity.compose.devices

import app.devices.RegisteredDevice
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the long-pressed device to DevicesViewModel.showDeviceOptions; arity 1 matches its one
 * parameter.
 */
internal class DeviceLongClickRef(private val viewModel: DevicesViewModel) :
    FunctionReferenceImpl(1, viewModel, DevicesViewModel::class.java, "showDeviceOptions", "showDeviceOptions(Lapp/devices/RegisteredDevice;)V", 0),
    (RegisteredDevice) -> Any? {
  override fun invoke(p0: RegisteredDevice): Unit = viewModel.showDeviceOptions(p0)
}
