/*
 * Turns broadcasts with the action "com.fenvolia.autoremote.NEW_REG_ID" into a cold Flow of
 * AppContextProvider values. Each collector gets its own receiver, which maps a "regerror" extra
 * to Error and a "url" extra to Url. The receiver stays registered only until that collector
 * stops.
 */
package com.fenvolia.autoremote.activity.compose.mainscreen

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.fenvolia.common.registerReceiverCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

// A repository to abstract away where the data comes from.
class MainScreenRepository(private val context: Application) {

    /**
     * Nothing is registered until the flow is collected, and two collectors register two separate
     * receivers.
     */
    fun listenForUrlUpdates(): Flow<AppContextProvider> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A "regerror" extra wins: even when "url" is also present, only an Error is sent
                // for that broadcast.
                if (intent.hasExtra("regerror")) {
                    intent.getStringExtra("regerror").let {
                        // trySend is used because onReceive cannot suspend; it reports failure
                        // through its result instead of throwing.
                        trySend(AppContextProvider.Error(it ?: "Unknown registration error"))
                    }
                    return
                }

                // Explicitly check for null before proceeding.
                intent.getStringExtra("url")?.let { url ->
                    trySend(AppContextProvider.Url(url))
                } ?: run {
                    // Handle the case where the extra is missing.
                    trySend(AppContextProvider.Error("URL was not found in the broadcast"))
                }
            }
        }

        context.registerReceiverCompat(receiver, IntentFilter("com.fenvolia.autoremote.NEW_REG_ID"))

        // awaitClose keeps the flow open and ties the receiver's lifetime to the collector, for
        // example cancellation of viewModelScope.
        awaitClose { context.unregisterReceiver(receiver) }
    }
}
