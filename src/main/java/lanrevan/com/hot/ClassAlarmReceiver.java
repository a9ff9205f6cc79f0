package lanrevan.com.hot;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ahotlife.android.R;

import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.JsonHelper;
import lanrevan.com.hot.util.NotificationHelper;

public class ClassAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String method = intent.getStringExtra("method");
            TopPickItem.LiveClass item = JsonHelper.getInstance().fromJson(method, TopPickItem.LiveClass.class);
            Intent newIntent = new Intent(context, LiveClassActivity.class);
            newIntent.putExtra("id", item.id);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 12000 + item.id, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationHelper.showNotification(context, pendingIntent, context.getResources().getString(R.string.app_name), item.title + StringProvider.getIsStarting());
        } catch (Exception x) {
            // A malformed alarm payload is silently ignored
        }
    }
}
