/*
 * Static text helpers for messaging notifications: a fixed icon size and default sender name,
 * HTML-aware conversion of strings to display text, and a lazy-init helper.
 */
package com.fenvolia.common8;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class TextFormatter {

    public static final int getIconSize() {
        return iconSizeValue();
    }

    public static final String getDefaultSenderName() {
        return defaultSenderNameValue();
    }

    public static final CharSequence toDisplayText(String text, boolean useHtml) {
        return formatDisplayText(text, useHtml);
    }

    private static final int iconSizeValue() {
        return 256;
    }

    private static final String defaultSenderNameValue() {
        return "Me";
    }

    private static final CharSequence formatDisplayText(String text, boolean useHtml) {
        // HTML conversion through NotificationInfo.html runs only for non-null text with useHtml
        // set. Otherwise the string is returned as is, null included.
        return text != null && useHtml ? NotificationInfo.html(useHtml, text) : text;
    }

    // Creates the value with initer when it is null, then hands it to onValue if given.
    public static final Object getOrInit(Object o, Function1 onValue, Function0 initer) {
        if (o == null) {
            o = initer.invoke();
        }
        if (onValue != null) {
            onValue.invoke(o);
        }
        return o;
    }
}
