/*
 * Caches fourteen composable lambdas that each emit one fixed label or icon for the log screen's
 * buttons, dialogs and menus, and exposes each through a getter. Ten are Function2 bodies that
 * take only a composer and change flags; four are Function3 bodies that also receive a RowScope,
 * whose null check names a TextButton receiver. Every body follows one pattern: ask the composer
 * whether it must run, bracket the work with trace events while tracing is on, and otherwise skip
 * to the group end. Because the lambdas are created once at class load, callers reuse the same
 * instances across recompositions.
 */
package app.logs;

import androidx.compose.foundation.layout.RowScope;

import androidx.compose.material.icons.Icons;

import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import icons.ClearIcon;
import icons.MenuIcon;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

public final class LogComposables2 {
    /**
     * Only instance; the getters are instance methods, so callers reach the lambdas through
     * INSTANCE.
     */
    public static final LogComposables2 INSTANCE = new LogComposables2();
    /**
     * The Function3 fields wrap bodies whose first parameter is a RowScope; the Function2 fields
     * take only composer and flags. Each key passed to composableLambdaInstance reappears as the
     * trace key in its body.
     */
    private static Function3 yesText = ComposableLambdaKt.composableLambdaInstance(-1510480254, false, (Function3) (given0, given1, given2) -> yesButtonText((RowScope) given0, (Composer) given1, (Integer) given2));
    private static Function3 noText = ComposableLambdaKt.composableLambdaInstance(-1147013756, false, (Function3) (given0, given1, given2) -> noButtonText((RowScope) given0, (Composer) given1, (Integer) given2));
    /**
     * Initialized in declaration order during class load; no body reads another field of this
     * class, so the order carries no dependency.
     */
    private static Function2 clearLogsText = ComposableLambdaKt.composableLambdaInstance(-179288183, false, (Function2) (given0, given1) -> clearLogsText((Composer) given0, (Integer) given1));
    private static Function2 confirmText = ComposableLambdaKt.composableLambdaInstance(2445066, false, (Function2) (given0, given1) -> clearConfirmText((Composer) given0, (Integer) given1));
    private static Function3 shareText = ComposableLambdaKt.composableLambdaInstance(1619482219, false, (Function3) (given0, given1, given2) -> shareButtonText((RowScope) given0, (Composer) given1, (Integer) given2));
    private static Function3 clipboardText = ComposableLambdaKt.composableLambdaInstance(-1276531475, false, (Function3) (given0, given1, given2) -> clipboardButtonText((RowScope) given0, (Composer) given1, (Integer) given2));
    private static Function2 copyLogText = ComposableLambdaKt.composableLambdaInstance(994808242, false, (Function2) (given0, given1) -> copyLogLabel((Composer) given0, (Integer) given1));
    private static Function2 copyLogPromptText = ComposableLambdaKt.composableLambdaInstance(-453198605, false, (Function2) (given0, given1) -> copyLogPromptText((Composer) given0, (Integer) given1));
    private static Function2 logsText = ComposableLambdaKt.composableLambdaInstance(1984585590, false, (Function2) (given0, given1) -> logsLabel((Composer) given0, (Integer) given1));
    /**
     * Despite its name, this body draws the clear icon with the content description "Clear", not
     * text.
     */
    private static Function2 clearButtonText = ComposableLambdaKt.composableLambdaInstance(-908751613, false, (Function2) (given0, given1) -> clearButtonText((Composer) given0, (Integer) given1));
    /**
     * Like clearButtonText, this body shows the menu icon described as "Menu" rather than a text
     * label.
     */
    private static Function2 menuText = ComposableLambdaKt.composableLambdaInstance(1450620204, false, (Function2) (given0, given1) -> menuLabel((Composer) given0, (Integer) given1));
    private static Function2 systemLogsText = ComposableLambdaKt.composableLambdaInstance(-288997661, false, (Function2) (given0, given1) -> systemLogsText((Composer) given0, (Integer) given1));
    private static Function2 copyLogsText = ComposableLambdaKt.composableLambdaInstance(637757092, false, (Function2) (given0, given1) -> copyLogsLabel((Composer) given0, (Integer) given1));
    private static Function2 categoryText = ComposableLambdaKt.composableLambdaInstance(1033846893, false, (Function2) (given0, given1) -> categoryLabel((Composer) given0, (Integer) given1));

    /**
     * Each getter returns its static field directly, so repeated calls hand back the same lambda
     * instance.
     */
    public final Function2 getCategoryText() {
        return categoryText;
    }

