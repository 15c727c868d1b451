package com.fenvolia.autoremote.activity.compose.devices

import Z.o_2
import Z.y_2
import androidx.compose.material3.A4_2
import app.devices.ui.DeviceContextOption

internal class DeviceMenuItemContent(private val option: DeviceContextOption) :
    (o_2, Int) -> Unit {
  override fun invoke(composer: o_2, changed: Int) {
    renderLabel(composer, changed)
  }

  fun renderLabel(composer: o_2, changed: Int) {
    // Only the low two bits of changed are tested: changed 2 passes false here, changed 0 passes
    // true.
    if (composer.A((changed and 3) != 2, changed and 1)) {
      if (y_2.L()) y_2.U(838217615, changed, -1, "com.fenvolia.autoremote.activity.compose.devices.DeviceContextMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DevicesComposables.kt:524)")
      A4_2.g(
          option.label,
          null,
          0L,
          null,
          0L,
          null,
          null,
          null,
          0L,
          null,
          null,
          0L,
          0,
          false,
          0,
          0,
          null,
          null,
          composer,
          0,
          0,
          262142,
      )
      if (y_2.L()) y_2.T()
      return
    }
    // When the bit test fails the label is not drawn; only composer.y() runs.
    composer.y()
  }
}
