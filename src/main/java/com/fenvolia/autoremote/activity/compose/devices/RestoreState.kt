package com.fenvolia.autoremote.activity.compose.devices

sealed class RestoreState {
    object Idle : RestoreState()
    object Checking : RestoreState()
    object Working : RestoreState()
    object AskIfWantsToRestore : RestoreState()
    data class ChoiceAvailable(val canRestore: Boolean) : RestoreState()
}
