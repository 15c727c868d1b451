/*
 * Shows a logs screen in Jetpack Compose, driven by a LogViewModel. LogScreen collects the view
 * model's state flow to draw the screen and its events flow to run one-shot side effects: toasts,
 * clipboard writes and share intents. The top bar, category dropdown and list read only the state
 * they are given or collect, and send user actions back as view model calls. The
 * clear-confirmation dialog follows a flag in the view model state, set through showDialog and
 * cleared through resetDialog. The copy/share dialog is held in local remembered state.
 */
package app.logs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenu
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.fenvolia.common.Util

import logdata.LogEntry

/**
 * The main screen for the Logs module.
 *
 * @param viewModel The associated [LogViewModel].
 */
@Composable
fun LogScreen(viewModel: LogViewModel = viewModel()) {
    // Collecting as Compose state makes each new emission from the view model recompose the
    // screen; LogTopBar collects the same flow on its own.
    val uiState by viewModel.state.collectAsState()
    // The context captured here is the one the event handler below uses for toasts, the clipboard
    // and starting the share chooser.
    val context = LocalContext.current
    // Whether the copy/share choice dialog is open; this is remembered here rather than in the
    // view model, so it resets whenever LogScreen leaves composition.
    var dialogState by remember { mutableStateOf(false) }

    /**
     * Collects the shared event flow; the exhaustive `when` handles every event type.
     */
    LaunchedEffect(Unit) {
        // Because the key is Unit, the collection starts once when LogScreen enters composition
        // and runs until it leaves; recompositions do not restart it.
        viewModel.events.collect { event: ViewEvent ->
            when (event) {
                is ViewEvent.ShowToast -> Util.showToast(context, event.message)
                is ViewEvent.CopyToClipboard -> {
                    // The clipboard service is looked up from the context each time a copy event
                    // arrives, and the cast expects the system to return a ClipboardManager.
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The collected text replaces the current primary clip as a plain-text clip.
                    clipboard.setPrimaryClip(ClipData.newPlainText("AutoRemote Logs", event.text))
                }
                is ViewEvent.ShareText -> context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, event.title).putExtra(Intent.EXTRA_TEXT, event.text), event.title))
            }
        }
    }

    // The Scaffold's padding is applied to the Column so the selector and list start below the top
    // bar.
    Scaffold(
        topBar = {
            LogTopBar(
                viewModel = viewModel,
                onShowCopyDialog = { dialogState = true },
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            // The selected index comes from view model state and goes back through
            // setSelectedIndex, so the dropdown never changes the selection itself.
            CategorySelector(
                categories = uiState.categories,
                selectedIndex = uiState.selectedCategoryIndex,
                onCategorySelected = viewModel::setSelectedIndex,
            )

            // This divider stays in place in every state, separating the selector from either the
            // spinner or the list.
            HorizontalDivider()

            // While isLoading is true, a centered spinner takes the place of the whole list.
            if (uiState.isLoading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else {
                LogList(logs = uiState.logs)
            }
        }
    }

    // The dialog stays visible as long as the view model flag is set. Dismissing and Cancel both
    // call resetDialog, and only Clear calls clearLogs.
    if (uiState.showClearConfirmation) {
        AlertDialog(
            onDismissRequest = viewModel::resetDialog,
            confirmButton = {
                TextButton(onClick = viewModel::clearLogs) {
                    Text(text = "Clear")
                }
            },
            dismissButton = {
                TextButton(onClick = viewModel::resetDialog) {
                    Text(text = "Cancel")
                }
            },
            title = {
                Text(text = "Clear Logs")
            },
            text = {
                Text(text = "Are you sure you want to clear the logs?")
            },
        )
    }

    // Both buttons close the dialog before starting the export. Dismissing it by tapping outside
    // exports nothing.
    if (dialogState) {
        AlertDialog(
            onDismissRequest = { dialogState = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        dialogState = false
                        viewModel.copyLogsToClipboard()
                    },
                ) {
                    Text(text = "Copy")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        dialogState = false
                        viewModel.shareLogs()
                    },
                ) {
                    Text(text = "Share")
                }
            },
            title = {
                Text(text = "Copy Logs")
            },
            text = {
                Text(text = "Choose how to export the logs.")
            },
        )
    }
}

