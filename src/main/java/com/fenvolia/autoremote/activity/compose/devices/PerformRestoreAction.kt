package com.fenvolia.autoremote.activity.compose.devices

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to DevicesViewModel.performRestore; arity 0 matches its signature.
 */
internal class PerformRestoreAction(private val viewModel: DevicesViewModel) :
    FunctionReferenceImpl(0, viewModel, DevicesViewModel::class.java, "performRestore", "performRestore()V", 0),
    () -> Unit {
  override fun invoke() = viewModel.performRestore()
}
