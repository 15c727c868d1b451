/*
 * Immutable view state for one registered device row. It holds the device record, an icon resource
 * id and a favourite mark. It also holds paired show and enabled flags for the Bt and Wifi
 * buttons, and show flags for the message and notification buttons. The constructor null-checks
 * only the device record and stores every flag exactly as given, with no checks between flags.
 * Equality and hashing cover all nine fields, so a change to any one flag gives an unequal model.
 */
package app.devices.ui;

import app.devices.RegisteredDevice;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceUiModel {
    /**
     * Device record that the row is built from. It must not be null, and equals compares it by
     * reference.
     */
    private final RegisteredDevice deviceDb;
    /**
     * Icon resource identifier, passed through untouched, with no validation here.
     */
    private final int iconResId;
    private final boolean favourite;
    /**
     * Each show flag is independent of its enabled partner: a model may be marked enabled while
     * hidden, and nothing reconciles the two.
     */
    private final boolean showBtButton;
    private final boolean btEnabled;
    private final boolean showWifiButton;
    private final boolean wifiEnabled;
    private final boolean showMessageButton;
    private final boolean showNotificationButton;

    public DeviceUiModel(
            RegisteredDevice deviceDb,
            int iconResId,
            boolean favourite,
            boolean showBtButton,
            boolean btEnabled,
            boolean showWifiButton,
            boolean wifiEnabled,
            boolean showMessageButton,
            boolean showNotificationButton
    ) {
        Intrinsics.checkNotNullParameter(deviceDb, "deviceDb");
        this.deviceDb = deviceDb;
        this.iconResId = iconResId;
        this.favourite = favourite;
        this.showBtButton = showBtButton;
        this.btEnabled = btEnabled;
        this.showWifiButton = showWifiButton;
        this.wifiEnabled = wifiEnabled;
        this.showMessageButton = showMessageButton;
        this.showNotificationButton = showNotificationButton;
    }

    public final RegisteredDevice getDeviceDb() {
        return deviceDb;
    }

    public final int getIconResId() {
        return iconResId;
    }

    public final boolean getShowBtButton() {
        return showBtButton;
    }

    public final boolean getShowMessageButton() {
        return showMessageButton;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (!(other instanceof DeviceUiModel)) return false;

        DeviceUiModel that = (DeviceUiModel)other;

        // Identity comparison: two models that wrap distinct but equal device records are unequal
        // even when every flag matches. hashCode still agrees with this, because one shared object
        // always yields one hash.
        if (deviceDb != that.deviceDb) return false;

        if (iconResId != that.iconResId) return false;

        if (favourite != that.favourite) return false;

        if (showBtButton != that.showBtButton) return false;

        if (btEnabled != that.btEnabled) return false;

        if (showWifiButton != that.showWifiButton) return false;

        if (wifiEnabled != that.wifiEnabled) return false;

        if (showMessageButton != that.showMessageButton) return false;

        return showNotificationButton == that.showNotificationButton;
    }

    public final boolean getShowNotificationButton() {
        return showNotificationButton;
    }

    public final boolean getShowWifiButton() {
        return showWifiButton;
    }

    public final boolean isBtEnabled() {
        return btEnabled;
    }

    public final boolean isFavourite() {
        return favourite;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, and Boolean.hashCode gives
        // 1231 for true and 1237 for false. Example: with device hash 0, icon 5 and favourite
        // false, the result is 5, then 5*31+1237 = 1392 before the next flag. Overflow wraps
        // silently.
        int result = deviceDb.hashCode();
        result = (result * 31) + iconResId;
        result = (result * 31) + Boolean.hashCode(favourite);
        result = (result * 31) + Boolean.hashCode(showBtButton);
        result = (result * 31) + Boolean.hashCode(btEnabled);
        result = (result * 31) + Boolean.hashCode(showWifiButton);
        result = (result * 31) + Boolean.hashCode(wifiEnabled);
        result = (result * 31) + Boolean.hashCode(showMessageButton);
        return (result * 31) + Boolean.hashCode(showNotificationButton);
    }

    public final boolean isWifiEnabled() {
        return wifiEnabled;
    }

    @Override
    public String toString() {
        // Copies the fields to locals before concatenating. The labels mirror the getter names,
        // with is-prefixes for the favourite and enabled flags.
        RegisteredDevice deviceDbLocal = deviceDb;
        int iconResIdLocal = iconResId;
        boolean favouriteLocal = favourite;
        boolean showBtButtonLocal = showBtButton;
        boolean btEnabledLocal = btEnabled;
        boolean showWifiButtonLocal = showWifiButton;
        boolean wifiEnabledLocal = wifiEnabled;
        boolean showMessageButtonLocal = showMessageButton;
        boolean showNotificationButtonLocal = showNotificationButton;
        return "DeviceUiModel(deviceDb=" + deviceDbLocal + ", iconResId=" + iconResIdLocal + ", isFavourite=" + favouriteLocal + ", showBtButton=" + showBtButtonLocal + ", isBtEnabled=" + btEnabledLocal + ", showWifiButton=" + showWifiButtonLocal + ", isWifiEnabled=" + wifiEnabledLocal + ", showMessageButton=" + showMessageButtonLocal + ", showNotificationButton=" + showNotificationButtonLocal + ")";
    }
}
