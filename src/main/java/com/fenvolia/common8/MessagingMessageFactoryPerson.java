/*
 * Wraps the platform MessagingStyle.Message constructor that takes a Person as the sender, in one
 * static call.
 */
package com.fenvolia.common8;

import android.app.Notification;
import android.app.Person;

public abstract class MessagingMessageFactoryPerson {


    public static Notification.MessagingStyle.Message createMessage(CharSequence text, long timestamp, Person sender) {
        return new Notification.MessagingStyle.Message(text, timestamp, sender);
    }
}
