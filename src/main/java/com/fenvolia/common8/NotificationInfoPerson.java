/*
 * Describes a chat participant and lazily builds the platform Person for it. getMessage wraps text
 * in a MessagingStyle.Message whose sender form depends on the API level: a Person object on 28
 * and later, the formatted name on 24 to 27, and null below 24. The bitmask constructor supplies
 * defaults, notably an empty name rather than null. The Person is cached in a transient Lazy, so
 * it is rebuilt after deserialization and keeps the name formatting that was in effect when it was
 * first built.
 */
package com.fenvolia.common8;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Person;

import androidx.annotation.Keep;

import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.web.ImageManager;

@TargetApi(28)
@Keep
public final class NotificationInfoPerson {
    private final String name;
    private final String uri;
    private final String image;
    private final boolean isBot;
    private final boolean isImportant;
    private boolean useHtml;
    private final transient Lazy personLazy;


    public NotificationInfoPerson() {
        // Mask 63 sets all six default bits, giving no HTML, an empty name, no image, not a bot,
        // not important and no URI.
        this(false, (String)null, (String)null, false, false, (String)null, 63, (DefaultConstructorMarker)null);
    }

    public NotificationInfoPerson(boolean useHtml) {
        // Mask 62 keeps only the given useHtml.
        this(useHtml, (String)null, (String)null, false, false, (String)null, 62, (DefaultConstructorMarker)null);
    }


    public NotificationInfoPerson(boolean useHtml, String name) {
        this(useHtml, name, (String)null, false, false, (String)null, 60, (DefaultConstructorMarker)null);
    }

    public NotificationInfoPerson(boolean useHtml, String name, String image) {
        this(useHtml, name, image, false, false, (String)null, 56, (DefaultConstructorMarker)null);
    }

    public NotificationInfoPerson(boolean useHtml, String name, String image, boolean isBot) {
        this(useHtml, name, image, isBot, false, (String)null, 48, (DefaultConstructorMarker)null);
    }

    public NotificationInfoPerson(boolean useHtml, String name, String image, boolean isBot, boolean isImportant) {
        // Mask 32 defaults only the URI.
        this(useHtml, name, image, isBot, isImportant, (String)null, 32, (DefaultConstructorMarker)null);
    }

    public NotificationInfoPerson(boolean useHtml, String name, String image, boolean isBot, boolean isImportant, String uri) {
        this.useHtml = useHtml;
        this.name = name;
        this.image = image;
        this.isBot = isBot;
        this.isImportant = isImportant;
        this.uri = uri;
        NotificationInfoPerson notificationInfoPerson = this;
        this.personLazy = LazyKt.lazy(() -> createPerson(notificationInfoPerson));
    }

    public NotificationInfoPerson(boolean useHtml, String name, String image, boolean isBot, boolean isImportant, String uri, int defaults, DefaultConstructorMarker marker) {
        // Each set bit replaces one argument: bit 1 useHtml, bit 2 name ("", not null), bit 4
        // image, bit 8 isBot, bit 16 isImportant and bit 32 uri.
        this((defaults & 1) != 0 ? false : useHtml,
                (defaults & 2) != 0 ? "" : name,
                (defaults & 4) != 0 ? null : image,
                (defaults & 8) != 0 ? false : isBot,
                (defaults & 16) != 0 ? false : isImportant,
                (defaults & 32) != 0 ? null : uri);
    }

    private static Person createPerson(NotificationInfoPerson notificationInfoPerson) {
        // The display name is run through TextFormatter with this person's useHtml, while the raw
        // name serves as the Person key. The icon is requested at the same size,
        // TextFormatter.getIconSize(), for both width and height.
        Person person = PersonBuilderFactory.createBuilder().setName(TextFormatter.toDisplayText(notificationInfoPerson.name, notificationInfoPerson.useHtml)).setKey(notificationInfoPerson.name).setBot(notificationInfoPerson.isBot).setImportant(notificationInfoPerson.isImportant).setUri(notificationInfoPerson.uri).setIcon(ImageManager.getIcon(CommonAndroidUtils.getAppContext(), notificationInfoPerson.image, TextFormatter.getIconSize(), TextFormatter.getIconSize())).build();
        return person;
    }

    public final String getName() {
        return this.name;
    }

    public final String getImage() {
        return this.image;
    }

    public final boolean isBot() {
        return this.isBot;
    }

    public final boolean isImportant() {
        return this.isImportant;
    }

    public final String getUri() {
        return this.uri;
    }

    public final boolean getUseHtml() {
        return this.useHtml;
    }

    public final void setUseHtml(boolean useHtml) {
        this.useHtml = useHtml;
    }

    private final Person getPerson() {
        return (Person)this.personLazy.getValue();
    }

    /**
     * A null formatted text becomes "", so the factories never receive null text.
     */
    public final Notification.MessagingStyle.Message getMessage(String message, long time) {
        if (AndroidVersion.isSdkBelow(24)) {
            return null;
        }
        CharSequence text = TextFormatter.toDisplayText(message, this.useHtml);
        if (text == null) {
            text = "";
        }
        if (AndroidVersion.isSdkAtLeast(28)) {
            NoOpHelper.noOp();
            // Only this branch builds the cached Person, so on API 24 to 27 personLazy is never
            // evaluated.
            return MessagingMessageFactoryPerson.createMessage(text, time, this.getPerson());
        }
        NoOpHelper.noOp();
        // The name is formatted again on every call here, so a later setUseHtml takes effect on
        // this path but not on the cached Person.
        return MessagingMessageFactoryText.createMessage(text, time, TextFormatter.toDisplayText(this.name, this.useHtml));
    }
}
