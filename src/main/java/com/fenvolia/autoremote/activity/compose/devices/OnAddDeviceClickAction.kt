package com.fenvolia.autoremote.activity.compose.devices

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to DevicesViewModel.showAddDevice; arity 0 matches its empty parameter list.
 */
internal class OnAddDeviceClickAction(private val viewModel: DevicesViewModel) :
    FunctionReferenceImpl(0, viewModel, DevicesViewModel::class.java, "showAddDevice", "showAddDevice()V", 0),
    () -> Any? {
  override fun invoke() = viewModel.showAddDevice()
}
