package com.fenvolia.autoremote.activity.compose.mainscreen

// What a NEW_REG_ID broadcast carried: the personal URL or a registration error.
sealed interface AppContextProvider {
    data class Url(val url: String) : AppContextProvider
    data class Error(val message: String) : AppContextProvider
}
