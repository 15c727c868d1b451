package app.mainscreen;

import R6.y_2;

import androidx.compose.foundation.layout.t_2;
import androidx.compose.material3.S1_2;
import androidx.compose.material3.i4_2;

import com.fenvolia.autoremote.activity.compose.mainscreen.MainScreenKt;

import d7.p_2;

import h0.g_2;

import theme.PainterResources;

/**
 * Three content lambdas built once. dialogContent shows cardContent inside the theme, and
 * cardContent in turn shows mainScreenContent.
 */
public final class MainScreenActivityComposables {
    public static final MainScreenActivityComposables instance = new MainScreenActivityComposables();
    private static p_2 mainScreenContent;
    private static p_2 cardContent;
    private static p_2 dialogContent;

    static {
        // Each lambda reads the static fields only when invoked, after this block has finished.
        // Reordering these three lines therefore cannot leave a field null.
        mainScreenContent = g_2.b(868129498, false, (p_2) (composer, changed) -> buildMainScreen((Z.o_2) composer, (Integer) changed));
        cardContent = g_2.b(-2113614657, false, (p_2) (composer, changed) -> buildIconButton((Z.o_2) composer, (Integer) changed));
        dialogContent = g_2.b(-1768734746, false, (p_2) (composer, changed) -> buildDialog((Z.o_2) composer, (Integer) changed));
    }

    public final p_2 getDialogContent() {
        return dialogContent;
    }

    private static final y_2 buildMainScreen(Z.o_2 composer, int changed) {
        // The body runs only when composer.A accepts the changed bits; otherwise composer.y() runs
        // instead. All three builders share this guard.
        if (composer.A((changed & 3) != 2, changed & 1)) {
            // U and T run only when L() is true and always as a pair. Keep any added body code
            // between them.
            if (Z.y_2.L()) {
                Z.y_2.U(868129498, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenActivityKt.lambda$868129498.<anonymous> (MainScreenActivity.kt:24)");
            }
            MainScreenKt.MainScreen(null, composer, 0, 1);
            if (Z.y_2.L()) {
                Z.y_2.T();
            }
        } else {
            composer.y();
        }
        return y_2.a;
    }

    private static final y_2 buildDialog(Z.o_2 composer, int changed) {
        if (composer.A((changed & 3) != 2, changed & 1)) {
            if (Z.y_2.L()) {
                Z.y_2.U(-1768734746, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenActivityKt.lambda$-1768734746.<anonymous> (MainScreenActivity.kt:18)");
            }
            // Passes cardContent, so the dialog's nesting depends on that field rather than
            // building its content here.
            PainterResources.AppTheme(false, false, cardContent, composer, 384, 3);
            if (Z.y_2.L()) {
                Z.y_2.T();
            }
        } else {
            composer.y();
        }
        return y_2.a;
    }

    private static final y_2 buildIconButton(Z.o_2 composer, int changed) {
        if (composer.A((changed & 3) != 2, changed & 1)) {
            if (Z.y_2.L()) {
                Z.y_2.U(-2113614657, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenActivityKt.lambda$-2113614657.<anonymous> (MainScreenActivity.kt:20)");
            }
            int i = S1_2.b;
            i4_2.c(t_2.d(m0.n_2.a_5, 0.0F, 1, null), null, S1_2.a.a(composer, i).a(), 0L, 0.0F, 0.0F, null, mainScreenContent, composer, 12582918, 122);
            if (Z.y_2.L()) {
                Z.y_2.T();
            }
        } else {
            composer.y();
        }
        return y_2.a;
    }
}
