/*
 * Holds the log screen state and turns user actions into loads and one-shot events. State lives in
 * one StateFlow that is only replaced through update. Toasts, clipboard text and share requests go
 * through a SharedFlow with no replay, so anything emitted while nothing collects is lost. Loads
 * run on Dispatchers.IO and are triggered at startup, on each repository log signal, after
 * clearing and on a category change.
 */
package app.logs

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvolia.common.Util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import java.util.concurrent.atomic.AtomicInteger

class LogViewModel(
	private val application: Application,
	private val repository: LogRepository
) : ViewModel()
{
	private val uiState = MutableStateFlow(LogScreenState())
	val state: StateFlow<LogScreenState> = uiState.asStateFlow()

	// SharedFlow for one-time events (toasts, clipboard, sharing) instead of retained state
	private val mutableEvents = MutableSharedFlow<ViewEvent>()
	val events: SharedFlow<ViewEvent> = mutableEvents.asSharedFlow()

	// Only the most recently started refresh may write its results
	private val refreshGeneration = AtomicInteger()

	init
	{
		refreshGroups()
		uiState.update {
			it.copy(
				logsEnabled = repository.isLogsEnabled(),
				systemLogsEnabled = repository.isLogFileEnabled()
			)
		}

		viewModelScope.launch {
			repository.getLogFlow().collect {
				refreshGroups()
			}
		}
	}

	/**
	 * Formats each entry as date, category and message on its own line below the header, on the IO
	 * dispatcher.
	 */
	private suspend fun buildLogsText(): String = withContext(Dispatchers.IO) {
		buildString {
			Util.appendLogHeader(application, this)
			appendLine()
			repository.getLogs().forEach { entry ->
				append(String.format("%s - %s - %s\n", entry.date, entry.category, entry.message))
			}
		}
	}

	private fun refreshGroups() {
		// Each call takes a new number, and the update below writes only if no later call has
		// started. This keeps an older, slower load from overwriting newer results.
		val generation = refreshGeneration.incrementAndGet()
		// Move entire operation to background thread
		viewModelScope.launch(Dispatchers.IO) {
			val groups = repository.getLogGroups()
			// An empty store yields the single placeholder category "No Logs", so the index always
			// points at an entry.
			val categories = groups.map { it.category }.toMutableList()
				.apply { if (isEmpty()) add("No Logs") }

			val currentIndex = uiState.value.selectedCategoryIndex
			// An index left over from a longer list falls back to 0. For example, index 3 with two
			// categories selects the first.
			val safeIndex = if (currentIndex >= categories.size) 0
			else currentIndex

			val selectedCategory = categories[safeIndex]
			val logs = if (selectedCategory == "No Logs") emptyList()
			else groups.getByLogCategory(selectedCategory)

			uiState.update {
				// The check runs inside update, so a stale result leaves the whole state
				// unchanged, including isLoading.
				if (generation != refreshGeneration.get()) it
				else it.copy(
					categories = categories,
					selectedCategoryIndex = safeIndex,
					logs = logs,
					isLoading = false
				)
			}
		}
	}

	fun setSelectedIndex(index: Int) {
		// Set loading state immediately
		uiState.update { it.copy(selectedCategoryIndex = index, isLoading = true) }

		// Then refresh the data in background
		refreshGroups()
	}

	fun showDialog() {
		uiState.update { it.copy(showClearConfirmation = true) }
	}

	fun clearLogs() {
		// Clearing runs off the main thread, while the dialog flag below is reset at once without
		// waiting for it.
		viewModelScope.launch(Dispatchers.IO) {
			repository.clearLogs()
			refreshGroups()
		}
		uiState.update { it.copy(showClearConfirmation = false) }
	}

	fun resetDialog() {
		uiState.update { it.copy(showClearConfirmation = false) }
	}

	fun toggleLogsEnabled() {
		val newValue = !state.value.logsEnabled
		repository.setLogsEnabled(newValue)
		uiState.update { it.copy(logsEnabled = newValue) }

		// Emit one-time event instead of persisting state
		viewModelScope.launch {
			mutableEvents.emit(
				ViewEvent.ShowToast(
					if (newValue) "Logs enabled" else "Logs disabled"
				)
			)
		}
	}


	fun setLogsFlag(flag: Boolean) {
		repository.setLogOption(flag)
		uiState.update { it.copy(systemLogsEnabled = flag) }
	}

	fun copyLogsToClipboard() {
		viewModelScope.launch(Dispatchers.IO) {
			val logsText = buildLogsText()
			mutableEvents.emit(ViewEvent.CopyToClipboard(logsText))
			mutableEvents.emit(ViewEvent.ShowToast("Copied logs to clipboard"))
		}
	}

	fun shareLogs() {
		viewModelScope.launch(Dispatchers.IO) {
			val logsText = buildLogsText()
			mutableEvents.emit(ViewEvent.ShareText("AutoRemote Logs", logsText))
		}
	}


}
