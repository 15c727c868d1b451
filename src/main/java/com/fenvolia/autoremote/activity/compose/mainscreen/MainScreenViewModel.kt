/*
 * Holds the main screen's state and its one-off events. On creation it collects registration
 * results from MainScreenRepository, starts getting a URL, and checks the notification permission.
 * A received URL becomes a QR code URL once a device name exists. Otherwise the name dialog is
 * shown, and updateName finishes the save with the name the user gives. UI actions become
 * MainScreenEvent values on actionFlow, which the screen collects and carries out.
 */
package com.fenvolia.autoremote.activity.compose.mainscreen

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mainscreen.MainScreenState
import com.fenvolia.autoremote.AutoRemoteHelper
import com.fenvolia.autoremote.activity.ActivityChannels
import com.fenvolia.autoremote.activity.ActivityPreferences
import com.fenvolia.autoremote.activity.compose.devices.DevicesActivity
import com.fenvolia.autoremote.activity.compose.logs.LogActivity
import com.fenvolia.common.Util
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.net.URLEncoder

class MainScreenViewModel(
    private val context: Application,
    private val mainScreenRepository: MainScreenRepository
) : ViewModel() {

    /**
     * The only mutable copy of the screen state; the UI reads it through the read-only uiState.
     */
    private val _uiState = MutableStateFlow(MainScreenState())
    val uiState: StateFlow<MainScreenState> = _uiState.asStateFlow()

    /**
     * With no replay and no buffer, an event emitted while nothing is collecting is dropped, and
     * is not delivered to a later collector.
     */
    private val actionChannel = MutableSharedFlow<MainScreenEvent>()
    val actionFlow = actionChannel.asSharedFlow()

    /**
     * Collection of repository results is launched before fetchUrl starts its request.
     */
    init {
        observeRepository()
        fetchUrl()
        checkNotificationPermission()
    }

    private fun observeRepository() {
        viewModelScope.launch {
            // Error only stops loading and shows the message. For a Url, the next step depends on
            // whether a device name is already stored.
            mainScreenRepository.listenForUrlUpdates().collectLatest { urlProvider ->
                when (urlProvider) {
                    is AppContextProvider.Error -> _uiState.update { currentState ->
                        currentState.copy(
                            isLoading = false,
                            error = urlProvider.message
                        )
                    }

                    is AppContextProvider.Url -> {
                        val name = AutoRemoteHelper.getDeviceName(context)
                        // A null or empty name counts as missing.
                        if (!name.isNullOrEmpty()) {
                            launchUrlSave(urlProvider.url, name)
                        } else {
                            // The URL is parked in urlText so that updateName can read it back
                            // after the dialog closes.
                            _uiState.update { currentState ->
                                currentState.copy(
                                    isLoading = false,
                                    urlText = urlProvider.url,
                                    showNameDialog = true
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun fetchUrl() {
        viewModelScope.launch {
            // The placeholder text does not start with "http", so sendUrlAction and
            // openUrlInBrowser ignore it while loading.
            _uiState.update { it.copy(isLoading = true, urlText = "Getting url...") }
            // Without a stored id, registration runs, but only when online. Otherwise a short URL
            // is generated from the existing id. Neither call clears isLoading here; that happens
            // when the repository delivers a Url or an Error.
            if (AutoRemoteHelper.getGcmRegId(context) == null) {
                if( Util.hasInternetConnection(context)) {
                    AutoRemoteHelper.startRegistration(context)
                } else {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = "No Connection. Can't connect to the internet right now. Try again later."
                        )
                    }
                }
            } else {
                AutoRemoteHelper.generateShortUrl(context, AutoRemoteHelper.ensureFirstRegId(context))
            }
        }
    }

    fun updateName(name: String) {
        AutoRemoteHelper.setDeviceName(context, name)
        AutoRemoteHelper.showNameToast(context, name)
        // The URL is read from state, where the Url branch of observeRepository stored it before
        // showing the dialog.
        val url = _uiState.value.urlText
        _uiState.update { it.copy(showNameDialog = false) }
        launchUrlSave(url, name)
    }

    fun setLoading(isLoading: Boolean) {
        _uiState.update { it.copy(isLoading = isLoading) }
    }

    fun sendUrlAction() {
        viewModelScope.launch {
            // Only text starting with "http" is emitted, so placeholder or empty text produces no
            // event.
            uiState.value.urlText.let { url ->
                if (url.startsWith("http")) {
                    actionChannel.emit(MainScreenEvent.OpenUrl(url))
                }
            }
        }
    }

    fun openUrlInBrowser() {
        viewModelScope.launch {
            uiState.value.urlText.let { url ->
                if (url.startsWith("http")) {
                    Util.openUrl(context, url)
                }
            }
        }
    }

    /**
     * isLoading and error are cleared only here and in the Error branch, so this is where a
     * successful load ends.
     */
    private fun launchUrlSave(url: String, name: String,) {
        viewModelScope.launch {
            // The encoded name goes inside the chart's chl parameter, as ActivityMain does.
            val urlWithName = url + if (name.isEmpty()) "" else URLEncoder.encode("&name=" + name, "utf-8")
            // A successful save clears any earlier error and sets the QR code.
            _uiState.update {
                // urlText keeps the bare URL, while the name goes only into the QR link. The chart
                // size is half the screen width, capped at 547. For example, a width of 1080 gives
                // 540, and a width of 1440 gives 720, which is capped to 547.
                it.copy(
                    isLoading = false,
                    urlText = url,
                    qrCodeUrl = AutoRemoteHelper.getServerBaseUrl() + "/chart?chs=" + minOf(context.resources.displayMetrics.widthPixels / 2, 547) + "&cht=qr&chl=" + urlWithName,
                    showInstructions = true,
                    error = null
                )
            }
        }
    }

    /**
     * Each action is emitted as exactly one event. InteractiveTutorial also carries the current
     * urlText, which may still be the placeholder.
     */
    fun onAction(action: MainScreenAction) {
        viewModelScope.launch {
            when (action) {
                is MainScreenAction.SettingsAction -> actionChannel.emit(MainScreenEvent.NavigateTo(ActivityPreferences::class.java))
                is MainScreenAction.RegisteredDevicesAction -> actionChannel.emit(MainScreenEvent.NavigateTo(DevicesActivity::class.java))
                is MainScreenAction.ChannelsAction -> actionChannel.emit(MainScreenEvent.NavigateTo(ActivityChannels::class.java))
                is MainScreenAction.LogAction -> actionChannel.emit(MainScreenEvent.NavigateTo(LogActivity::class.java))
                is MainScreenAction.CommunityAction -> actionChannel.emit(MainScreenEvent.OpenCommunity)
                is MainScreenAction.GettingStartedAction -> actionChannel.emit(MainScreenEvent.OpenGettingStarted)
                is MainScreenAction.FaqAction -> actionChannel.emit(MainScreenEvent.OpenFaq)
                is MainScreenAction.VideoTutorialAction -> actionChannel.emit(MainScreenEvent.OpenVideoTutorial)
                is MainScreenAction.InteractiveTutorialAction -> actionChannel.emit(MainScreenEvent.OpenInteractiveTutorial(uiState.value.urlText))
            }
        }
    }

    fun dismiss() {
        viewModelScope.launch {
            // Emitted through the same flow as navigation, so the screen handles it in order with
            // other events.
            actionChannel.emit(MainScreenEvent.Dismiss)
        }
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so the card is
     * hidden on older versions. The method is public, so it can be called again to refresh the
     * card.
     */
    fun checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permission = Manifest.permission.POST_NOTIFICATIONS
            val permissionGranted = ContextCompat.checkSelfPermission(context, permission)  == PackageManager.PERMISSION_GRANTED
            _uiState.update {
                it.copy(
                    showPermissionCard = !permissionGranted
                )
            }
        } else {
            _uiState.update {
                it.copy(
                    showPermissionCard = false
                )
            }
        }
    }
}
