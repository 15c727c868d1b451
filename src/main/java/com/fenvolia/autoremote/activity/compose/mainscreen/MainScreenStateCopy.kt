package com.fenvolia.autoremote.activity.compose.mainscreen

import app.mainscreen.MainScreenState

fun MainScreenState() = MainScreenState(false, "", null, false, null, false, false, 127, null)

fun MainScreenState.copy(
    isLoading: Boolean = this.isLoading, urlText: String = this.urlText, qrCodeUrl: String? = this.qrCodeUrl,
    showInstructions: Boolean = this.showInstructions, error: String? = this.error,
    showNameDialog: Boolean = this.showNameDialog, showPermissionCard: Boolean = this.showPermissionCard
) = copy(isLoading, urlText, qrCodeUrl, showInstructions, error, showNameDialog, showPermissionCard)
