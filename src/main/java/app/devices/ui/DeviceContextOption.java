/*
 * Immutable value that pairs a device action with its display label. Equality, hashing and the
 * text form all derive from exactly those two fields.
 */
package app.devices.ui;

import com.fenvolia.autoremote.activity.compose.devices.DeviceAction;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceContextOption {
    private final DeviceAction action;
    private final String label;

    public DeviceContextOption(DeviceAction action, String label) {
        // Both arguments are checked up front, so the later equals and hashCode never meet a null
        // field.
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(label, "label");
        this.action = action;
        this.label = label;
    }

    public final DeviceAction getAction() {
        return action;
    }

    public final String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof DeviceContextOption)) {
            return false;
        }

        DeviceContextOption that = (DeviceContextOption) other;

        // Actions are compared with equals, not identity. For example, the same action with labels
        // "On" and "Off" passes this check and then fails at the label comparison.
        if (!Intrinsics.areEqual(action, that.action)) {
            return false;
        }

        return Intrinsics.areEqual(label, that.label);
    }

    @Override
    public int hashCode() {
        return (action.hashCode() * 31) + label.hashCode();
    }

    @Override
    public String toString() {
        DeviceAction actionLocal = action;
        String labelLocal = label;
        return "DeviceContextOption(action=" + actionLocal + ", label=" + labelLocal + ")";
    }
}
