/*
 * Holds an immutable snapshot of the devices screen: the device list, four nullable device ids,
 * three dialog or progress flags, Wi-Fi scan progress and maximum, context menu options, and a
 * backup restore status. To change it, build a new instance with copy or copy$default;
 * copy$default uses a bit mask to choose, field by field, between the current value and a new one.
 * The mask constructor fills in defaults the same way, and the no-argument constructor calls it
 * with every bit set. equals, hashCode and toString all cover the thirteen fields in constructor
 * order.
 */
package com.fenvolia.autoremote.activity.compose.devices;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.devices.ui.DeviceContextOption;
import app.devices.ui.DeviceUiModel;

public final class DevicesScreenState {
    /**
     * Never null, and defaults to RestoreState.Idle.INSTANCE.
     */
    private final RestoreState backupRestoreState;
    /**
     * This field and the other three device-id fields may be null and are null by default; equals
     * treats two nulls as equal, and hashCode counts a null as 0.
     */
    private final String contextMenuDeviceId;
    /**
     * A raw List that getContextMenuOptions hands out as List of DeviceContextOption; it must not
     * be null and defaults to an empty list.
     */
    private final List contextMenuOptions;
    /**
     * A raw List that getDevices hands out as List of DeviceUiModel; the constructor rejects null,
     * and the default is an empty list.
     */
    private final List devices;
    /**
     * Defaults to true, so a state built with defaults starts with isLoading set.
     */
    private final boolean isLoading;
    private final String linuxSettingsDeviceId;
    private final String renameDialogDeviceId;
    private final String sendMessageDialogDeviceId;
    private final boolean showAddDeviceDialog;
    private final boolean showGoogleDriveSignIn;
    private final boolean showWifiScanProgress;
    /**
     * Defaults to 100, while wifiScanProgress defaults to 0, so the default state reads as 0 of
     * 100.
     */
    private final int wifiScanMax;
    private final int wifiScanProgress;

    public DevicesScreenState(boolean isLoading, List devices, String renameDialogDeviceId, String sendMessageDialogDeviceId, String contextMenuDeviceId, String linuxSettingsDeviceId, boolean showAddDeviceDialog, boolean showWifiScanProgress, boolean showGoogleDriveSignIn, int wifiScanProgress, int wifiScanMax, List contextMenuOptions, RestoreState backupRestoreState) {
        // Kotlin's parameter checks throw NullPointerException naming devices, contextMenuOptions
        // or backupRestoreState when one of them is null; the four id strings may be null.
        Intrinsics.checkNotNullParameter(devices, "devices");
        Intrinsics.checkNotNullParameter(contextMenuOptions, "contextMenuOptions");
        Intrinsics.checkNotNullParameter(backupRestoreState, "backupRestoreState");
        this.isLoading = isLoading;
        this.devices = devices;
        this.renameDialogDeviceId = renameDialogDeviceId;
        this.sendMessageDialogDeviceId = sendMessageDialogDeviceId;
        this.contextMenuDeviceId = contextMenuDeviceId;
        this.linuxSettingsDeviceId = linuxSettingsDeviceId;
        this.showAddDeviceDialog = showAddDeviceDialog;
        this.showWifiScanProgress = showWifiScanProgress;
        this.showGoogleDriveSignIn = showGoogleDriveSignIn;
        this.wifiScanProgress = wifiScanProgress;
        this.wifiScanMax = wifiScanMax;
        this.contextMenuOptions = contextMenuOptions;
        this.backupRestoreState = backupRestoreState;
    }

    // Copies the state, keeping the current value of every field whose bit is set in the mask.
    public static DevicesScreenState copy$default(DevicesScreenState state, boolean isLoading, List devices, String renameDialogDeviceId, String sendMessageDialogDeviceId, String contextMenuDeviceId, String linuxSettingsDeviceId, boolean showAddDeviceDialog, boolean showWifiScanProgress, boolean showGoogleDriveSignIn, int wifiScanProgress, int wifiScanMax, List contextMenuOptions, RestoreState backupRestoreState, int mask, Object marker) {
        // A set bit keeps the field from state, and a clear bit takes the argument. Example: to
        // change only isLoading, pass mask 8190 (all thirteen bits except bit 1). Bit 1 is clear,
        // so the new isLoading is used, and every other field comes from state. The marker
        // argument is ignored.
        return state.copy((mask & 1) != 0 ? state.isLoading : isLoading, (mask & 2) != 0 ? state.devices : devices, (mask & 4) != 0 ? state.renameDialogDeviceId : renameDialogDeviceId, (mask & 8) != 0 ? state.sendMessageDialogDeviceId : sendMessageDialogDeviceId, (mask & 16) != 0 ? state.contextMenuDeviceId : contextMenuDeviceId, (mask & 32) != 0 ? state.linuxSettingsDeviceId : linuxSettingsDeviceId, (mask & 64) != 0 ? state.showAddDeviceDialog : showAddDeviceDialog, (mask & 128) != 0 ? state.showWifiScanProgress : showWifiScanProgress, (mask & 256) != 0 ? state.showGoogleDriveSignIn : showGoogleDriveSignIn, (mask & 512) != 0 ? state.wifiScanProgress : wifiScanProgress, (mask & 1024) != 0 ? state.wifiScanMax : wifiScanMax, (mask & 2048) != 0 ? state.contextMenuOptions : contextMenuOptions, (mask & 4096) != 0 ? state.backupRestoreState : backupRestoreState);
    }

