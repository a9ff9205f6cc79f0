/*
 * Hosts a `NotificationView` in an `AlertDialog` with a transparent window background. The dialog
 * is built from init, so `showIfDue` can be called right after construction. The allow button
 * opens the settings screen and then dismisses the dialog. `showIfDue` stores the next due time in
 * `AppPreferences`.
 */
package lanrevan.com.hot.views.notification

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.core.app.NotificationManagerCompat
import java.util.Date
import java.util.concurrent.TimeUnit
import lanrevan.com.hot.listener.ValueCallback
import lanrevan.com.hot.util.AppPreferences

class NotificationDialog(context: Context) : AlertDialog.Builder(context) {
    lateinit var notificationView: NotificationView
    lateinit var dialog: Dialog
    fun createDialog() {
        notificationView = NotificationView(context)
        setView(notificationView)
        notificationView.setClickAllow(object : ValueCallback<String> {
            override fun onValue(value: String) {
                // The `dialog` property is assigned only after this listener is registered, but
                // the callback runs on a click, by which time it is set.
                dialog.dismiss()
            }
        })
        dialog = create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    // Shown while notifications are disabled, at most once every seven days
    fun showIfDue() {
        // When notifications are enabled, the method returns without showing the dialog or
        // changing the stored time.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) return
        val currentTime = Date().time
        if (currentTime > AppPreferences.getInstance().getNotifTime()) {
            dialog.show()
            // A dialog shown at time T stores T + 604,800,000 ms, and calls before that moment
            // show nothing.
            val nextDueTime = currentTime + TimeUnit.DAYS.toMillis(7)
            AppPreferences.getInstance().putNotifTime(nextDueTime)
        }
    }

    init {
        createDialog()
    }
}