    // Bodies of the composable lambdas above; the trace calls only run while Compose tracing is on.
    private static final Unit categoryLabel(Composer composer, int changed) {
        // Runs only when shouldExecute allows: the first argument is true unless the low two bits
        // of changed are exactly 2, e.g. 3 & 3 = 3 gives true and 6 & 3 = 2 gives false, and bit 0
        // is passed on as the second argument.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1033846893, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogComposablesKt.lambda$1033846893.<anonymous> (LogComposables.kt:194)");
            }
            TextKt.g("Category", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves this group's earlier output in place instead of emitting "Category"
            // again.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the "Clear Logs" text lambda; getClearButtonText returns the clear icon lambda
     * instead.
     */
    public final Function2 getClearLogsText() {
        return clearLogsText;
    }

    /**
     * Returns an icon lambda despite the Text suffix in its name.
     */
    public final Function2 getMenuText() {
        return menuText;
    }

    private static final Unit menuLabel(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1450620204, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogComposablesKt.lambda$1450620204.<anonymous> (LogComposables.kt:133)");
            }
            // MenuIcon.get receives the value of Icons.INSTANCE.a(), and its result goes to
            // IconKt.e together with the description "Menu".
            IconKt.e(MenuIcon.get(Icons.INSTANCE.a()), "Menu", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLogsText() {
        return logsText;
    }

    private static final Unit shareButtonText(RowScope rowScope, Composer composer, int changed) {
        // Throws NullPointerException for a null RowScope before any composer work; the name in
        // the message is the TextButton receiver.
        Intrinsics.checkNotNullParameter(rowScope, "$this$TextButton");
        // Mask 17 tests only bit 0 and bit 4, so the RowScope bits in between never affect the
        // result: changed = 16 or 20 both give 16 and a false first argument, while changed = 0
        // gives 0, which is true.
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1619482219, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogComposablesKt.lambda$1619482219.<anonymous> (LogComposables.kt:104)");
            }
            TextKt.g("Share", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function3 getShareText() {
        return shareText;
    }

    /**
     * Same shape as categoryLabel; only the key and the emitted "Logs" string differ.
     */
    private static final Unit logsLabel(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1984585590, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogComposablesKt.lambda$1984585590.<anonymous> (LogComposables.kt:127)");
            }
            TextKt.g("Logs", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getConfirmText() {
        return confirmText;
    }

    /**
     * Emits a whole question sentence in one string, unlike the short labels around it.
     */
    private static final Unit clearConfirmText(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2445066, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogComposablesKt.lambda$2445066.<anonymous> (LogComposables.kt:84)");
            }
            TextKt.g("Are you sure you want to delete all logs?", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getCopyLogsText() {
        return copyLogsText;
    }

    /**
     * Emits the plural "Copy Logs"; copyLogLabel emits the singular "Copy Log", so the two fields
     * are not interchangeable.
     */
    private static final Unit copyLogsLabel(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(637757092, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogComposablesKt.lambda$637757092.<anonymous> (LogComposables.kt:154)");
            }
            TextKt.g("Copy Logs", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getCopyLogText() {
        return copyLogText;
    }

    /**
     * Singular label, distinct from the plural one in copyLogsLabel.
     */
    private static final Unit copyLogLabel(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(994808242, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogComposablesKt.lambda$994808242.<anonymous> (LogComposables.kt:98)");
            }
            TextKt.g("Copy Log", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function3 getNoText() {
        return noText;
    }

    /**
     * Same receiver check and 17/16 mask test as shareButtonText; emits "No".
     */
    private static final Unit noButtonText(RowScope rowScope, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(rowScope, "$this$TextButton");
        // changed = 17 gives 17, not 16, so a set bit 0 always makes the first argument true.
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1147013756, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogComposablesKt.lambda$-1147013756.<anonymous> (LogComposables.kt:89)");
            }
            TextKt.g("No", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function3 getClipboardText() {
        return clipboardText;
    }

    /**
     * Emits "Clipboard"; same RowScope check and 17/16 mask test as the other button bodies.
     */
    private static final Unit clipboardButtonText(RowScope rowScope, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(rowScope, "$this$TextButton");
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1276531475, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogComposablesKt.lambda$-1276531475.<anonymous> (LogComposables.kt:110)");
            }
            TextKt.g("Clipboard", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Hands out the Function3 lambda; callers must supply a non-null RowScope first, or the body
     * throws.
     */
    public final Function3 getYesText() {
        return yesText;
    }

    /**
     * Emits "Yes"; same RowScope check and bit test as the other button bodies.
     */
    private static final Unit yesButtonText(RowScope rowScope, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(rowScope, "$this$TextButton");
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1510480254, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogComposablesKt.lambda$-1510480254.<anonymous> (LogComposables.kt:86)");
            }
            TextKt.g("Yes", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Shares its name with the field that holds its lambda; Java keeps field and method names
     * apart, so the call with composer and flags in the field initializer resolves to this method.
     */
    private static final Unit clearLogsText(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-179288183, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogComposablesKt.lambda$-179288183.<anonymous> (LogComposables.kt:83)");
            }
            TextKt.g("Clear Logs", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getSystemLogsText() {
        return systemLogsText;
    }

    /**
     * Another method that shares its name with its field; that field's lambda calls this body.
     */
    private static final Unit systemLogsText(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-288997661, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogComposablesKt.lambda$-288997661.<anonymous> (LogComposables.kt:141)");
            }
            TextKt.g("System Logs", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getCopyLogPromptText() {
        return copyLogPromptText;
    }

    /**
     * Emits the question offering clipboard or share; the two button labels for those choices are
     * held in clipboardText and shareText.
     */
    private static final Unit copyLogPromptText(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-453198605, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogComposablesKt.lambda$-453198605.<anonymous> (LogComposables.kt:99)");
            }
            TextKt.g("Copy Log to clipboard or share it?", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the icon lambda described as "Clear", not a text label.
     */
    public final Function2 getClearButtonText() {
        return clearButtonText;
    }

    /**
     * IconKt.e receives the clear icon built from Icons.INSTANCE.a() and the description "Clear";
     * no text is emitted here.
     */
    private static final Unit clearButtonText(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-908751613, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogComposablesKt.lambda$-908751613.<anonymous> (LogComposables.kt:130)");
            }
            IconKt.e(ClearIcon.get(Icons.INSTANCE.a()), "Clear", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
