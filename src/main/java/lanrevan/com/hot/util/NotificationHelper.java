package lanrevan.com.hot.util;

import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import com.ahotlife.android.R;

public class NotificationHelper {

    public static void showNotification(Context context, PendingIntent intent, String title, String detail) {
        androidx.core.app.l_2.e_2 b = new androidx.core.app.l_2.e_2(context, "channel--mm");
        b.F(R.drawable.ic_stat_onesignal_default);
        b.q(title);
        b.p(detail);
        b.o(intent);
        final Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        b.k(true);
        b.G(ring);
        androidx.core.app.o notificationManager = androidx.core.app.o.d(context);
        notificationManager.f(22, b.c());
    }
}
