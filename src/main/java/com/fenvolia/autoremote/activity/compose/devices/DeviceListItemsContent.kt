/*
 * Draws one clickable ListItem per context option. DeviceMenuItemContent supplies the label, and
 * DeviceItemClickAction routes a tap to onOptionClick with that option.
 */
package com.fenvolia.autoremote.activity.compose.devices

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.devices.ui.DeviceContextOption

class DeviceListItemsContent(
  private val list: List<DeviceContextOption>,
  private val onOptionClick: (DeviceContextOption) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, index: Int) =
    drawItem(scope, index)

  @Composable
  fun drawItem(scope: LazyItemScope, index: Int) {
    val option = list[index]
    // A new click action is built on every recomposition, and each one captures the option at this
    // index.
    ListItem(
        headlineContent = DeviceMenuItemContent(option),
        modifier = Modifier.clickable(onClick = DeviceItemClickAction(onOptionClick, option)))
  }
}
