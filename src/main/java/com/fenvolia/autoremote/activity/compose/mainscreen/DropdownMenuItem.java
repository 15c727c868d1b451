/*
 * Pairs a MainScreenAction with its display text as an immutable value whose equality and hash use
 * both fields.
 */
package com.fenvolia.autoremote.activity.compose.mainscreen;

import kotlin.jvm.internal.Intrinsics;

final class DropdownMenuItem {
    private final MainScreenAction action;
    private final String text;

    /**
     * Both arguments go through Kotlin's null checks, so passing null throws NullPointerException
     * naming the parameter.
     */
    public DropdownMenuItem(MainScreenAction action, String text) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(text, "text");
        this.action = action;
        this.text = text;
    }

    public final MainScreenAction getAction() {
        return this.action;
    }

    public final String getText() {
        return this.text;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DropdownMenuItem)) {
            return false;
        }
        DropdownMenuItem dropdownMenuItem = (DropdownMenuItem) obj;
        // Actions are compared with their own equals, so two references to the same singleton
        // action always match.
        if (!Intrinsics.areEqual(this.action, dropdownMenuItem.action)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, dropdownMenuItem.text)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Neither field can be null, so there is no null guard: the action's hash times 31, plus
        // the text's hash.
        return (this.action.hashCode() * 31) + this.text.hashCode();
    }

    public String toString() {
        MainScreenAction mainScreenAction = this.action;
        String itemText = this.text;
        return "DropdownMenuItem(action=" + mainScreenAction + ", text=" + itemText + ")";
    }
}
