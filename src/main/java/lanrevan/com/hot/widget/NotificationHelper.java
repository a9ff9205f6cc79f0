package lanrevan.com.hot.widget;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.l_2;

import com.ahotlife.android.R;

import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AppPreferences;
import lanrevan.com.hot.util.ExtraKeys;

public class NotificationHelper {

    /**
     * The flag is set only after notify, so it stays false if notify throws.
     */
    public static void showSetupNotification(Context context) {
        // Shown only once, tracked in the preferences
        if (!AppPreferences.getInstance().getBoolean(ExtraKeys.firstNotif)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26. Recreating the same channel id does not duplicate
            // it.
            if (Build.VERSION.SDK_INT >= 26) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel("channel-01", "Channel Name", importance);
                manager.createNotificationChannel(channel);
            }
            l_2.e_2 builder = new l_2.e_2(context, "channel-01");
            builder.F(R.drawable.ic_stat_onesignal_default);
            builder.q(StringProvider.getNameNotificationString());
            builder.p(StringProvider.getDescriptionNotificationString());
            // Notification id 1 replaces any notification already posted with that id.
            manager.notify(1, builder.c());
            AppPreferences.getInstance().putBoolean(ExtraKeys.firstNotif, true);
        }

    }

}
