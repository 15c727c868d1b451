package app.mainscreen;

import B.O_2;
import B.U_2;
import B.V_2;
import B.l_2;
import B.m_2;

import M0.c_2;

import R6.y_2;

import T.a_2;

import U0.s_2;

import V.f_2;
import V.h_2;
import V.j_2;
import V.k_2;

import Z.J_2;
import Z.j2_2;

import androidx.compose.foundation.layout.t_2;
import androidx.compose.material3.A4_2;
import androidx.compose.material3.E1_2;
import androidx.compose.material3.S1_2;
import androidx.compose.ui.layout.N_2;
import androidx.compose.ui.text.X0_2;

import b1.i_2;

import d7.p_2;
import d7.q_2;

import h0.g_2;

import java.util.Objects;

import m0.e_2;

/**
 * Nine lambdas built once in the static block. The p_2 ones take (composer, changed), and the q_2
 * ones take a scope first.
 */
public final class MainScreenComposables {
    public static final MainScreenComposables instance = new MainScreenComposables();
    private static p_2 settingsComposable;
    private static p_2 registeredDevicesComposable;
    private static p_2 logComposable;
    private static p_2 communityComposable;
    private static p_2 moreOptionsComposable;
    private static q_2 shareUrlComposable;
    private static q_2 okComposable;
    private static p_2 setNameComposable;
    private static q_2 permissionCardComposable;

    static {
        settingsComposable = g_2.b(728055796, false, (p_2) (composer, changed) -> settingsComposable$lambda$0((Z.o_2) composer, (Integer) changed));
        registeredDevicesComposable = g_2.b(-1219163939, false, (p_2) (composer, changed) -> registeredDevicesComposable$lambda$1((Z.o_2) composer, (Integer) changed));
        logComposable = g_2.b(2092809980, false, (p_2) (composer, changed) -> logComposable$lambda$2((Z.o_2) composer, (Integer) changed));
        communityComposable = g_2.b(1109816603, false, (p_2) (composer, changed) -> communityComposable$lambda$3((Z.o_2) composer, (Integer) changed));
        moreOptionsComposable = g_2.b(453066926, false, (p_2) (composer, changed) -> moreOptionsComposable$lambda$4((Z.o_2) composer, (Integer) changed));
        // The scope argument is cast to B.T_2 here and to l_2 for the permission card. Passing any
        // other type throws ClassCastException.
        shareUrlComposable = g_2.b(-346305124, false, (q_2) (scope, composer, changed) -> shareUrlComposable$lambda$5((B.T_2) scope, (Z.o_2) composer, (Integer) changed));
        okComposable = g_2.b(1226984303, false, (q_2) (scope, composer, changed) -> okComposable$lambda$6((B.T_2) scope, (Z.o_2) composer, (Integer) changed));
        setNameComposable = g_2.b(-2091914365, false, (p_2) (composer, changed) -> setNameComposable$lambda$7((Z.o_2) composer, (Integer) changed));
        permissionCardComposable = g_2.b(1778851196, false, (q_2) (scope, composer, changed) -> permissionCardComposable$lambda$8((l_2) scope, (Z.o_2) composer, (Integer) changed));
    }