    /**
     * Runs the same null checks again and always returns a new instance, even when every value
     * matches the current one.
     */
    public final DevicesScreenState copy(boolean isLoading, List devices, String renameDialogDeviceId, String sendMessageDialogDeviceId, String contextMenuDeviceId, String linuxSettingsDeviceId, boolean showAddDeviceDialog, boolean showWifiScanProgress, boolean showGoogleDriveSignIn, int wifiScanProgress, int wifiScanMax, List contextMenuOptions, RestoreState backupRestoreState) {
        Intrinsics.checkNotNullParameter(devices, "devices");
        Intrinsics.checkNotNullParameter(contextMenuOptions, "contextMenuOptions");
        Intrinsics.checkNotNullParameter(backupRestoreState, "backupRestoreState");
        return new DevicesScreenState(isLoading, devices, renameDialogDeviceId, sendMessageDialogDeviceId, contextMenuDeviceId, linuxSettingsDeviceId, showAddDeviceDialog, showWifiScanProgress, showGoogleDriveSignIn, wifiScanProgress, wifiScanMax, contextMenuOptions, backupRestoreState);
    }

    public final RestoreState getBackupRestoreState() {
        return this.backupRestoreState;
    }

    public final String getContextMenuDeviceId() {
        return this.contextMenuDeviceId;
    }

    /**
     * The raw list is returned under an unchecked element type; the elements themselves are not
     * checked here.
     */
    public final List<DeviceContextOption> getContextMenuOptions() {
        return this.contextMenuOptions;
    }

    public final List<DeviceUiModel> getDevices() {
        return this.devices;
    }

    public final String getLinuxSettingsDeviceId() {
        return this.linuxSettingsDeviceId;
    }

    public final String getRenameDialogDeviceId() {
        return this.renameDialogDeviceId;
    }

    public final String getSendMessageDialogDeviceId() {
        return this.sendMessageDialogDeviceId;
    }

    public final boolean getShowAddDeviceDialog() {
        return this.showAddDeviceDialog;
    }

    public final boolean getShowGoogleDriveSignIn() {
        return this.showGoogleDriveSignIn;
    }

    public final boolean getShowWifiScanProgress() {
        return this.showWifiScanProgress;
    }

    public final int getWifiScanMax() {
        return this.wifiScanMax;
    }

    public final int getWifiScanProgress() {
        return this.wifiScanProgress;
    }

    public final boolean isLoading() {
        return this.isLoading;
    }

    public DevicesScreenState() {
        // 8191 sets all thirteen bits (2^13 - 1), so every null, false or zero passed here is
        // replaced by its default.
        this(false, null, null, null, null, null, false, false, false, 0, 0, null, null, 8191, null);
    }

