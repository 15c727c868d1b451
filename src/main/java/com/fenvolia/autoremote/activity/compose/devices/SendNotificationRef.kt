package com.fenvolia.autoremote.activity.compose.devices

import com.fenvolia.autoremote.devicedb.DeviceFromDB
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Passes the device to DevicesViewModel.onSendNotification; arity 1 matches its single parameter.
 */
internal class SendNotificationRef(private val viewModel: DevicesViewModel) :
    FunctionReferenceImpl(1, viewModel, DevicesViewModel::class.java, "onSendNotification", "onSendNotification(Lcom/fenvolia/autoremote/devicedb/DeviceFromDB;)V", 0),
    (DeviceFromDB) -> Unit {
  override fun invoke(p0: DeviceFromDB): Unit = viewModel.onSendNotification(p0)
}
