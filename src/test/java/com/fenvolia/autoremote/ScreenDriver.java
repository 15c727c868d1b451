package com.fenvolia.autoremote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Reads and taps what is on screen in every window (activities, dialogs, popups). */
final class ScreenDriver {
    static List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof RootForTest) AppStartTest.collectTexts(view, texts);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Taps the Compose element showing label (as text or content description). */
    static void tap(String label) {
        for (View root : roots()) {
            SemanticsNode node = find(root, label);
            if (node != null) {
                while (node != null && !node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) node = node.getParent();
                if (node == null) throw new AssertionError("not clickable: " + label);
                AccessibilityAction<kotlin.jvm.functions.Function0<Boolean>> click = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
                click.getAction().invoke();
                settle();
                return;
            }
        }
        throw new AssertionError(label + " not on screen: " + texts());
    }

    private static SemanticsNode find(View view, String label) {
        if (view instanceof RootForTest) return find(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), label);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SemanticsNode found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static SemanticsNode find(SemanticsNode node, String label) {
        List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        List<String> desc = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null);
        if (text != null) for (AnnotatedString part : text) if (part.getText().equals(label)) return node;
        if (desc != null && desc.contains(label)) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, label);
            if (found != null) return found;
        }
        return null;
    }

    static void forget(Class<?> owner, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    static void settle() {
        for (int i = 0; i < 5; i++) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(20));
            ShadowLooper.idleMainLooper();
            for (View root : roots()) measure(root);
        }
    }

    /** Compose measures a changed layout when it draws, which Robolectric's windows never do. */
    private static void measure(View view) {
        if (view instanceof RootForTest) ((RootForTest) view).measureAndLayoutForTest();
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) measure(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Lets the main looper and background threads run until done holds (up to 5 s). */
    static void waitFor(BooleanSupplier done, String what) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            settle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out: " + what + " " + texts());
    }
}
