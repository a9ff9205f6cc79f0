/*
 * Builds, in code, a rounded card asking the user to allow notifications: an image, a title, a
 * description and a pill-shaped button. Init runs `initViews`, so every lateinit view exists
 * before `setClickAllow` can be called. Pressing the button opens the system notification settings
 * for this app, then calls the `onAllow` callback, which `NotificationDialog` uses to dismiss
 * itself.
 */
package lanrevan.com.hot.views.notification

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.squareup.picasso.Picasso
import lanrevan.com.hot.listener.ValueCallback
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.ExtraProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.util.Utils
import lanrevan.com.hot.widget.TextLabelView
import androidx.cardview.widget.CardView as RoundedCardLayout

class NotificationView(context: Context) : FrameLayout(context) {
    lateinit   var imageView: ImageView
    lateinit   var title: TextLabelView
    lateinit   var desc: TextLabelView
    lateinit   var btn: TextLabelView
    lateinit   var mainLayout: LinearLayout
    lateinit  var cardView: RoundedCardLayout

    /**
     * Builds an implicit intent for the app notification settings screen and starts it from this
     * view's context.
     */
    private fun launchNotificationSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        // Extras read by the notification settings screen on older Android versions
        intent.putExtra("app_package", context.packageName)
        intent.putExtra("app_uid", context.applicationInfo.uid)
        // `Settings.EXTRA_APP_PACKAGE` is available from API 26, so it is added only there, next
        // to the older extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName);
        }

        context.startActivity(intent)
    }

    fun initViews() {
        cardView = RoundedCardLayout(context)
        // The corner radius converts the shared corner radius to the float that `CardView`
        // expects.
        cardView.setRadius(SizeProvider.getGeneralCornerRadius().toFloat())
        mainLayout = LinearLayout(context)
        mainLayout.orientation = LinearLayout.VERTICAL
        imageView = ImageView(context)
        title = TextLabelView(context)
        desc = TextLabelView(context)
        btn = TextLabelView(context)
        // The description's line spacing is 1.5 times the text height plus 1 px.
        desc.setLineSpacing(1f, 1.5f)
        // The image is a square of the notification image size, centered, with the general padding
        // on every side.
        mainLayout.addView(imageView, ParamsProvider.Linear.Params(SizeProvider.getNotificationImageSize(), SizeProvider.getNotificationImageSize())
                .gravity(Gravity.CENTER)
                .margin(SizeProvider.getGeneralPadding())
        )
        // The title gets only horizontal margins of half the padding; with a padding of 16, that
        // is 8 left and right and 0 top and bottom.
        mainLayout.addView(title, ParamsProvider.Linear.getDefaultParams().margins(SizeProvider.getGeneralPadding() / 2, 0, SizeProvider.getGeneralPadding() / 2, 0))
        mainLayout.addView(desc, ParamsProvider.Linear.getDefaultParams().margin(SizeProvider.getGeneralPadding()))
        // The button fills the card's width at the large button height.
        mainLayout.addView(btn, ParamsProvider.Linear.Params(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getLargeButtonHeight()).margin(SizeProvider.getGeneralPadding()))
        Picasso.get().load(ExtraProvider.getnotificationAutho(context)).into(imageView)
        imageView.adjustViewBounds = true
        title.text = StringProvider.getNotificationTitle()
        desc.text = StringProvider.notificationDescription()
        btn.text = StringProvider.getAllowBtnTitle()
        btn.setTextSizePixel(SizeProvider.getNormalTextSize())
        title.setTextSizePixel(SizeProvider.getMediumTextSize())
        desc.setTextSizePixel(SizeProvider.getNormalTextSize())
        title.gravity = Gravity.CENTER
        desc.gravity = Gravity.CENTER
        btn.gravity = Gravity.CENTER
        btn.setBold(true)
        title.setBold(true)
        btn.setTextColor(ColorProvider.white())
        // A corner radius of half the button height makes the ends fully round; a 48 px button
        // gets a 24 px radius.
        btn.background = Utils.createRoundedDrawable(
            ColorProvider.getAllowBtnColor(),
            SizeProvider.getLargeButtonHeight() / 2,
            false
        )
        cardView.addView(mainLayout, ParamsProvider.Frame.getDefaultParams())
        // The card is inset from the dialog edges by twice the general padding on each side, for
        // example 32 px for a padding of 16.
        addView(cardView, ParamsProvider.Frame.getDefaultParams().margins(SizeProvider.getGeneralPadding() * 2, 0, SizeProvider.getGeneralPadding() * 2, 0))
    }

    fun setClickAllow(onAllow: ValueCallback<String>) {
        // Each call replaces the previous listener. Settings are launched before the callback, so
        // the dialog is dismissed only after the activity start has been requested.
        btn.setOnClickListener {
            launchNotificationSettings()
            onAllow.onValue("")
        }
    }

    init {
        initViews()
    }

}
