/*
 * Builds a MessagingStyle from the user's display name, the path MessagingStyleBuilder takes
 * before Android P.
 */
package com.fenvolia.common8;

import android.app.Notification;

public abstract class MessagingStyleFactoryText {

    public static Notification.MessagingStyle createMessagingStyle(CharSequence userDisplayName) {
        return new Notification.MessagingStyle(userDisplayName);
    }
}
