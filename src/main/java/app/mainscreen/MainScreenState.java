/*
 * Holds one immutable snapshot of the main screen: a loading flag, the URL text, an optional QR
 * code URL, an optional error, and flags for the instructions, the name dialog and the permission
 * card. A change is made by building a new instance with copy, or with copy$default, whose bit
 * mask keeps chosen fields from the current state. equals, hashCode and toString all cover the
 * same seven fields. So states built from equal values compare equal, hash the same and print the
 * same.
 */
package app.mainscreen;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MainScreenState {
    /**
     * error and qrCodeUrl may be null, and equals and hashCode handle both. urlText is hashed
     * without a null check, so hashCode needs it non-null.
     */
    private final String error;
    private final boolean isLoading;
    private final String qrCodeUrl;
    private final boolean showInstructions;
    private final boolean showNameDialog;
    private final boolean showPermissionCard;
    private final String urlText;

    // Each bit set in mask keeps the current value of that field instead of the given one.
    public static MainScreenState copy$default(MainScreenState mainScreenState, boolean isLoading, String urlText, String qrCodeUrl, boolean showInstructions, String error, boolean showNameDialog, boolean showPermissionCard, int mask, Object marker) {
        // Example: mask 3 keeps isLoading and urlText from the current state and takes the other
        // five fields from the arguments. Mask 0 uses every argument. The marker is never read.
        if ((mask & 1) != 0) {
            isLoading = mainScreenState.isLoading;
        }
        if ((mask & 2) != 0) {
            urlText = mainScreenState.urlText;
        }
        if ((mask & 4) != 0) {
            qrCodeUrl = mainScreenState.qrCodeUrl;
        }
        if ((mask & 8) != 0) {
            showInstructions = mainScreenState.showInstructions;
        }
        if ((mask & 16) != 0) {
            error = mainScreenState.error;
        }
        if ((mask & 32) != 0) {
            showNameDialog = mainScreenState.showNameDialog;
        }
        if ((mask & 64) != 0) {
            showPermissionCard = mainScreenState.showPermissionCard;
        }
        return mainScreenState.copy(isLoading, urlText, qrCodeUrl, showInstructions, error, showNameDialog, showPermissionCard);
    }

    /**
     * Builds a new instance from all seven arguments alone, without reading the receiver's own
     * fields.
     */
    public final MainScreenState copy(boolean isLoading, String urlText, String qrCodeUrl, boolean showInstructions, String error, boolean showNameDialog, boolean showPermissionCard) {
        return new MainScreenState(isLoading, urlText, qrCodeUrl, showInstructions, error, showNameDialog, showPermissionCard);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MainScreenState)) {
            return false;
        }
        MainScreenState mainScreenState = (MainScreenState) other;
        // Intrinsics.areEqual treats two nulls as equal, so two states that both lack an error or
        // a QR code URL compare equal on those fields.
        return this.isLoading == mainScreenState.isLoading && Intrinsics.areEqual(this.urlText, mainScreenState.urlText) && Intrinsics.areEqual(this.qrCodeUrl, mainScreenState.qrCodeUrl) && this.showInstructions == mainScreenState.showInstructions && Intrinsics.areEqual(this.error, mainScreenState.error) && this.showNameDialog == mainScreenState.showNameDialog && this.showPermissionCard == mainScreenState.showPermissionCard;
    }

    @Override
    public int hashCode() {
        // Fields are combined with the factor 31 in the same order as in equals. Boolean.hashCode
        // gives 1231 for true and 1237 for false. So isLoading true starts the chain at 1231 * 31
        // = 38161 before urlText's hash is added.
        int hash = ((Boolean.hashCode(this.isLoading) * 31) + this.urlText.hashCode()) * 31;
        String qrCodeUrl = this.qrCodeUrl;
        // A null qrCodeUrl or error adds 0 in its place.
        int hash2 = (((hash + (qrCodeUrl == null ? 0 : qrCodeUrl.hashCode())) * 31) + Boolean.hashCode(this.showInstructions)) * 31;
        String error = this.error;
        return ((((hash2 + (error != null ? error.hashCode() : 0)) * 31) + Boolean.hashCode(this.showNameDialog)) * 31) + Boolean.hashCode(this.showPermissionCard);
    }

    @Override
    public String toString() {
        return "MainScreenState(isLoading=" + this.isLoading + ", urlText=" + this.urlText + ", qrCodeUrl=" + this.qrCodeUrl + ", showInstructions=" + this.showInstructions + ", error=" + this.error + ", showNameDialog=" + this.showNameDialog + ", showPermissionCard=" + this.showPermissionCard + ")";
    }

    public MainScreenState(boolean isLoading, String urlText, String qrCodeUrl, boolean showInstructions, String error, boolean showNameDialog, boolean showPermissionCard) {
        this.isLoading = isLoading;
        this.urlText = urlText;
        this.qrCodeUrl = qrCodeUrl;
        this.showInstructions = showInstructions;
        this.error = error;
        this.showNameDialog = showNameDialog;
        this.showPermissionCard = showPermissionCard;
    }

    /**
     * Unlike in copy$default, a set bit here selects a fixed default rather than a current value.
     * Example: mask 127 gives isLoading true, urlText Getting url..., qrCodeUrl and error null,
     * and all three show flags false. The marker is never read.
     */
    public MainScreenState(boolean isLoading, String urlText, String qrCodeUrl, boolean showInstructions, String error, boolean showNameDialog, boolean showPermissionCard, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? true : isLoading, (mask & 2) != 0 ? "Getting url..." : urlText, (mask & 4) != 0 ? null : qrCodeUrl, (mask & 8) != 0 ? false : showInstructions, (mask & 16) != 0 ? null : error, (mask & 32) != 0 ? false : showNameDialog, (mask & 64) != 0 ? false : showPermissionCard);
    }

    public final boolean isLoading() {
        return this.isLoading;
    }

    public final String getUrlText() {
        return this.urlText;
    }

    public final String getQrCodeUrl() {
        return this.qrCodeUrl;
    }

    public final boolean getShowInstructions() {
        return this.showInstructions;
    }

    public final String getError() {
        return this.error;
    }

    public final boolean getShowNameDialog() {
        return this.showNameDialog;
    }

    public final boolean getShowPermissionCard() {
        return this.showPermissionCard;
    }
}
