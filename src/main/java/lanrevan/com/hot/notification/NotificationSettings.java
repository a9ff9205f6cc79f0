package lanrevan.com.hot.notification;

import com.onesignal.OneSignal;

import lanrevan.com.hot.util.AppPreferences;

/**
 * Push notifications on/off. Stored as "notification_off_key", so notifications are on until the
 * user turns them off.
 */
public class NotificationSettings {

    public static boolean isEnabled() {
        return !AppPreferences.getInstance().getBoolean("notification_off_key");
    }

    public static void setEnabled(boolean enabled) {
        AppPreferences.getInstance().putBoolean("notification_off_key", !enabled);
        OneSignal.disablePush(!enabled);
    }
}
