package com.fenvolia.autoremote.activity.compose.devices

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to DevicesViewModel.performBackup; arity 0 matches its signature.
 */
internal class PerformBackupAction(private val viewModel: DevicesViewModel) :
    FunctionReferenceImpl(0, viewModel, DevicesViewModel::class.java, "performBackup", "performBackup()V", 0),
    () -> Unit {
  override fun invoke() = viewModel.performBackup()
}