    // Uses the default value for every parameter whose bit is set in the mask.
    public DevicesScreenState(boolean isLoading, List devices, String renameDialogDeviceId, String sendMessageDialogDeviceId, String contextMenuDeviceId, String linuxSettingsDeviceId, boolean showAddDeviceDialog, boolean showWifiScanProgress, boolean showGoogleDriveSignIn, int wifiScanProgress, int wifiScanMax, List contextMenuOptions, RestoreState backupRestoreState, int mask, DefaultConstructorMarker marker) {
        // Bit defaults: 1 sets isLoading true; 2 and 2048 give empty lists; 4, 8, 16 and 32 give
        // null ids; 64, 128 and 256 give false; 512 gives progress 0; 1024 gives max 100; 4096
        // gives Idle. Example: mask 1024 with wifiScanMax 0 produces a max of 100.
        this((mask & 1) != 0 ? true : isLoading, (mask & 2) != 0 ? CollectionsKt.emptyList() : devices, (mask & 4) != 0 ? null : renameDialogDeviceId, (mask & 8) != 0 ? null : sendMessageDialogDeviceId, (mask & 16) != 0 ? null : contextMenuDeviceId, (mask & 32) != 0 ? null : linuxSettingsDeviceId, (mask & 64) != 0 ? false : showAddDeviceDialog, (mask & 128) != 0 ? false : showWifiScanProgress, (mask & 256) != 0 ? false : showGoogleDriveSignIn, (mask & 512) != 0 ? 0 : wifiScanProgress, (mask & 1024) != 0 ? 100 : wifiScanMax, (mask & 2048) != 0 ? CollectionsKt.emptyList() : contextMenuOptions, (mask & 4096) != 0 ? RestoreState.Idle.INSTANCE : backupRestoreState);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DevicesScreenState)) {
            return false;
        }
        DevicesScreenState devicesScreenState = (DevicesScreenState) obj;
        // Fields are compared in constructor order, returning at the first mismatch;
        // Intrinsics.areEqual counts two nulls as equal and otherwise uses equals.
        if (this.isLoading != devicesScreenState.isLoading) {
            return false;
        }
        if (!Intrinsics.areEqual(this.devices, devicesScreenState.devices)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.renameDialogDeviceId, devicesScreenState.renameDialogDeviceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sendMessageDialogDeviceId, devicesScreenState.sendMessageDialogDeviceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contextMenuDeviceId, devicesScreenState.contextMenuDeviceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.linuxSettingsDeviceId, devicesScreenState.linuxSettingsDeviceId)) {
            return false;
        }
        if (this.showAddDeviceDialog != devicesScreenState.showAddDeviceDialog) {
            return false;
        }
        if (this.showWifiScanProgress != devicesScreenState.showWifiScanProgress) {
            return false;
        }
        if (this.showGoogleDriveSignIn != devicesScreenState.showGoogleDriveSignIn) {
            return false;
        }
        if (this.wifiScanProgress != devicesScreenState.wifiScanProgress) {
            return false;
        }
        if (this.wifiScanMax != devicesScreenState.wifiScanMax) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contextMenuOptions, devicesScreenState.contextMenuOptions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.backupRestoreState, devicesScreenState.backupRestoreState)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A multiply-by-31 chain over every field, in the order equals checks them. Nulls add 0
        // and ints add their own value; for example, a wifiScanProgress of 5 adds 5 before the
        // next multiply. Overflow wraps, as Java int arithmetic does.
        int hashCode = ((Boolean.hashCode(this.isLoading) * 31) + this.devices.hashCode()) * 31;
        String renameId = this.renameDialogDeviceId;
        int hashCode2 = (hashCode + (renameId == null ? 0 : renameId.hashCode())) * 31;
        String sendMessageId = this.sendMessageDialogDeviceId;
        int hashCode3 = (hashCode2 + (sendMessageId == null ? 0 : sendMessageId.hashCode())) * 31;
        String contextMenuId = this.contextMenuDeviceId;
        int hashCode4 = (hashCode3 + (contextMenuId == null ? 0 : contextMenuId.hashCode())) * 31;
        String linuxSettingsId = this.linuxSettingsDeviceId;
        return ((((((((((((((hashCode4 + (linuxSettingsId != null ? linuxSettingsId.hashCode() : 0)) * 31) + Boolean.hashCode(this.showAddDeviceDialog)) * 31) + Boolean.hashCode(this.showWifiScanProgress)) * 31) + Boolean.hashCode(this.showGoogleDriveSignIn)) * 31) + this.wifiScanProgress) * 31) + this.wifiScanMax) * 31) + this.contextMenuOptions.hashCode()) * 31) + this.backupRestoreState.hashCode();
    }

    public String toString() {
        boolean loading = this.isLoading;
        List deviceList = this.devices;
        String renameId = this.renameDialogDeviceId;
        String sendMessageId = this.sendMessageDialogDeviceId;
        String contextMenuId = this.contextMenuDeviceId;
        String linuxSettingsId = this.linuxSettingsDeviceId;
        boolean addDeviceDialog = this.showAddDeviceDialog;
        boolean wifiScanShown = this.showWifiScanProgress;
        boolean googleDriveSignIn = this.showGoogleDriveSignIn;
        int progress = this.wifiScanProgress;
        int max = this.wifiScanMax;
        List options = this.contextMenuOptions;
        RestoreState restoreState = this.backupRestoreState;
        // Prints every field by name, using the toString of each list and of the RestoreState.
        return "DevicesScreenState(isLoading=" + loading + ", devices=" + deviceList + ", renameDialogDeviceId=" + renameId + ", sendMessageDialogDeviceId=" + sendMessageId + ", contextMenuDeviceId=" + contextMenuId + ", linuxSettingsDeviceId=" + linuxSettingsId + ", showAddDeviceDialog=" + addDeviceDialog + ", showWifiScanProgress=" + wifiScanShown + ", showGoogleDriveSignIn=" + googleDriveSignIn + ", wifiScanProgress=" + progress + ", wifiScanMax=" + max + ", contextMenuOptions=" + options + ", backupRestoreState=" + restoreState + ")";
    }
}
