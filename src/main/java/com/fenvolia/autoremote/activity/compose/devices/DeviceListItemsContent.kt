package com.fenvolia.autoremote.activity.compose.devices

import D.d_2
import Z.o_2
import Z.y_2
import androidx.compose.foundation.e_2
import androidx.compose.material3.P1_2
import h0.g_2
import m0.n_2
import app.devices.ui.DeviceContextOption

class DeviceListItemsContent(
  private val list: List<DeviceContextOption>,
  private val onOptionClick: (DeviceContextOption) -> Unit,
) : (d_2, Int, o_2, Int) -> Unit {
  override fun invoke(scope: d_2, index: Int, composer: o_2, changed: Int) =
    drawItem(scope, index, composer, changed)

  /**
   * Draws one menu row for list[index] with a click handler bound to that option.
   */
  fun drawItem(scope: d_2, index: Int, composer: o_2, changed: Int) {
    var dirty = changed
    // If changed has no bits under mask 6, scope decides the bits: 4 when Q(scope) is true, else
    // 2.
    if ((changed and 6) == 0) dirty = changed or (if (composer.Q(scope)) 4 else 2)
    // Same for index under mask 48: 32 when j(index) is true, else 16.
    if ((changed and 48) == 0) dirty = dirty or (if (composer.j(index)) 32 else 16)
    // 147 is 128+16+2+1; the first argument is false only when those bits equal 146, meaning bit 1
    // is clear and the rest are set.
    if (composer.A((dirty and 147) != 146, dirty and 1)) {
      if (y_2.L()) y_2.U(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
      val option = list[index]
      composer.R(-1017396082)
      val label = g_2.d(838217615, true, DeviceMenuItemContent(option), composer, 54)
      // Reuse the remembered click handler while the callback and the option are unchanged
      val inputsChanged = composer.Q(onOptionClick) or composer.m(option)
      var onClick = composer.h()
      if (inputsChanged || onClick === o_2.a.a()) {
        onClick = DeviceItemClickAction(onOptionClick, option)
        composer.J(onClick)
      }
      // A stored value that is not a function would fail this cast.
      @Suppress("UNCHECKED_CAST")
      P1_2.f(
          label,
          e_2.j(
              n_2.a_5,
              false,
              null,
              null,
              null,
              onClick as () -> Unit,
              15,
              null,
          ),
          null,
          null,
          null,
          null,
          null,
          0.0f,
          0.0f,
          composer, 6, 508)
      composer.I()
      if (y_2.L()) y_2.T()
      return
    }
    composer.y()
  }
}
