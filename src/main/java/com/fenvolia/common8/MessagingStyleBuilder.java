/*
 * Turns the messaging arguments of a NotificationInfo into a Notification.MessagingStyle and sets
 * it on a builder. The public method checks the platform level and that messages exist. The
 * private overload then picks the user's own display name. It builds a Person-based style on
 * Android P and later, or a name-based style before that. Finally it sets the conversation title
 * and appends each message in list order.
 */
package com.fenvolia.common8;

import android.app.Notification;
import android.app.Person;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.web.ImageManagerKt;

import java.util.Iterator;

public final class MessagingStyleBuilder {
    private final NotificationInfo notificationInfo;

    public MessagingStyleBuilder(NotificationInfo notificationInfo) {
        this.notificationInfo = notificationInfo;
    }

    public final void applyMessagingStyle(Notification.Builder builder) {
        // Below Android N, with no messaging arguments, or with a null or empty message list, the
        // builder is left untouched.
        if (!SdkVersion.isSdkBelow(Build.VERSION_CODES.N)) {
            ArgsNotificationInfoMessaging argsMessaging = this.notificationInfo.getArgsMessaging();
            if (argsMessaging != null) {
                NotificationInfoMessages messages = argsMessaging.getMessages();
                if (messages != null && messages.size() != 0) {
                    this.applyMessagingStyle(builder, argsMessaging, messages);
                }
            }
        }
    }

    private final void applyMessagingStyle(Notification.Builder builder, ArgsNotificationInfoMessaging argsMessaging, NotificationInfoMessages messages) {
        String myName = argsMessaging.getMyName();
        // A null or empty name falls back to the default sender name from TextFormatter, which is
        // "Me".
        if (myName != null && myName.length() != 0) {
            myName = argsMessaging.getMyName();
            if (myName == null) {
                myName = TextFormatter.getDefaultSenderName();
            }
        } else {
            myName = TextFormatter.getDefaultSenderName();
        }
        CharSequence ownDisplayName = TextFormatter.toDisplayText(myName, notificationInfo.isUseHtml());
        // Guards against a null result from the display formatting by falling back to the default
        // name again.
        if (ownDisplayName == null) {
            ownDisplayName = TextFormatter.getDefaultSenderName();
        }

        Notification.MessagingStyle messagingStyle = null;
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.P)) {
            // The fixed key marks this Person as the device user, flagged important and not a bot.
            Person.Builder person = PersonBuilderFactory.createBuilder().setName(ownDisplayName).setImportant(true).setBot(false).setKey("ownuserandnooneelse");
            Icon ownIconObject = null;
            String myIcon = argsMessaging.getMyIcon();
            if (myIcon != null) {
                // The icon string becomes an Icon of 256 by 256, the size TextFormatter reports.
                // If no Icon results, the Person gets none.
                ownIconObject = ImageManagerKt.toIcon(myIcon, TextFormatter.getIconSize(), TextFormatter.getIconSize());
            }
            if (ownIconObject != null) {person.setIcon(ownIconObject);}

            NoOpHelper.noOp();
            messagingStyle = MessagingStyleFactoryPerson.createMessagingStyle(person.build());
        } else {
            messagingStyle = MessagingStyleFactoryText.createMessagingStyle(ownDisplayName);
        }
        messagingStyle.setConversationTitle(TextFormatter.toDisplayText(notificationInfo.getTitle(), notificationInfo.isUseHtml()));
        Iterator it = ((Iterable) messages).iterator();
        while (it.hasNext()) {
            Notification.MessagingStyle.Message msg = ((NotificationInfoMessage) it.next()).getMessage();

            messagingStyle.addMessage(msg);
        }
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.P)) {
            // From P on, the conversation is a group when the arguments say so or when the
            // notification's icon URL is blank.
            boolean isGroup = argsMessaging.isGroupConversation() || CommonAndroidUtils.isBlankString(this.notificationInfo.getIconUrl());
            messagingStyle.setGroupConversation(isGroup);
        }

        builder.setStyle(messagingStyle);
    }
}
