/*
 * Maps a lazy-list index to selector applied to the DeviceUiModel there, so index 0 yields
 * selector(list[0]).
 */
package com.fenvolia.autoremote.activity.compose.devices

import app.devices.ui.DeviceUiModel

class DeviceItemKeyProvider(
  private val selector: (DeviceUiModel) -> Any?,
  private val list: List<DeviceUiModel>,
) : (Int) -> Any? {
  override fun invoke(index: Int) = getItemContent(index)

  fun getItemContent(index: Int) = selector.invoke(list[index])
}
