package com.fenvolia.autoremote.activity.compose.devices

import com.fenvolia.autoremote.devicedb.DeviceFromDB
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Passes the device to DevicesViewModel.onQuickMessage; arity 1 matches its single parameter.
 */
internal class QuickMessageRef(private val viewModel: DevicesViewModel) :
    FunctionReferenceImpl(1, viewModel, DevicesViewModel::class.java, "onQuickMessage", "onQuickMessage(Lcom/fenvolia/autoremote/devicedb/DeviceFromDB;)V", 0),
    (DeviceFromDB) -> Unit {
  override fun invoke(p0: DeviceFromDB): Unit = viewModel.onQuickMessage(p0)
}
