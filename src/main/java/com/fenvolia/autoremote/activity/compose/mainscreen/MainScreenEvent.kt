package com.fenvolia.autoremote.activity.compose.mainscreen

sealed interface MainScreenEvent {
    data class NavigateTo(val activity: Class<*>) : MainScreenEvent
    data class OpenUrl(val url: String) : MainScreenEvent
    data object OpenCommunity : MainScreenEvent
    data object OpenGettingStarted : MainScreenEvent
    data object OpenFaq : MainScreenEvent
    data object OpenVideoTutorial : MainScreenEvent
    data class OpenInteractiveTutorial(val url: String) : MainScreenEvent
    data object Dismiss : MainScreenEvent
}
