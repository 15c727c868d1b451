/*
 * A callback that ignores its argument and returns null on every call.
 */
package com.fenvolia.autoremote.activity.compose.devices

object NoOpItemCallback : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
