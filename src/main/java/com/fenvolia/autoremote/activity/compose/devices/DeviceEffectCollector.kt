/*
 * Acts on each UiEffect a flow emits: it starts an activity, shows a toast, or launches an intent
 * through the result launcher, whose result goes to the callback that launcher was registered
 * with.
 */
package com.fenvolia.autoremote.activity.compose.devices

import android.content.Context
import com.fenvolia.common.Util
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceEffectCollector(private val context: Context, private val launcher: ActivityResultLauncher<Intent>) : FlowCollector<UiEffect> {
  override suspend fun emit(value: UiEffect) = handleEffect(value)

  suspend fun handleEffect(effect: UiEffect) {
    when (effect) {
      is UiEffect.OpenActivity -> context.startActivity(effect.intent)
      is UiEffect.ShowToast -> Util.showToast(context, effect.message)
      is UiEffect.StartIntentForResult -> launcher.launch(effect.intent)
    }
  }
}
