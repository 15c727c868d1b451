/*
 * Builds the devices UI as a chain of three static composable lambdas, each created once and
 * shared. The lambda returned by getDeviceDialogLambda renders AppTheme. AppTheme's content draws
 * a full-size surface coloured from the current colour scheme, and that surface's content shows
 * DevicesScreen. Every render method uses the same guard: it either runs its body or skips its
 * group, and it brackets the body with trace events only while tracing is active.
 */
package app.devices.ui;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerKt;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.MaterialTheme;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.ui.Modifier;

import app.mainscreen.ComposeCallsKt;
import theme.ThemeKt;

import com.fenvolia.autoremote.activity.compose.devices.DevicesComposablesKt;

public final class DevicesActivityComposables {
    public static final DevicesActivityComposables instance = new DevicesActivityComposables();


    /**
     * The same integer key appears in the matching traceEventStart call, so change both together.
     */
    private static Function2 deviceSurfaceLambda = ComposableLambdaKt.composableLambdaInstance(
			-885837118,
			false,
			(Function2<Composer, Integer, Unit>) (composer, changed) -> {
				return deviceSurfaceContent(composer, changed);
			}
	);

    private static Function2 deviceButtonLambda = ComposableLambdaKt.composableLambdaInstance(
			467884861,
			false,
			(Function2<Composer, Integer, Unit>) (composer, changed) -> {
				return deviceButtonContent(composer, changed);
			}
	);

    private static Function2 deviceDialogLambda = ComposableLambdaKt.composableLambdaInstance(
			-1183158218,
			false,
			(Function2<Composer, Integer, Unit>) (composer, changed) -> {
				return deviceDialogContent(composer, changed);
			}
	);


    public static Unit deviceButtonContent(Composer composer, int changed) {
		return renderIconButton(composer, changed);
	}

    public static Unit deviceSurfaceContent(Composer composer, int changed) {
		return renderDeviceList(composer, changed);
	}

    public static Unit deviceDialogContent(Composer composer, int changed) {
		return renderSwitch(composer, changed);
	}

    private static final Unit renderIconButton(Composer composer, int changed) {
		// shouldExecute runs the body when the low two bits of changed are anything but 2.
		// Otherwise the composer may skip, and skipToGroupEnd keeps this group's earlier output.
		if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(
						467884861,
						changed,
						-1,
						"com.fenvolia.autoremote.activity.compose.devices.ComposableSingletons$DevicesActivityKt.lambda$467884861.<anonymous> (DevicesActivity.kt:19)"
				);
			}
			// Draws a surface that fills the maximum size. Its background comes from the colour
			// scheme in effect here, which is inside the AppTheme content. Its content is
			// deviceSurfaceLambda, which shows the device list.
			ComposeCallsKt.surface(
					SizeKt.fillMaxSize(Modifier.Companion, 1.0F),
					null,
					ComposeCallsKt.background(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)),
					0L,
					0.0F,
					0.0F,
					null,
					deviceSurfaceLambda,
					composer,
					12582918,
					122
			);

			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		} else {
			composer.skipToGroupEnd();
		}

		return Unit.INSTANCE;
	}

    private static final Unit renderSwitch(Composer composer, int changed) {
		if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(
						-1183158218,
						changed,
						-1,
						"com.fenvolia.autoremote.activity.compose.devices.ComposableSingletons$DevicesActivityKt.lambda$-1183158218.<anonymous> (DevicesActivity.kt:18)"
				);
			}
			// Despite the method name, this applies AppTheme with two false arguments and
			// deviceButtonLambda as content, so the surface is composed inside the theme.
			ThemeKt.AppTheme(
					false,
					false,
					deviceButtonLambda,
					composer,
					384,
					3
			);

			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		} else {
			composer.skipToGroupEnd();
		}

		return Unit.INSTANCE;
	}

    private static final Unit renderDeviceList(Composer composer, int changed) {
		if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(
						-885837118,
						changed,
						-1,
						"com.fenvolia.autoremote.activity.compose.devices.ComposableSingletons$DevicesActivityKt.lambda$-885837118.<anonymous> (DevicesActivity.kt:23)"
				);
			}
			// Innermost step of the chain: shows DevicesScreen with null as its first argument.
			DevicesComposablesKt.DevicesScreen(
					null,
					composer,
					0,
					1
			);

			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		} else {
			composer.skipToGroupEnd();
		}

		return Unit.INSTANCE;
	}

    /**
     * Returns the outermost lambda of the chain. Composing it yields the theme, the surface and
     * the device list together.
     */
    public final Function2 getDeviceDialogLambda() {
		return deviceDialogLambda;
	}
}
