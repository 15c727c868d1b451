/*
 * Builds nine composable lambdas once, when the class loads, and hands each one out through a
 * getter that returns the same shared object every time. Five of them draw a labelled icon, from
 * the default icon set or a drawable resource. One draws the text Set Name. Two draw button
 * contents inside a RowScope: a share icon with text, and the text OK. The last draws a permission
 * card. Every body checks the changed bits with shouldExecute, wraps its work in a paired trace
 * start and end when tracing is on, and otherwise skips to the group end. The permission card also
 * opens and closes its own row and column layout nodes by hand.
 */
package app.mainscreen;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ArticleKt;
import androidx.compose.material.icons.filled.DevicesKt;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material.icons.filled.NotificationsKt;
import androidx.compose.material.icons.filled.SettingsKt;
import androidx.compose.material.icons.filled.ShareKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.DpKt;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * Nine lambdas built once in the static block. The Function2 ones take (composer, changed), and the Function3
 * ones take a scope first.
 */
public final class MainScreenComposables {
    /**
     * Single shared instance. The getters are instance methods, so callers reach the lambdas
     * through this field.
     */
    public static final MainScreenComposables instance = new MainScreenComposables();
    /**
     * Each Function2 field holds a lambda called with a Composer and the changed bits. All nine
     * fields are written only in the static block below.
     */
    private static Function2 settingsComposable;
    private static Function2 registeredDevicesComposable;
    private static Function2 logComposable;
    private static Function2 communityComposable;
    private static Function2 moreOptionsComposable;
    /**
     * Function3 fields hold lambdas that take a layout scope before the composer and the changed
     * bits.
     */
    private static Function3 shareUrlComposable;
    private static Function3 okComposable;
    private static Function2 setNameComposable;
    private static Function3 permissionCardComposable;

    static {
        // Each instance gets a fixed int key and tracked set to false, and wraps one private body
        // method. The key equals the one that body passes to traceEventStart, so change both
        // together to keep each trace matched with its lambda.
        settingsComposable = ComposableLambdaKt.composableLambdaInstance(728055796, false, (Function2) (composer, changed) -> settingsComposable$lambda$0((Composer) composer, (Integer) changed));
        registeredDevicesComposable = ComposableLambdaKt.composableLambdaInstance(-1219163939, false, (Function2) (composer, changed) -> registeredDevicesComposable$lambda$1((Composer) composer, (Integer) changed));
        logComposable = ComposableLambdaKt.composableLambdaInstance(2092809980, false, (Function2) (composer, changed) -> logComposable$lambda$2((Composer) composer, (Integer) changed));
        communityComposable = ComposableLambdaKt.composableLambdaInstance(1109816603, false, (Function2) (composer, changed) -> communityComposable$lambda$3((Composer) composer, (Integer) changed));
        moreOptionsComposable = ComposableLambdaKt.composableLambdaInstance(453066926, false, (Function2) (composer, changed) -> moreOptionsComposable$lambda$4((Composer) composer, (Integer) changed));
        // The scope argument is cast to RowScope here and to ColumnScope for the permission card. Passing any
        // other type throws ClassCastException.
        shareUrlComposable = ComposableLambdaKt.composableLambdaInstance(-346305124, false, (Function3) (scope, composer, changed) -> shareUrlComposable$lambda$5((RowScope) scope, (Composer) composer, (Integer) changed));
        okComposable = ComposableLambdaKt.composableLambdaInstance(1226984303, false, (Function3) (scope, composer, changed) -> okComposable$lambda$6((RowScope) scope, (Composer) composer, (Integer) changed));
        // This lambda draws only text, like the OK lambda, but it is a Function2 and is invoked
        // without a scope.
        setNameComposable = ComposableLambdaKt.composableLambdaInstance(-2091914365, false, (Function2) (composer, changed) -> setNameComposable$lambda$7((Composer) composer, (Integer) changed));
        permissionCardComposable = ComposableLambdaKt.composableLambdaInstance(1778851196, false, (Function3) (scope, composer, changed) -> permissionCardComposable$lambda$8((ColumnScope) scope, (Composer) composer, (Integer) changed));
    }

