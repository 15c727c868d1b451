/*
 * Immutable snapshot of the log screen, replaced through copy rather than changed in place.
 */
package app.logs

import logdata.LogEntry

data class LogScreenState(
	val categories: List<String> = emptyList(),
	val selectedCategoryIndex: Int = 0,
	val logs: List<LogEntry> = emptyList(),
	val isLoading: Boolean = true,
	val showClearConfirmation: Boolean = false,
	val logsEnabled: Boolean = true,
	val systemLogsEnabled: Boolean = false
)
