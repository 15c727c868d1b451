/*
 * Wraps the MessagingStyle.Message constructor whose sender is a plain CharSequence rather than a
 * Person.
 */
package com.fenvolia.common8;

import android.app.Notification;

public abstract class MessagingMessageFactoryText {


    public static Notification.MessagingStyle.Message createMessage(CharSequence text, long timestamp, CharSequence sender) {
        return new Notification.MessagingStyle.Message(text, timestamp, sender);
    }
}
