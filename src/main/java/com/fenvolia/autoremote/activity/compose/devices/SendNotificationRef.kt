/*
 * Turns the view model's notification action into a per-device callback that UI code can hold and
 * invoke.
 */
package com.fenvolia.autoremote.activity.compose.devices

import app.devices.RegisteredDevice
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Passes the device to DevicesViewModel.openSendNotification; arity 1 matches its single parameter.
 */
internal class SendNotificationRef(private val viewModel: DevicesViewModel) :
    FunctionReferenceImpl(1, viewModel, DevicesViewModel::class.java, "openSendNotification", "openSendNotification(Lapp/devices/RegisteredDevice;)V", 0),
    (RegisteredDevice) -> Any? {
  /**
   * A direct call; the reflective name and signature above must match it.
   */
  override fun invoke(p0: RegisteredDevice): Unit = viewModel.openSendNotification(p0)
}
