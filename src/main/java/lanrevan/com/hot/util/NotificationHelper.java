/*
 * Posts an auto-cancelling notification with the default notification sound, which opens the given
 * PendingIntent when tapped.
 */
package lanrevan.com.hot.util;

import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import com.ahotlife.android.R;

public class NotificationHelper {

    public static void showNotification(Context context, PendingIntent intent, String title, String detail) {
        androidx.core.app.NotificationCompat.Builder b = new androidx.core.app.NotificationCompat.Builder(context, "channel--mm");
        b.setSmallIcon(R.drawable.ic_stat_onesignal_default);
        b.setContentTitle(title);
        b.setContentText(detail);
        b.setContentIntent(intent);
        final Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        b.setAutoCancel(true);
        b.setSound(ring);
        androidx.core.app.NotificationManagerCompat notificationManager = androidx.core.app.NotificationManagerCompat.from(context);
        // The channel id must equal the builder's. Calling create every time leaves an existing
        // channel in place, only updating its name to the app name.
        notificationManager.createNotificationChannel(new androidx.core.app.NotificationChannelCompat.Builder("channel--mm", androidx.core.app.NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(context.getString(R.string.app_name)).build());
        // The fixed id 22 makes each new notification replace the previous one instead of adding
        // another.
        notificationManager.notify(22, b.build());
    }
}
