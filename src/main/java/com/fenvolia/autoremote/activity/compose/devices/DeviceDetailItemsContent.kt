/*
 * Renders one device row per lazy-list index and follows it with a divider. It takes the
 * DeviceUiModel from the captured list and passes all six per-device callbacks unchanged to
 * DeviceRow.
 */
package com.fenvolia.autoremote.activity.compose.devices

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import app.devices.RegisteredDevice
import app.devices.ui.DeviceUiModel

class DeviceDetailItemsContent(
  private val list: List<DeviceUiModel>,
  private val onDeviceClick: (RegisteredDevice) -> Unit,
  private val onDeviceLongClick: (RegisteredDevice) -> Unit,
  private val onToggleWifi: (RegisteredDevice) -> Unit,
  private val onToggleBluetooth: (RegisteredDevice) -> Unit,
  private val onQuickMessage: (RegisteredDevice) -> Unit,
  private val onSendNotification: (RegisteredDevice) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, index: Int) =
    drawItemDetails(scope, index)

  @Composable
  fun drawItemDetails(scope: LazyItemScope, index: Int) {
    // An index outside list throws, so the item count given to the lazy list must equal list.size.
    val device = list[index]
    DeviceRow(device, onDeviceClick, onDeviceLongClick, onToggleWifi, onToggleBluetooth, onQuickMessage, onSendNotification)
    // Each row, including the last, is followed by a divider.
    HorizontalDivider()
  }
}