/**
 * A top bar whose delete action asks for the clear confirmation, plus an overflow menu for
 * toggling logging, toggling system logs and opening the copy dialog. The only state it owns is
 * whether the menu is expanded.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LogTopBar(
    viewModel: LogViewModel,
    onShowCopyDialog: () -> Unit,
) {
    // Each menu item sets this back to false before acting, so the menu closes on any choice.
    var isMenuShown by remember { mutableStateOf(false) }
    val uiState by viewModel.state.collectAsState()
    val context = LocalContext.current

    TopAppBar(
        title = {
            Text(
                text = "Logs",
            )
        },
        actions = {
            IconButton(onClick = viewModel::showDialog) {
                // This button only raises the confirmation flag through showDialog; nothing is
                // cleared until Clear is pressed in LogScreen's dialog.
                Icon(imageVector = Icons.Default.Delete, contentDescription = "Clear Logs")
            }

            IconButton(onClick = { isMenuShown = true }) {
                Icon(imageVector = Icons.Default.MoreVert, contentDescription = "More")
            }

            DropdownMenu(
                expanded = isMenuShown,
                onDismissRequest = { isMenuShown = false },
            ) {
                // The label reflects the current logsEnabled value, so after toggleLogsEnabled it
                // changes once the view model emits the new state.
                DropdownMenuItem(
                    text = {
                        Text(
                            text = if (uiState.logsEnabled) {
                                "Disable Logs"
                            } else {
                                "Enable Logs"
                            },
                        )
                    },
                    onClick = {
                        isMenuShown = false
                        viewModel.toggleLogsEnabled()
                    },
                )

                // The click passes the negation of the current flag. For example, when
                // systemLogsEnabled is false, a tap calls setLogsFlag(true). The checkbox has a
                // null onCheckedChange, so it only mirrors the state, and the menu row handles the
                // tap.
                DropdownMenuItem(
                    text = { Text(text = "System Logs") },
                    onClick = {
                        isMenuShown = false
                        viewModel.setLogsFlag(!uiState.systemLogsEnabled)
                    },
                    trailingIcon = {
                        Checkbox(
                            checked = uiState.systemLogsEnabled,
                            onCheckedChange = null,
                        )
                    },
                )

                // The copy dialog's flag lives in LogScreen, so this item only reports the request
                // through onShowCopyDialog.
                DropdownMenuItem(
                    text = { Text(text = "Copy Logs") },
                    onClick = {
                        isMenuShown = false
                        onShowCopyDialog()
                    },
                )
            }
        },
    )
}

/**
 * The dropdown for selecting the log category.
 *
 * @param categories The list of category labels.
 * @param selectedIndex The currently selected index.
 * @param onCategorySelected Callback when the user picks a different category.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategorySelector(
    categories: List<String>,
    selectedIndex: Int,
    onCategorySelected: (Int) -> Unit,
) {
    // Whether the dropdown is expanded; this is local to the selector and is not part of view
    // model state.
    var isShown by remember { mutableStateOf(false) }
    // getOrNull guards against an index out of range. With three categories and selectedIndex
    // equal to 3 or -1, the field shows "None" instead of throwing.
    val selectedBarCategory = categories.getOrNull(selectedIndex) ?: "None"

    // onExpandedChange ignores the value it is passed and flips the local flag on each anchor tap.
    ExposedDropdownMenuBox(
        expanded = isShown,
        onExpandedChange = { isShown = !isShown },
        modifier = Modifier.fillMaxWidth().padding(16.dp),
    ) {
        // The field is read-only and onValueChange does nothing. The PrimaryNotEditable anchor
        // lets a tap anywhere on the field open the menu.
        TextField(
            value = selectedBarCategory,
            onValueChange = {},
            modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable).fillMaxWidth(),
            readOnly = true,
            label = { Text("Category") },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = isShown)
            },
            colors = ExposedDropdownMenuDefaults.textFieldColors(),
        )

        ExposedDropdownMenu(
            expanded = isShown,
            onDismissRequest = { isShown = false },
        ) {
            // The entry whose index equals selectedIndex is bold, and none is bold when the index
            // is out of range. Picking an entry reports the index first and then closes the menu.
            categories.forEachIndexed { index, category ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = category,
                            fontWeight = if (index == selectedIndex) {
                                FontWeight.Bold
                            } else {
                                FontWeight.Normal
                            },
                        )
                    },
                    onClick = {
                        onCategorySelected(index)
                        isShown = false
                    },
                    contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding,
                )
            }
        }
    }
}

/**
 * A single row representing a log entry.
 *
 * @param log The log entry data.
 */
@Composable
fun LogItem(log: LogEntry) {
    // Each entry shows its date above its message; orEmpty turns a null date or message into empty
    // text, so the row is still laid out.
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = log.date.orEmpty(),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // The message is set in a monospace font so columns in the log text line up.
        Text(
            text = log.message.orEmpty(),
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * The main vertical list of logs, or a "No Logs" placeholder if none are found.
 *
 * @param logs A list of [LogEntry] items to display.
 */
@Composable
fun LogList(logs: List<LogEntry>) {
    // The emptiness check comes before the LazyColumn so that the placeholder, not an empty
    // scrolling list, fills the space.
    if (logs.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("No Logs", style = MaterialTheme.typography.bodyLarge)
        }
    } else {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 16.dp),
        ) {
            // No key is given, so items are tracked by position. A divider follows every entry,
            // including the last, with bottom padding below it.
            items(logs) { log ->
                LogItem(log)
                HorizontalDivider()
            }
        }
    }
}

/** The log activity's full-size background surface (Surface can't be called from Java). */
@Composable
fun LogSurface(content: @Composable () -> Unit) =
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background, content = content)
