package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.fenvolia.common.AppContextProvider;

/** Creates (registers) a notification channel whose id is its name. */
public abstract class DefaultNotificationChannel {
    public static NotificationChannel create(String name, String description, int importance) {
        NotificationChannel channel = new NotificationChannel(name, name, importance);
        channel.setDescription(description);
        ((NotificationManager) AppContextProvider.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        return channel;
    }
}
