package com.fenvolia.autoremote.activity.compose.devices

import D.d_2
import Z.o_2
import Z.y_2
import androidx.compose.material3.R0_2
import com.fenvolia.autoremote.devicedb.DeviceFromDB
import app.devices.ui.DeviceUiModel

class DeviceDetailItemsContent(
  private val list: List<DeviceUiModel>,
  private val onDeviceClick: (DeviceFromDB) -> Unit,
  private val onDeviceLongClick: (DeviceFromDB) -> Unit,
  private val onToggleWifi: (DeviceFromDB) -> Unit,
  private val onToggleBluetooth: (DeviceFromDB) -> Unit,
  private val onQuickMessage: (DeviceFromDB) -> Unit,
  private val onSendNotification: (DeviceFromDB) -> Unit,
) : (d_2, Int, o_2, Int) -> Unit {
  override fun invoke(scope: d_2, index: Int, composer: o_2, changed: Int) =
    drawItemDetails(scope, index, composer, changed)

  /**
   * Draws one device row for list[index], wiring all six callbacks to that device.
   */
  fun drawItemDetails(scope: d_2, index: Int, composer: o_2, changed: Int) {
    var dirty = changed
    // Masks 6 and 48 fill in scope and index bits only when changed leaves them unset.
    if ((changed and 6) == 0) dirty = changed or (if (composer.Q(scope)) 4 else 2)
    if ((changed and 48) == 0) dirty = dirty or (if (composer.j(index)) 32 else 16)
    // With dirty 146 the test is false and the row is not drawn.
    if (composer.A((dirty and 147) != 146, dirty and 1)) {
      if (y_2.L()) y_2.U(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
      val device = list[index]
      composer.R(-908179484)
      showDeviceRow(device, onDeviceClick, onDeviceLongClick, onToggleWifi, onToggleBluetooth, onQuickMessage, onSendNotification, composer, 0)
      // Runs after every row, including the last one.
      R0_2.f(null, 0.0f, 0L, composer, 0, 7)
      composer.I()
      if (y_2.L()) y_2.T()
      return
    }
    composer.y()
  }
}
