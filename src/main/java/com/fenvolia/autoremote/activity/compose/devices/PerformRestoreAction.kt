/*
 * Turns the view model's restore step into a no-argument function value; whatever restoreBackup
 * returns is passed back as the result of invoke.
 */
package com.fenvolia.autoremote.activity.compose.devices

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to DevicesViewModel.restoreBackup; arity 0 matches its signature.
 */
internal class PerformRestoreAction(private val viewModel: DevicesViewModel) :
    FunctionReferenceImpl(0, viewModel, DevicesViewModel::class.java, "restoreBackup", "restoreBackup()V", 0),
    () -> Any? {
  override fun invoke() = viewModel.restoreBackup()
}
