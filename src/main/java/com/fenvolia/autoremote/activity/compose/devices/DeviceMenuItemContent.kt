/*
 * A composable content lambda that draws a context option's label as plain Text;
 * DeviceListItemsContent passes one per option as the ListItem headline.
 */
package com.fenvolia.autoremote.activity.compose.devices

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.devices.ui.DeviceContextOption

internal class DeviceMenuItemContent(private val option: DeviceContextOption) :
    @Composable () -> Unit {
  @Composable
  override fun invoke() {
    renderLabel()
  }

  @Composable
  fun renderLabel() {
    Text(option.label)
  }
}
