/*
 * Wraps log storage and logging settings for one Application. Entries are read and cleared through
 * a helper that is looked up again on every access, and the enable flags are delegated to
 * MessageLogger. EventBus new-log events become a Flow of bare Unit signals, so collectors must
 * re-read the logs themselves.
 */
package app.logs

import android.app.Application

import com.fenvolia.log.LogGroups
import com.fenvolia.log.Logs

import logging.LogsHelper
import logging.MessageLogger
import logging.NewLogEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LogRepository(private val application: Application)
{
	private val logsKey = "ENABLE_LOGS" 

	private val database: LogsHelper
		get() = LogsHelper.getHelper(application)

	fun clearLogs(): Unit = database.clearLogs()
	fun getLogs(): Logs = database.logs
	fun getLogGroups(): LogGroups = LogGroups(database.logs)

	fun isLogsEnabled(): Boolean = MessageLogger.isLogsEnabled(application)
	fun isLogFileEnabled(): Boolean = MessageLogger.isLogFileEnabled(application)

	fun getLogFlow(): Flow<Unit>
	{
		// Registration happens when collection starts and unregistration when the collector
		// cancels, through awaitClose. If the channel buffer is full, trySend drops the signal
		// instead of suspending.
		return callbackFlow {

			val subscriber = object
			{
				@Suppress("unused")
				@Subscribe(threadMode = ThreadMode.MAIN)
				fun onNewLog(event: NewLogEvent) {
					this@callbackFlow.trySend(Unit)
				}
			}

			EventBus.getDefault().register(subscriber)

			awaitClose {
				EventBus.getDefault().unregister(subscriber)
			}
		}
	}


	fun setLogsEnabled(enabled: Boolean)
	{
		MessageLogger.setLogsEnabled(application, enabled)
	}

	fun setLogOption(enabled: Boolean) {
		MessageLogger.setLogOption(application, enabled)
	}

}
