package app.logs

/** One-time events from LogViewModel to the log screen. */
sealed class ViewEvent {
	data class ShowToast(val message: String) : ViewEvent()
	data class CopyToClipboard(val text: String) : ViewEvent()
	data class ShareText(val title: String, val text: String) : ViewEvent()
}
