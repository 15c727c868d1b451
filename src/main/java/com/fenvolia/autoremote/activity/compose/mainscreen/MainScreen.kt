package com.fenvolia.autoremote.activity.compose.mainscreen

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem as MenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.dialogs.TutorialDialog
import app.mainscreen.MainScreenComposables
import com.fenvolia.common.Util
import com.fenvolia.common.billing.WebLinkActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

private val menuItems = listOf(
    DropdownMenuItem(MainScreenAction.ChannelsAction.INSTANCE, "Channels"),
    DropdownMenuItem(MainScreenAction.GettingStartedAction.INSTANCE, "Getting Started"),
    DropdownMenuItem(MainScreenAction.FaqAction.INSTANCE, "FAQ"),
    DropdownMenuItem(MainScreenAction.VideoTutorialAction.INSTANCE, "Video Tutorial"),
    DropdownMenuItem(MainScreenAction.InteractiveTutorialAction.INSTANCE, "Interactive Tutorial"),
)

// MainScreenComposables' lambdas (typed FunctionN in Java) implement many arities; Kotlin's checked cast tests one.
@Suppress("UNCHECKED_CAST") private fun <T> Any.composable() = this as T

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(viewModel: MainScreenViewModel = viewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val parts = MainScreenComposables.instance
    var menuOpen by remember { mutableStateOf(false) }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.checkNotificationPermission()
    }
    LaunchedEffect(viewModel) { viewModel.actionFlow.collect { handleEvent(context, it) } }
    Scaffold(topBar = {
        TopAppBar(title = { Text("AutoRemote") }, actions = {
            IconButton({ viewModel.onAction(MainScreenAction.SettingsAction.INSTANCE) }, content = parts.settingsComposable.composable())
            IconButton({ viewModel.onAction(MainScreenAction.RegisteredDevicesAction.INSTANCE) }, content = parts.registeredDevicesComposable.composable())
            IconButton({ viewModel.onAction(MainScreenAction.LogAction.INSTANCE) }, content = parts.logComposable.composable())
            IconButton({ viewModel.onAction(MainScreenAction.CommunityAction.INSTANCE) }, content = parts.communityComposable.composable())
            Box {
                IconButton({ menuOpen = true }, content = parts.moreOptionsComposable.composable())
                DropdownMenu(menuOpen, { menuOpen = false }) {
                    menuItems.forEach { item ->
                        MenuItem(text = { Text(item.text) }, onClick = { menuOpen = false; viewModel.onAction(item.action) })
                    }
                }
            }
        })
    }) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally
        ) {
            if (state.showPermissionCard) {
                Card({
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }, Modifier.fillMaxWidth(), content = parts.permissionCardComposable.composable())
            }
            Text("Go here on your PC:")
            Text(state.urlText, Modifier.clickable { viewModel.openUrlInBrowser() }, style = MaterialTheme.typography.titleLarge)
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            state.qrCodeUrl?.let { qrUrl ->
                val qr by produceState<ImageBitmap?>(null, qrUrl) {
                    value = withContext(Dispatchers.IO) {
                        runCatching { URL(qrUrl).openStream().use { BitmapFactory.decodeStream(it) }.asImageBitmap() }.getOrNull()
                    }
                }
                qr?.let { Image(it, "QR code", Modifier.size(200.dp)) }
            }
            OutlinedButton(viewModel::sendUrlAction, content = parts.shareUrlComposable.composable())
            if (state.showInstructions) Text("Open the URL in a browser to send messages to this device.")
        }
    }
    if (state.showNameDialog) {
        var name by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = {},
            confirmButton = { Button({ viewModel.updateName(name) }, content = parts.okComposable.composable()) },
            title = parts.setNameComposable.composable(),
            text = { OutlinedTextField(name, { name = it }, label = { Text("Device name") }, singleLine = true) }
        )
    }
}

private fun handleEvent(context: Context, event: MainScreenEvent) {
    when (event) {
        is MainScreenEvent.NavigateTo -> context.startActivity(Intent(context, event.activity))
        is MainScreenEvent.OpenUrl -> context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, "Control my phone with AutoRemote!").putExtra(Intent.EXTRA_TEXT, event.url), "Share URL"))
        MainScreenEvent.OpenCommunity -> Util.openUrl(context, "https://apps.example/autoremote/community/")
        MainScreenEvent.OpenGettingStarted -> Util.openUrl(context, WebLinkActivity.getAppUrl("autoremote").dataString)
        MainScreenEvent.OpenFaq -> Util.openUrl(context, WebLinkActivity.getFaqUrl("autoremote").dataString)
        MainScreenEvent.OpenVideoTutorial ->
            com.fenvolia.autoremote.AutoRemoteUtil.startVideoTutorial(context)
        is MainScreenEvent.OpenInteractiveTutorial -> (context as? Activity)?.let {
            TutorialDialog.showTutorial(it, "tutorial")
            TutorialDialog.showWithMessage(it, "tutorial", 999, 1, "Your personal URL is " + event.url)
        }
        MainScreenEvent.Dismiss -> (context as? Activity)?.finish()
    }
}
