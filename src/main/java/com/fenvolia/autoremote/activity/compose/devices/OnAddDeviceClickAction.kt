package com.fenvolia.autoremote.activity.compose.devices

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to DevicesViewModel.onAddDeviceClick; arity 0 matches its empty parameter list.
 */
internal class OnAddDeviceClickAction(private val viewModel: DevicesViewModel) :
    FunctionReferenceImpl(0, viewModel, DevicesViewModel::class.java, "onAddDeviceClick", "onAddDeviceClick()V", 0),
    () -> Unit {
  override fun invoke() = viewModel.onAddDeviceClick()
}
