package com.fenvolia.autoremote.activity.compose.devices

import app.devices.RegisteredDevice
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the tapped device to DevicesViewModel.selectDevice; arity 1 matches its single
 * parameter.
 */
internal class DeviceClickRef(private val viewModel: DevicesViewModel) :
    FunctionReferenceImpl(1, viewModel, DevicesViewModel::class.java, "selectDevice", "selectDevice(Lapp/devices/RegisteredDevice;)V", 0),
    (RegisteredDevice) -> Any? {
  override fun invoke(p0: RegisteredDevice): Unit = viewModel.selectDevice(p0)
}
