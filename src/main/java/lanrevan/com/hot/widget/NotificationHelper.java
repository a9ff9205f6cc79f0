/*
 * Posts local notifications on a single channel, "channel-01", which is created on API 26 and
 * later before a notification is built. showSetupNotification posts a one-time notice with no tap
 * action, guarded by a preference flag. showNotification posts an auto-cancelling alert with the
 * default sound that opens the caller's PendingIntent when tapped.
 */
package lanrevan.com.hot.widget;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ahotlife.android.R;

import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AppPreferences;
import lanrevan.com.hot.util.ExtraKeys;

public class NotificationHelper {

    public static void showSetupNotification(Context context) {
        // Shown only once, tracked in the preferences
        if (!AppPreferences.getInstance().getBoolean(ExtraKeys.firstNotif)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26. Creating a channel that already exists
            // does not add a duplicate.
            if (Build.VERSION.SDK_INT >= 26) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel("channel-01", "Channel Name", importance);
                manager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01");
            builder.setSmallIcon(R.drawable.ic_stat_onesignal_default);
            builder.setContentTitle(StringProvider.getNameNotificationString());
            builder.setContentText(StringProvider.getDescriptionNotificationString());
            // Id 1 differs from the 22 used by showNotification, so both can be visible at once.
            // The preference flag is written only after notify returns.
            manager.notify(1, builder.build());
            AppPreferences.getInstance().putBoolean(ExtraKeys.firstNotif, true);
        }

    }

    public static void showNotification(Context context, PendingIntent intent, String title, String detail) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01");
        builder.setSmallIcon(R.drawable.ic_stat_onesignal_default);
        builder.setContentTitle(title);
        builder.setContentText(detail);
        builder.setContentIntent(intent);
        builder.setAutoCancel(true);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The fixed id 22 means each call replaces the notification posted by the previous one.
        NotificationManagerCompat.from(context).notify(22, builder.build());
    }
}
