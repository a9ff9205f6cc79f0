/*
 * Turns a scheduled alarm for a live item into a notification. The "method" extra holds JSON that
 * is parsed into a LiveSummary. LIVE_SESSION entities open LiveSessionActivity and other entities
 * open LiveClassActivity, each given the item's id. The notification title is the app name and its
 * text is the item title followed by the starting phrase.
 */
package lanrevan.com.hot;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ahotlife.android.R;

import lanrevan.com.hot.model.LiveSummary;
import lanrevan.com.hot.model.TrainingTabEntities;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.JsonHelper;
import lanrevan.com.hot.widget.NotificationHelper;

public class ClassAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any failure, including a null parsed item, ends the handler without a notification.
        try {
            String method = intent.getStringExtra("method");
            LiveSummary item = JsonHelper.getInstance().fromJson(method, LiveSummary.class);
            Intent newIntent = new Intent(context, item.getEntity() == TrainingTabEntities.LIVE_SESSION ? LiveSessionActivity.class : LiveClassActivity.class);
            newIntent.putExtra("id", item.getId());
            // Request code 12000 + id gives each item its own PendingIntent. FLAG_UPDATE_CURRENT
            // replaces the extras of an existing one with the same code. Apps targeting Android 12
            // or later must state a mutability flag.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 12000 + item.getId(), newIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationHelper.showNotification(context, pendingIntent, context.getResources().getString(R.string.app_name), item.getTitle() + StringProvider.getIsStarting());
        } catch (Exception x) {
            // A malformed alarm payload is silently ignored
        }
    }
}
