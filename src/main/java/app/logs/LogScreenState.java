/*
 * Holds a snapshot of the log screen in final fields: the category list with the selected index,
 * the shown log entries, and four flags for loading, the clear confirmation, and whether logs and
 * system logs are enabled. Changes are made by building a new instance through copy or
 * copy$default, which keep the fields they are not asked to change. equals and hashCode cover all
 * seven fields, so two snapshots with the same content match. A mask-taking constructor supplies
 * defaults for omitted arguments.
 */
package app.logs;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LogScreenState {
    /**
     * The lists are stored as given, not copied, so changes to them elsewhere show through this
     * state.
     */
    private final List categories;
    /**
     * Not checked against the size of categories; the defaults pair 0 with an empty list.
     */
    private final int selectedCategoryIndex;
    private final List logs;
    private final boolean isLoading;
    private final boolean showClearConfirmation;
    private final boolean logsEnabled;
    private final boolean systemLogsEnabled;

    public LogScreenState(List categories, int selectedCategoryIndex, List logs, boolean isLoading, boolean showClearConfirmation, boolean logsEnabled, boolean systemLogsEnabled) {
        // Only the two lists are null-checked; a null list throws NullPointerException before any
        // field is set.
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(logs, "logs");
        this.categories = categories;
        this.selectedCategoryIndex = selectedCategoryIndex;
        this.logs = logs;
        this.isLoading = isLoading;
        this.showClearConfirmation = showClearConfirmation;
        this.logsEnabled = logsEnabled;
        this.systemLogsEnabled = systemLogsEnabled;
    }

    public final List getCategories() {
        return this.categories;
    }

    public final int getSelectedCategoryIndex() {
        return this.selectedCategoryIndex;
    }

    public final List getLogs() {
        return this.logs;
    }

    public final boolean isLoading() {
        return this.isLoading;
    }

    public final boolean isShowClearConfirmation() {
        return this.showClearConfirmation;
    }

    public final boolean isLogsEnabled() {
        return this.logsEnabled;
    }

    public final boolean isSystemLogsEnabled() {
        return this.systemLogsEnabled;
    }

    /**
     * Always returns a new instance, even when every argument equals the current value.
     */
    public final LogScreenState copy(List categories, int selectedCategoryIndex, List logs, boolean isLoading, boolean showClearConfirmation, boolean logsEnabled, boolean systemLogsEnabled) {
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(logs, "logs");
        return new LogScreenState(categories, selectedCategoryIndex, logs, isLoading, showClearConfirmation, logsEnabled, systemLogsEnabled);
    }

    // Each set bit in mask keeps the current value of the matching field instead of the argument.
    public static LogScreenState copy$default(LogScreenState logScreenState, List categories, int selectedCategoryIndex, List logs, boolean isLoading, boolean showClearConfirmation, boolean logsEnabled, boolean systemLogsEnabled, int mask, Object obj) {
        // Example: with mask 119 (every bit but 8), only isLoading comes from the argument, so
        // copy$default(s, null, 0, null, false, false, false, false, 119, null) returns s with
        // isLoading false, and the null lists are replaced before copy checks them.
        if ((mask & 1) != 0) {
            categories = logScreenState.categories;
        }
        if ((mask & 2) != 0) {
            selectedCategoryIndex = logScreenState.selectedCategoryIndex;
        }
        if ((mask & 4) != 0) {
            logs = logScreenState.logs;
        }
        if ((mask & 8) != 0) {
            isLoading = logScreenState.isLoading;
        }
        if ((mask & 16) != 0) {
            showClearConfirmation = logScreenState.showClearConfirmation;
        }
        if ((mask & 32) != 0) {
            logsEnabled = logScreenState.logsEnabled;
        }
        if ((mask & 64) != 0) {
            systemLogsEnabled = logScreenState.systemLogsEnabled;
        }
        // If bit 1 or bit 4 is clear and the matching list argument is null, copy throws.
        return logScreenState.copy(categories, selectedCategoryIndex, logs, isLoading, showClearConfirmation, logsEnabled, systemLogsEnabled);
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LogScreenState)) {
            return false;
        }
        LogScreenState other = (LogScreenState) object;
        // Lists compare with their own equals, so two distinct list objects holding equal elements
        // in the same order still match.
        if (!Intrinsics.areEqual(this.categories, other.categories)) {
            return false;
        }
        if (this.selectedCategoryIndex != other.selectedCategoryIndex) {
            return false;
        }
        if (!Intrinsics.areEqual(this.logs, other.logs)) {
            return false;
        }
        if (this.isLoading != other.isLoading) {
            return false;
        }
        if (this.showClearConfirmation != other.showClearConfirmation) {
            return false;
        }
        if (this.logsEnabled != other.logsEnabled) {
            return false;
        }
        return this.systemLogsEnabled == other.systemLogsEnabled;
    }

    public int hashCode() {
        // Folds the same seven fields that equals checks, each step multiplying by 31, so equal
        // states hash equally.
        return (((((((((((this.categories.hashCode() * 31) + Integer.hashCode(this.selectedCategoryIndex)) * 31) + this.logs.hashCode()) * 31) + Boolean.hashCode(this.isLoading)) * 31) + Boolean.hashCode(this.showClearConfirmation)) * 31) + Boolean.hashCode(this.logsEnabled)) * 31) + Boolean.hashCode(this.systemLogsEnabled);
    }

    public String toString() {
        List categories = this.categories;
        int selectedCategoryIndex = this.selectedCategoryIndex;
        List logs = this.logs;
        boolean isLoading = this.isLoading;
        boolean showClearConfirmation = this.showClearConfirmation;
        boolean logsEnabled = this.logsEnabled;
        boolean systemLogsEnabled = this.systemLogsEnabled;
        // Output reads like LogScreenState(categories=[], selectedCategoryIndex=0, logs=[],
        // isLoading=true, showClearConfirmation=false, logsEnabled=true, systemLogsEnabled=false).
        return "LogScreenState(categories=" + categories + ", selectedCategoryIndex=" + selectedCategoryIndex + ", logs=" + logs + ", isLoading=" + isLoading + ", showClearConfirmation=" + showClearConfirmation + ", logsEnabled=" + logsEnabled + ", systemLogsEnabled=" + systemLogsEnabled + ")";
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public LogScreenState(List categories, int selectedCategoryIndex, List logs, boolean isLoading, boolean showClearConfirmation, boolean logsEnabled, boolean systemLogsEnabled, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 65 (bits 1 and 64) gives an empty categories list and systemLogsEnabled
        // false and keeps the other arguments; mask 127 yields empty lists, index 0, isLoading
        // true, no confirmation, logs enabled and system logs off.
        this((mask & 1) != 0 ? CollectionsKt.emptyList() : categories, (mask & 2) != 0 ? 0 : selectedCategoryIndex, (mask & 4) != 0 ? CollectionsKt.emptyList() : logs, (mask & 8) != 0 ? true : isLoading, (mask & 16) != 0 ? false : showClearConfirmation, (mask & 32) != 0 ? true : logsEnabled, (mask & 64) != 0 ? false : systemLogsEnabled);
    }
}
