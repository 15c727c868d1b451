/*
 * Maps a lazy-list index to contentType applied to the DeviceContextOption there, so index 1
 * yields contentType(list[1]).
 */
package com.fenvolia.autoremote.activity.compose.devices

import app.devices.ui.DeviceContextOption

class DeviceItemContentProvider(
  private val contentType: (DeviceContextOption) -> Any?,
  private val list: List<DeviceContextOption>,
) : (Int) -> Any? {
  override fun invoke(index: Int) = getItemContent(index)

  fun getItemContent(index: Int) = contentType.invoke(list[index])
}
