/*
 * Builds three composable lambdas once, when the class loads, and chains them together. The dialog
 * content wraps the card content in AppTheme. The card content draws a full-size surface styled
 * from the theme's color scheme, with the main screen content inside it. The main screen content
 * calls MainScreen. Only the dialog content has a getter, so callers can reach the other two only
 * through that chain. Each builder shares one pattern: check the changed bits, add a paired trace
 * when tracing is on, or else skip to the group end.
 */
package app.mainscreen;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import com.fenvolia.autoremote.activity.compose.mainscreen.MainScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.ThemeKt;

public final class MainScreenActivityComposables {
    /**
     * Shared instance through which callers reach getDialogContent.
     */
    public static final MainScreenActivityComposables instance = new MainScreenActivityComposables();
    /**
     * All three fields are private and only dialogContent has a getter. The builders below read
     * cardContent and mainScreenContent directly.
     */
    private static Function2 mainScreenContent;
    private static Function2 cardContent;
    private static Function2 dialogContent;

    static {
        // The builders read these fields when they run, not when the lambdas are created here. So
        // by the first composition all three fields are set, whatever order these lines appear in.
        mainScreenContent = ComposableLambdaKt.composableLambdaInstance(868129498, false, (Function2) (composer, changed) -> buildMainScreen((Composer) composer, (Integer) changed));
        cardContent = ComposableLambdaKt.composableLambdaInstance(-2113614657, false, (Function2) (composer, changed) -> buildIconButton((Composer) composer, (Integer) changed));
        dialogContent = ComposableLambdaKt.composableLambdaInstance(-1768734746, false, (Function2) (composer, changed) -> buildDialog((Composer) composer, (Integer) changed));
    }

    public final Function2 getDialogContent() {
        return dialogContent;
    }

    private static final Unit buildMainScreen(Composer composer, int changed) {
        // The body runs only when composer.shouldExecute accepts the changed bits; otherwise composer.skipToGroupEnd() runs
        // instead. All three builders share this guard.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // traceEventStart/End run only when isTraceInProgress() is true and always as a pair. Keep any added body code
            // between them.
            if (ComposerKt.isTraceInProgress()) {
                // The trace key equals the key passed to composableLambdaInstance for this lambda,
                // so change the two together.
                ComposerKt.traceEventStart(868129498, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenActivityKt.lambda$868129498.<anonymous> (MainScreenActivity.kt:24)");
            }
            // Calls MainScreen with null as its first argument and passes the same composer down.
            MainScreenKt.MainScreen(null, composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit buildDialog(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1768734746, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenActivityKt.lambda$-1768734746.<anonymous> (MainScreenActivity.kt:18)");
            }
            // Wraps cardContent in AppTheme with both booleans false, so the card and everything
            // under it are drawn as AppTheme's content.
            ThemeKt.AppTheme(false, false, cardContent, composer, 384, 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit buildIconButton(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2113614657, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenActivityKt.lambda$-2113614657.<anonymous> (MainScreenActivity.kt:20)");
            }
            int i = MaterialTheme.$stable;
            // Reads the color scheme during this composition, so the surface background follows
            // the active theme. fillMaxSize with fraction 1.0 gives the surface all of the
            // available space, and mainScreenContent becomes its content.
            ComposeCallsKt.surface(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), null, ComposeCallsKt.background(MaterialTheme.INSTANCE.getColorScheme(composer, i)), 0L, 0.0F, 0.0F, null, mainScreenContent, composer, 12582918, 122);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
