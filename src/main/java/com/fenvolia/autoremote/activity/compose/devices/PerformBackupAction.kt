package com.fenvolia.autoremote.activity.compose.devices

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to DevicesViewModel.backup; arity 0 matches its signature.
 */
internal class PerformBackupAction(private val viewModel: DevicesViewModel) :
    FunctionReferenceImpl(0, viewModel, DevicesViewModel::class.java, "backup", "backup()V", 0),
    () -> Any? {
  override fun invoke() = viewModel.backup()
}
