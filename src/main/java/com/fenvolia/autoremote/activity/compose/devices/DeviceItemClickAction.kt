/*
 * Wraps one context option and the shared click handler into a no-argument click callback.
 */
package com.fenvolia.autoremote.activity.compose.devices

import app.devices.ui.DeviceContextOption

internal class DeviceItemClickAction(
  private val onOptionClick: (DeviceContextOption) -> Unit,
  private val option: DeviceContextOption,
) : () -> Unit {
  override fun invoke() = onOptionClick.invoke(option)
}
