/*
 * Exposes the view model's Wi-Fi toggle as a callback that takes the device to act on.
 */
package com.fenvolia.autoremote.activity.compose.devices

import app.devices.RegisteredDevice
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Passes the device to DevicesViewModel.toggleWifi; arity 1 matches its single parameter.
 */
internal class ToggleWifiRef(private val viewModel: DevicesViewModel) :
    FunctionReferenceImpl(1, viewModel, DevicesViewModel::class.java, "toggleWifi", "toggleWifi(Lapp/devices/RegisteredDevice;)V", 0),
    (RegisteredDevice) -> Any? {
  /**
   * If toggleWifi is renamed or retyped, the name and descriptor strings above need the same
   * change.
   */
  override fun invoke(p0: RegisteredDevice): Unit = viewModel.toggleWifi(p0)
}
