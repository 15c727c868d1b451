/*
 * Holds one chat message (text, time, sender and optional image) and lazily turns it into a
 * platform MessagingStyle.Message. The bitmask constructor fills in defaults, most notably a
 * default sender and the current time. The built message is cached in a transient Lazy, so it is
 * rebuilt after deserialization rather than stored. Changing useHtml after the first getMessage
 * does not alter the cached message.
 */
package com.fenvolia.common8;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Notification;

import androidx.annotation.Keep;

import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.web.ImageManager;

@Keep
public final class NotificationInfoMessage {
    private final String text;
    private final long time;
    private final NotificationInfoPerson person;
    private final transient Lazy messageLazy;
    private final String image;
    private boolean useHtml;

    public NotificationInfoMessage() {
        // Mask 31 sets all five default bits: no HTML, a default person, no text, the current time
        // and no image.
        this(false, null, null, 0L, null, 31, null);
    }

    public NotificationInfoMessage(boolean useHtml) {
        // Mask 30 (2|4|8|16) keeps the given useHtml and defaults everything else.
        this(useHtml, null, null, 0L, null, 30, null);
    }

    public NotificationInfoMessage(boolean useHtml, NotificationInfoPerson person) {
        this(useHtml, person, null, 0L, null, 28, null);
    }

    public NotificationInfoMessage(boolean useHtml, NotificationInfoPerson person, String text) {
        this(useHtml, person, text, 0L, null, 24, null);
    }

    public NotificationInfoMessage(boolean useHtml, NotificationInfoPerson person, String text, long time) {
        // Mask 16 defaults only the image. Every mask below 16 is never passed, so the time
        // argument is used as given from here on.
        this(useHtml, person, text, time, null, 16, null);
    }

    public NotificationInfoMessage(boolean useHtml, NotificationInfoPerson person, String text, long time, String image) {
        this.useHtml = useHtml;
        this.person = person;
        this.text = text;
        this.time = time;
        this.image = image;
        NotificationInfoMessage notificationInfoMessage = this;
        this.messageLazy = LazyKt.lazy(() -> createMessage(notificationInfoMessage));
    }

    public NotificationInfoMessage(boolean useHtml, NotificationInfoPerson person, String text, long time, String image, int defaults, DefaultConstructorMarker marker) {
        // Each set bit replaces one argument: bit 1 useHtml, bit 2 person, bit 4 text, bit 8 time
        // and bit 16 image. A defaulted person is a new NotificationInfoPerson carrying the same
        // useHtml and an empty name (its own mask 62). A defaulted time is the current clock, not
        // the 0L passed in.
        this((defaults & 1) != 0 ? false : useHtml,
                (defaults & 2) != 0
                ? new NotificationInfoPerson((defaults & 1) != 0 ? false : useHtml, (String) null, (String) null, false, false, (String) null, 62, (DefaultConstructorMarker) null)
                : person,
                (defaults & 4) != 0 ? null : text,
                (defaults & 8) != 0 ? CommonAndroidUtils.currentTimeMillis() : time,
                (defaults & 16) != 0 ? null : image);
    }

    private static Notification.MessagingStyle.Message createMessage(NotificationInfoMessage notificationInfoMessage) {
        try {
            // MessagingStyle.Message needs API 24, so older devices get null.
            if (AndroidVersion.isSdkBelow(24)) {
                return null;
            }
            CharSequence image = notificationInfoMessage.image;
            String text;
            if (image != null && image.length() > 0) {
                // With an image the text may be empty but not missing
                text = notificationInfoMessage.text;
                if (text == null) {
                    text = "";
                }
            } else {
                text = notificationInfoMessage.text;
            }
            // Reached only without an image, for example with text null and image "". A message
            // with neither text nor image is rejected.
            if (text == null && (image == null || image.length() == 0)) {
                throw new ExceptionNotificationInfoMessaging("Message must have either text or image");
            }
            Notification.MessagingStyle.Message message = notificationInfoMessage.person.getMessage(text, notificationInfoMessage.time);
            String imageUri = notificationInfoMessage.image;
            if (imageUri != null && message != null) {
                message.setData("image/*", ImageManager.getImageLocalDataUri(CommonAndroidUtils.getAppContext(), imageUri));
            }
            return message;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final String getText() {
        return this.text;
    }

    public final long getTime() {
        return this.time;
    }

    public final NotificationInfoPerson getPerson() {
        return this.person;
    }

    public final String getImage() {
        return this.image;
    }

    public final Notification.MessagingStyle.Message getMessage() {
        return (Notification.MessagingStyle.Message) this.messageLazy.getValue();
    }

    public final boolean getUseHtml() {
        return this.useHtml;
    }

    public final void setUseHtml(boolean useHtml) {
        this.useHtml = useHtml;
    }
}
