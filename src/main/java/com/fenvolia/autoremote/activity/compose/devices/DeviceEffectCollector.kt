package com.fenvolia.autoremote.activity.compose.devices

import android.content.Context
import com.fenvolia.common.Util
import d.v_2
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceEffectCollector(private val context: Context, private val launcher: v_2) : FlowCollector<UiEffect> {
  override suspend fun emit(value: UiEffect) = handleEffect(value)

  /**
   * Routes each effect by type. Result-bearing intents go to launcher; plain ones go to context.
   */
  suspend fun handleEffect(effect: UiEffect) {
    when (effect) {
      is UiEffect.OpenActivity -> context.startActivity(effect.intent)
      is UiEffect.ShowToast -> Util.showToast(context, effect.message)
      is UiEffect.StartIntentForResult -> launcher.a(effect.intent)
    }
  }
}
