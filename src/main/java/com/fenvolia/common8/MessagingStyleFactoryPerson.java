/*
 * Builds a MessagingStyle with a Person as the device user, the path MessagingStyleBuilder takes
 * on Android P and later.
 */
package com.fenvolia.common8;

import android.app.Notification;
import android.app.Person;

public abstract class MessagingStyleFactoryPerson {


    public static Notification.MessagingStyle createMessagingStyle(Person person) {
        return new Notification.MessagingStyle(person);
    }
}
