/*
 * Holds three cached composable lambdas that nest into the log screen: scaffoldLambda wraps
 * contentLambda in ThemeKt.AppTheme, contentLambda passes dividerLambda to LogSurface, and
 * dividerLambda calls LogScreen. Only the outermost lambda is exposed, through getScaffoldLambda,
 * so a caller gets the whole chain from one entry point. Each body first asks the composer whether
 * it must run before doing any work.
 */
package app.logs;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.SurfaceKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import theme.ThemeKt;

public final class LogActivitySingletons {
    public static final LogActivitySingletons INSTANCE = new LogActivitySingletons();
    /**
     * Static fields are assigned in declaration order at class load, before any body can run, so
     * the later reads of these fields from scaffoldContent and surfaceContent never see null. Each
     * numeric key here reappears as the trace key in its body.
     */
    private static Function2 dividerLambda = ComposableLambdaKt.composableLambdaInstance(-1140715196, false, (Function2) (given0, given1) -> logScreenContent((Composer) given0, (Integer) given1));
    private static Function2 contentLambda = ComposableLambdaKt.composableLambdaInstance(-243898455, false, (Function2) (given0, given1) -> surfaceContent((Composer) given0, (Integer) given1));
    private static Function2 scaffoldLambda = ComposableLambdaKt.composableLambdaInstance(1062909008, false, (Function2) (given0, given1) -> scaffoldContent((Composer) given0, (Integer) given1));

    public final Function2 getScaffoldLambda() {
        return scaffoldLambda;
    }

    // Bodies of the composable lambdas above; the trace calls only run while Compose tracing is on.
    private static final Unit scaffoldContent(Composer composer, int changed) {
        // The first argument is true unless the low two bits of changed are exactly 2, e.g. 3 & 3
        // = 3 gives true and 2 & 3 = 2 gives false; bit 0 is passed on as the second argument.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1062909008, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogActivityKt.lambda$1062909008.<anonymous> (LogActivity.kt:21)");
            }
            // AppTheme receives contentLambda, so the surface and the screen inside it are
            // composed within the theme.
            ThemeKt.AppTheme(false, false, contentLambda, composer, 384, 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit logScreenContent(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1140715196, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogActivityKt.lambda$-1140715196.<anonymous> (LogActivity.kt:26)");
            }
            // LogScreen is given null for its first argument.
            LogComposablesKt.LogScreen(null, composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit surfaceContent(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-243898455, changed, -1, "com.fenvolia.autoremote.activity.compose.logs.ComposableSingletons$LogActivityKt.lambda$-243898455.<anonymous> (LogActivity.kt:22)");
            }
            // Hands dividerLambda to LogSurface, so LogScreen ends up inside that surface.
            LogComposablesKt.LogSurface(dividerLambda, composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
