/*
 * Adapts the view model's message action into a device callback for UI code.
 */
package com.fenvolia.autoremote.activity.compose.devices

import app.devices.RegisteredDevice
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Passes the device to DevicesViewModel.openSendMessage; arity 1 matches its single parameter.
 */
internal class QuickMessageRef(private val viewModel: DevicesViewModel) :
    FunctionReferenceImpl(1, viewModel, DevicesViewModel::class.java, "openSendMessage", "openSendMessage(Lapp/devices/RegisteredDevice;)V", 0),
    (RegisteredDevice) -> Any? {
  /**
   * Calls the method directly; its Unit result satisfies the Any? return type.
   */
  override fun invoke(p0: RegisteredDevice): Unit = viewModel.openSendMessage(p0)
}