    private static final y_2 settingsComposable$lambda$0(Z.o_2 composer, int changed) {
        // Two-parameter bodies test changed against mask 3 and value 2. When this is false,
        // composer.y() runs and nothing is emitted.
        if (composer.A((changed & 3) != 2, changed & 1)) {
            // U and T are paired under L(); keep body code between them.
            if (Z.y_2.L()) {
                Z.y_2.U(728055796, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$728055796.<anonymous> (MainScreenComposables.kt:161)");
            }
            E1_2.e(j_2.a(a_2.a.a()), "Settings", null, 0L, composer, 48, 12);
            if (Z.y_2.L()) {
                Z.y_2.T();
            }
        } else {
            composer.y();
        }
        return y_2.a;
    }

    private static final y_2 registeredDevicesComposable$lambda$1(Z.o_2 composer, int changed) {
        if (composer.A((changed & 3) != 2, changed & 1)) {
            if (Z.y_2.L()) {
                Z.y_2.U(-1219163939, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$-1219163939.<anonymous> (MainScreenComposables.kt:164)");
            }
            E1_2.e(V.e_2.a(a_2.a.a()), "Registered Devices", null, 0L, composer, 48, 12);
            if (Z.y_2.L()) {
                Z.y_2.T();
            }
        } else {
            composer.y();
        }
        return y_2.a;
    }

    private static final y_2 logComposable$lambda$2(Z.o_2 composer, int changed) {
        if (composer.A((changed & 3) != 2, changed & 1)) {
            if (Z.y_2.L()) {
                Z.y_2.U(2092809980, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$2092809980.<anonymous> (MainScreenComposables.kt:167)");
            }
            E1_2.e(V.a_2.a(a_2.a.a()), "Log", null, 0L, composer, 48, 12);
            if (Z.y_2.L()) {
                Z.y_2.T();
            }
        } else {
            composer.y();
        }
        return y_2.a;
    }

    private static final y_2 communityComposable$lambda$3(Z.o_2 composer, int changed) {
        if (composer.A((changed & 3) != 2, changed & 1)) {
            if (Z.y_2.L()) {
                Z.y_2.U(1109816603, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$1109816603.<anonymous> (MainScreenComposables.kt:171)");
            }
            // The only label whose icon comes from E1_2.d with a resource id; the others use
            // E1_2.e.
            E1_2.d(c_2.c(2131230894, composer, 6), "Community", null, 0L, composer, 48, 12);
            if (Z.y_2.L()) {
                Z.y_2.T();
            }
        } else {
            composer.y();
        }
        return y_2.a;
    }

    private static final y_2 moreOptionsComposable$lambda$4(Z.o_2 composer, int changed) {
        if (composer.A((changed & 3) != 2, changed & 1)) {
            if (Z.y_2.L()) {
                Z.y_2.U(453066926, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$453066926.<anonymous> (MainScreenComposables.kt:180)");
            }
            E1_2.e(f_2.a(a_2.a.a()), "More options", null, 0L, composer, 48, 12);
            if (Z.y_2.L()) {
                Z.y_2.T();
            }
        } else {
            composer.y();
        }
        return y_2.a;
    }

    private static final y_2 shareUrlComposable$lambda$5(B.T_2 $this$OutlinedButton, Z.o_2 composer, int changed) {
        // With the extra scope parameter, the guard uses mask 17 and value 16, not 3 and 2. Moving
        // a body between lambda kinds needs this changed.
        if (composer.A((changed & 17) != 16, changed & 1)) {
            if (Z.y_2.L()) {
                Z.y_2.U(-346305124, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$-346305124.<anonymous> (MainScreenComposables.kt:280)");
            }
            // Icon at 18, then an 8-wide spacer, then the label, in that order.
            x0.d_2 share = k_2.a(a_2.a.a());
            m0.n_2.a_2 companion = m0.n_2.a_5;
            E1_2.e(share, null, t_2.m(companion, i_2.w(18)), 0L, composer, 432, 8);
            V_2.a(t_2.r(companion, i_2.w(8)), composer, 6);
            A4_2.g("Share Personal URL", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (Z.y_2.L()) {
                Z.y_2.T();
            }
        } else {
            composer.y();
        }
        return y_2.a;
    }

    private static final y_2 okComposable$lambda$6(B.T_2 $this$Button, Z.o_2 composer, int changed) {
        if (composer.A((changed & 17) != 16, changed & 1)) {
            if (Z.y_2.L()) {
                Z.y_2.U(1226984303, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$1226984303.<anonymous> (MainScreenComposables.kt:406)");
            }
            A4_2.g("OK", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (Z.y_2.L()) {
                Z.y_2.T();
            }
        } else {
            composer.y();
        }
        return y_2.a;
    }

    private static final y_2 setNameComposable$lambda$7(Z.o_2 composer, int changed) {
        if (composer.A((changed & 3) != 2, changed & 1)) {
            if (Z.y_2.L()) {
                Z.y_2.U(-2091914365, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$-2091914365.<anonymous> (MainScreenComposables.kt:391)");
            }
            A4_2.g("Set Name", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (Z.y_2.L()) {
                Z.y_2.T();
            }
        } else {
            composer.y();
        }
        return y_2.a;
    }

    private static final y_2 permissionCardComposable$lambda$8(l_2 $this$Card, Z.o_2 composer, int changed) {
        if (composer.A((changed & 17) != 16, changed & 1)) {
            if (Z.y_2.L()) {
                Z.y_2.U(1778851196, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$1778851196.<anonymous> (MainScreenComposables.kt:422)");
            }
            m0.n_2.a_2 companion = m0.n_2.a_5;
            // One value serves as both the row padding and the icon spacer width, so changing it
            // moves both.
            float padding = 16;
            m0.n_2 rowModifier = t_2.f(androidx.compose.foundation.layout.o_2.n(companion, i_2.w(padding)), 0.0F, 1, null);
            e_2.a_2 alignment = e_2.a;
            e_2.c_2 verticalAlignment = alignment.i();
            B.d_2 arrangement = B.d_2.a;
            // Row node: icon, spacer and a column holding the texts
            N_2 rowMeasurePolicy = O_2.b(arrangement.g(), verticalAlignment, composer, 48);
            // Computed before the node starts, so it reflects the composer position for this row.
            int rowKeyHash = Long.hashCode(Z.i_2.b(composer, 0));
            J_2 rowLocalMap = composer.F();
            m0.n_2 rowMaterialized = m0.k_2.e(composer, rowModifier);
            androidx.compose.ui.node.g_2.a_2 node = androidx.compose.ui.node.g_2.g_4;
            d7.a_2 rowConstructor = node.a();
            // A null composer.t() triggers Z.i_2.d() before the node is started.
            if (!Objects.nonNull(composer.t())) {
                Z.i_2.d();
            }
            composer.r();
            // When composer.n() is true, the node is built with the constructor from node.a();
            // otherwise composer.H() runs.
            if (composer.n()) {
                composer.B(rowConstructor);
            } else {
                composer.H();
            }
            Z.o_2 rowUpdater = j2_2.a(composer);
            j2_2.b(rowUpdater, rowMeasurePolicy, node.c());
            j2_2.b(rowUpdater, rowLocalMap, node.e());
            p_2 setRowKeyHash = node.b();
            // The key hash is written only on the composer.n() path or when the stored h() value
            // differs, so an unchanged hash skips J and x.
            if (rowUpdater.n() || !e7.p_2.a(rowUpdater.h(), rowKeyHash)) {
                rowUpdater.J(rowKeyHash);
                rowUpdater.x(rowKeyHash, setRowKeyHash);
            }
            // Set after the key hash, matching the column below.
            j2_2.b(rowUpdater, rowMaterialized, node.d());
            U_2 rowScope = U_2.a;
            E1_2.e(h_2.a(a_2.a.a()), null, t_2.m(companion, i_2.w(32)), 0L, composer, 432, 8);
            V_2.a(t_2.r(companion, i_2.w(padding)), composer, 6);
            // Column node: title and description
            N_2 columnMeasurePolicy = B.i_2.a(arrangement.h(), alignment.k(), composer, 0);
            int columnKeyHash = Long.hashCode(Z.i_2.b(composer, 0));
            J_2 columnLocalMap = composer.F();
            m0.n_2 columnMaterialized = m0.k_2.e(composer, companion);
            d7.a_2 columnConstructor = node.a();
            if (!Objects.nonNull(composer.t())) {
                Z.i_2.d();
            }
            composer.r();
            if (composer.n()) {
                composer.B(columnConstructor);
            } else {
                composer.H();
            }
            Z.o_2 columnUpdater = j2_2.a(composer);
            j2_2.b(columnUpdater, columnMeasurePolicy, node.c());
            j2_2.b(columnUpdater, columnLocalMap, node.e());
            p_2 setColumnKeyHash = node.b();
            if (columnUpdater.n() || !e7.p_2.a(columnUpdater.h(), columnKeyHash)) {
                columnUpdater.J(columnKeyHash);
                columnUpdater.x(columnKeyHash, setColumnKeyHash);
            }
            j2_2.b(columnUpdater, columnMaterialized, node.d());
            m_2 columnScope = m_2.a;
            S1_2 materialTheme = S1_2.a;
            int stable = S1_2.b;
            X0_2 titleStyle = materialTheme.e(composer, stable).A();
            A4_2.g("Permission Required", null, 0L, null, 0L, null, s_2.q.a(), null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 1572870, 0, 131006);
            A4_2.g("AutoRemote needs notification access to show you remotely received notifications.\nTap here to enable.", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, materialTheme.e(composer, stable).c(), composer, 6, 0, 131070);
            // First O() closes the column and second closes the row. Each must match one opening
            // above, or later nodes nest under the wrong parent.
            composer.O();
            composer.O();
            if (Z.y_2.L()) {
                Z.y_2.T();
            }
        } else {
            composer.y();
        }
        return y_2.a;
    }

    /**
     * Each getter returns the single instance built in the static block, never a new one.
     */
    public final p_2 getSettingsComposable() {
        return settingsComposable;
    }

    public final p_2 getRegisteredDevicesComposable() {
        return registeredDevicesComposable;
    }

    public final p_2 getLogComposable() {
        return logComposable;
    }

    public final p_2 getCommunityComposable() {
        return communityComposable;
    }

    public final p_2 getMoreOptionsComposable() {
        return moreOptionsComposable;
    }

    public final q_2 getShareUrlComposable() {
        return shareUrlComposable;
    }

    public final q_2 getOkComposable() {
        return okComposable;
    }

    public final p_2 getSetNameComposable() {
        return setNameComposable;
    }

    public final q_2 getPermissionCardComposable() {
        return permissionCardComposable;
    }
}