    /**
     * Draws the Settings vector from the default icon set with the string Settings. The other four
     * icon bodies below differ only in key, image and string. The same null, 0L, 48 and 12
     * arguments go to ComposeCallsKt.icon each time.
     */
    private static final Unit settingsComposable$lambda$0(Composer composer, int changed) {
        // Two-parameter bodies test changed against mask 3 and value 2. When this is false,
        // composer.skipToGroupEnd() runs and nothing is emitted.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // traceEventStart and traceEventEnd are paired under isTraceInProgress(); keep body code between them.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(728055796, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$728055796.<anonymous> (MainScreenComposables.kt:161)");
            }
            ComposeCallsKt.icon(SettingsKt.getSettings(Icons.INSTANCE.getDefault()), "Settings", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit registeredDevicesComposable$lambda$1(Composer composer, int changed) {
        // Worked example of the guard: changed 2 gives 2 & 3 = 2, so the first shouldExecute
        // argument is false and the body is skipped unless the composer decides otherwise. Changed
        // 0 or 3 gives a masked value other than 2, so the first argument is true.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1219163939, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$-1219163939.<anonymous> (MainScreenComposables.kt:164)");
            }
            // Draws the Devices vector with the string Registered Devices.
            ComposeCallsKt.icon(DevicesKt.getDevices(Icons.INSTANCE.getDefault()), "Registered Devices", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit logComposable$lambda$2(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2092809980, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$2092809980.<anonymous> (MainScreenComposables.kt:167)");
            }
            // Draws the Article vector from the default set with the string Log.
            ComposeCallsKt.icon(ArticleKt.getArticle(Icons.INSTANCE.getDefault()), "Log", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Loads its icon with painterResource, which is itself a composable that takes the composer
     * and its own changed value 6. The load therefore happens inside the guard and only when the
     * body runs.
     */
    private static final Unit communityComposable$lambda$3(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1109816603, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$1109816603.<anonymous> (MainScreenComposables.kt:171)");
            }
            // The only label whose icon is a painter from a resource id; the others are
            // vectors.
            ComposeCallsKt.icon(PainterResources_androidKt.painterResource(2131230894, composer, 6), "Community", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit moreOptionsComposable$lambda$4(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(453066926, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$453066926.<anonymous> (MainScreenComposables.kt:180)");
            }
            // Draws the vertical more-options vector with the string More options.
            ComposeCallsKt.icon(MoreVertKt.getMoreVert(Icons.INSTANCE.getDefault()), "More options", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Scoped bodies test mask 17 against value 16 instead of 3 against 2. Changed 16 gives 16 & 17
     * = 16, so the first shouldExecute argument is false. Changed 17 gives 17 and changed 0 gives
     * 0, both true.
     */
    private static final Unit shareUrlComposable$lambda$5(RowScope $this$OutlinedButton, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-346305124, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$-346305124.<anonymous> (MainScreenComposables.kt:280)");
            }
            // Calls, in order, an icon of the Share vector sized 18 dp with no string, then a
            // spacer 8 dp wide, then the text Share Personal URL. The spacer separates the icon
            // from the text.
            ImageVector share = ShareKt.getShare(Icons.INSTANCE.getDefault());
            Modifier.Companion companion = Modifier.Companion;
            ComposeCallsKt.icon(share, null, ComposeCallsKt.size(companion, DpKt.getDp(18)), 0L, composer, 432, 8);
            SpacerKt.Spacer(ComposeCallsKt.width(companion, DpKt.getDp(8)), composer, 6);
            // The OK and Set Name bodies pass these same text arguments, with only the string
            // changed.
            ComposeCallsKt.text("Share Personal URL", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws only the text OK, using the same guard mask as the share body because it too receives
     * a RowScope.
     */
    private static final Unit okComposable$lambda$6(RowScope $this$Button, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1226984303, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$1226984303.<anonymous> (MainScreenComposables.kt:406)");
            }
            ComposeCallsKt.text("OK", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws only the text Set Name, with the unscoped guard mask 3 and value 2.
     */
    private static final Unit setNameComposable$lambda$7(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2091914365, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$-2091914365.<anonymous> (MainScreenComposables.kt:391)");
            }
            ComposeCallsKt.text("Set Name", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds the card content by emitting a row node and a nested column node directly through the
     * Composer. The row holds a 32 dp Notifications icon, a spacer and the column. The column
     * holds a bold title and a two-line description.
     */
    private static final Unit permissionCardComposable$lambda$8(ColumnScope $this$Card, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1778851196, changed, -1, "com.fenvolia.autoremote.activity.compose.mainscreen.ComposableSingletons$MainScreenComposablesKt.lambda$1778851196.<anonymous> (MainScreenComposables.kt:422)");
            }
            Modifier.Companion companion = Modifier.Companion;
            // The same 16 is used both as the row padding and as the spacer width between the icon
            // and the column.
            float padding = 16;
            // Padding comes before fillMaxWidth in the modifier chain, and fraction 1.0 asks for
            // all of the width left after it.
            Modifier rowModifier = SizeKt.fillMaxWidth(ComposeCallsKt.padding(companion, DpKt.getDp(padding)), 1.0F);
            Alignment.Companion alignment = Alignment.Companion;
            // Row children are centered vertically and placed from the start by
            // arrangement.getStart().
            Alignment.Vertical verticalAlignment = alignment.getCenterVertically();
            Arrangement arrangement = Arrangement.INSTANCE;
            // Row node: icon, spacer and a column holding the texts
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), verticalAlignment, composer, 48);
            // Long.hashCode folds the 64-bit composite key into an int by XOR of its upper and
            // lower halves. That int is the value remembered and applied to the node below.
            int rowKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            // The locals and the materialized modifier are taken before the node is started, then
            // set on it after createNode or useNode.
            CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 rowConstructor = node.getConstructor();
            // A null composer.getApplier() triggers ComposablesKt.invalidApplier() before the node is started.
            if (!Objects.nonNull(composer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            // startReusableNode here and the second endNode at the end bracket the row, so the
            // icon, the spacer and the column emitted in between become its children.
            composer.startReusableNode();
            // When composer.getInserting() is true, the node is built with the constructor from node.getConstructor();
            // otherwise composer.useNode() runs.
            if (composer.getInserting()) {
                composer.createNode(rowConstructor);
            } else {
                composer.useNode();
            }
            // rowUpdater is the same Composer under another name. The set calls write the measure
            // policy, locals, key hash and modifier onto the node just created or reused.
            Composer rowUpdater = composer;
            ComposeCallsKt.set(rowUpdater, rowMeasurePolicy, node.getSetMeasurePolicy());
            ComposeCallsKt.set(rowUpdater, rowLocalMap, node.getSetResolvedCompositionLocals());
            Function2 setRowKeyHash = node.getSetCompositeKeyHash();
            // The key hash is written only on the composer.getInserting() path or when the remembered value
            // differs, so an unchanged hash skips updateRememberedValue and apply.
            if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), rowKeyHash)) {
                rowUpdater.updateRememberedValue(rowKeyHash);
                rowUpdater.apply(rowKeyHash, setRowKeyHash);
            }
            // The modifier is set last, after the key hash.
            ComposeCallsKt.set(rowUpdater, rowMaterialized, node.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // The icon gets no string and a 32 dp size modifier.
            ComposeCallsKt.icon(NotificationsKt.getNotifications(Icons.INSTANCE.getDefault()), null, ComposeCallsKt.size(companion, DpKt.getDp(32)), 0L, composer, 432, 8);
            SpacerKt.Spacer(ComposeCallsKt.width(companion, DpKt.getDp(padding)), composer, 6);
            // Column node: title and description
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), alignment.getStart(), composer, 0);
            // The column reads its own key hash at this point, after the row node has started, and
            // writes it under the same insert-or-compare rule as the row.
            int columnKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
            // The column's modifier is the bare Modifier.Companion, so it adds no padding or
            // sizing of its own.
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composer, companion);
            Function0 columnConstructor = node.getConstructor();
            // Same applier check and create-or-reuse choice as for the row.
            if (!Objects.nonNull(composer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(columnConstructor);
            } else {
                composer.useNode();
            }
            Composer columnUpdater = composer;
            ComposeCallsKt.set(columnUpdater, columnMeasurePolicy, node.getSetMeasurePolicy());
            ComposeCallsKt.set(columnUpdater, columnLocalMap, node.getSetResolvedCompositionLocals());
            Function2 setColumnKeyHash = node.getSetCompositeKeyHash();
            if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), columnKeyHash)) {
                columnUpdater.updateRememberedValue(columnKeyHash);
                columnUpdater.apply(columnKeyHash, setColumnKeyHash);
            }
            ComposeCallsKt.set(columnUpdater, columnMaterialized, node.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // Both texts take their style from the current MaterialTheme typography, read through
            // the composer with the same stable value.
            MaterialTheme materialTheme = MaterialTheme.INSTANCE;
            int stable = MaterialTheme.$stable;
            TextStyle titleStyle = materialTheme.getTypography(composer, stable).getTitleMedium();
            // The title passes Bold as its font weight alongside the titleMedium style. The
            // description below passes no weight and uses bodyMedium.
            ComposeCallsKt.text("Permission Required", null, 0L, null, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 1572870, 0, 131006);
            // The embedded newline puts the tap prompt on its own line under the explanation.
            ComposeCallsKt.text("AutoRemote needs notification access to show you remotely received notifications.\nTap here to enable.", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, materialTheme.getTypography(composer, stable).getBodyMedium(), composer, 6, 0, 131070);
            // First endNode() closes the column and second closes the row. Each must match one opening
            // above, or later nodes nest under the wrong parent.
            composer.endNode();
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the lambda built in the static block. Each getter hands back the same object on
     * every call.
     */
    public final Function2 getSettingsComposable() {
        return settingsComposable;
    }

    public final Function2 getRegisteredDevicesComposable() {
        return registeredDevicesComposable;
    }

    public final Function2 getLogComposable() {
        return logComposable;
    }

    public final Function2 getCommunityComposable() {
        return communityComposable;
    }

    public final Function2 getMoreOptionsComposable() {
        return moreOptionsComposable;
    }

    public final Function3 getShareUrlComposable() {
        return shareUrlComposable;
    }

    public final Function3 getOkComposable() {
        return okComposable;
    }

    public final Function2 getSetNameComposable() {
        return setNameComposable;
    }

    public final Function3 getPermissionCardComposable() {
        return permissionCardComposable;
    }
}
