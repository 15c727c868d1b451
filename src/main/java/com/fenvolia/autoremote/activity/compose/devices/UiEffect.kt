package com.fenvolia.autoremote.activity.compose.devices

import android.content.Intent

sealed class UiEffect {
    data class OpenActivity(val intent: Intent) : UiEffect()
    data class ShowToast(val message: String) : UiEffect()
    data class StartIntentForResult(val intent: Intent, val requestCode: Int) : UiEffect()
}
