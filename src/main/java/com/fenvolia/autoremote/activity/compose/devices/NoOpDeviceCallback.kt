/*
 * Accepts any argument and always returns null, doing nothing else.
 */
package com.fenvolia.autoremote.activity.compose.devices

object NoOpDeviceCallback : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
