/*
 * Registers the high-importance Direct Messages notification channel, with a badge and a
 * description, under the messaging service's wake-up channel id.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import win.sigao.app.push.SigaoFirebaseMessagingService;

public final class NotificationChannels {
    public static void createDirectMessageChannel(Context context) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // The service may be unavailable
        if (nm == null) return;

        NotificationChannel channel = new NotificationChannel(
                SigaoFirebaseMessagingService.CHANNEL_ID_DIRECT_WAKEUP,
                "Direct Messages",
                NotificationManager.IMPORTANCE_HIGH
        );
        channel.setDescription("End-to-end encrypted message wake-up alerts");
        channel.setShowBadge(true);
        // Calling this again with the same id does not create a duplicate channel.
        nm.createNotificationChannel(channel);
    }
}
