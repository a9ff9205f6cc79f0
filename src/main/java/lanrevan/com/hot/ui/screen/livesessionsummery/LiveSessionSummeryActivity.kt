/*
 * Shows a session's burn summary and lets the user share a picture of it. setUpScreen builds one
 * BurnSummaryView from the screen width and fills it with the burn value taken from the launching
 * intent. It places a logo column at the view's start and a share column at its end. A tap on the
 * share column's icon row renders sessionView into a bitmap with captureView, then passes it to
 * shareBitmap, which stores it in the media store and opens a chooser. The share click reads the
 * lateinit sessionView, so it needs setUpScreen to have assigned it and the view to have been laid
 * out with a non-zero size.
 */
package lanrevan.com.hot.ui.screen.livesessionsummery

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import lanrevan.com.hot.BaseActivity
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.ConfigProvider
import lanrevan.com.hot.provider.IconDataProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.ui.screen.livesessionsummery.button.InstagramShareView
import lanrevan.com.hot.ui.screen.livesessionsummery.summary.BurnSummaryView
import lanrevan.com.hot.util.Navigator
import lanrevan.com.hot.util.ScreenInfo
import lanrevan.com.hot.widget.IconView
import lanrevan.com.hot.widget.TextLabelView

class LiveSessionSummeryActivity : BaseActivity() {

    /**
     * Assigned only in setUpScreen and read later by the share click, which therefore depends on
     * setUpScreen having run.
     */
    private lateinit var sessionView: BurnSummaryView

    // Saves the bitmap to the media store and opens the share chooser for it
    private fun shareBitmap(bitmap: Bitmap) {
        // insertImage returns the new content URI as a string, or null when the insert fails; the
        // elvis return then leaves without sharing anything.
        val uri = Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bitmap, StringProvider.livesessionSummaryScreenShotFile(), null) ?: return)

        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "image/*"
            putExtra(Intent.EXTRA_SUBJECT, StringProvider.livesessionSummaryShareTitle())
            putExtra(Intent.EXTRA_TEXT, "")
            // EXTRA_STREAM carries the stored image's URI for the receiving app to load, while
            // EXTRA_TEXT is sent empty.
            putExtra(Intent.EXTRA_STREAM, uri)
        }
        // Wrapping the send intent in a chooser shows the app picker, titled with the share
        // string.
        val shareIntent = Intent.createChooser(sendIntent, StringProvider.share())
        startActivity(shareIntent)
    }

    private fun createLogoLayout(): LinearLayout {
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER

        val iconView = IconView(this)
        iconView.set(IconDataProvider.getLogo())
        iconView.setColor(Color.WHITE)
        // The logo icon is a fixed 70 dp square, turned into pixels by SizeProvider.
        layout.addView(iconView, ParamsProvider.Linear.getParams(SizeProvider.dpToPx(70), SizeProvider.dpToPx(70)))

        val logoText = TextLabelView(this)
        logoText.setTextSizePixel(SizeProvider.dpToPx(12))
        logoText.setTextColor(Color.WHITE)
        logoText.setText(StringProvider.hotlife())
        layout.addView(logoText, ParamsProvider.Linear.getWrapContentParams())

        return layout
    }

    private fun createShareLayout(): LinearLayout {
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        // Children hug the end edge and are centred vertically inside the column.
        layout.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        val halfPadding = SizeProvider.getHalfGeneralPadding()
        val iconSize = SizeProvider.getLiveSummaryIconSize()

        val iconsLayout = LinearLayout(this)
        iconsLayout.orientation = LinearLayout.HORIZONTAL
        // Tapping the icons captures the summary view and shares it
        iconsLayout.setOnClickListener {
            shareBitmap(captureView(sessionView))
        }
        layout.addView(iconsLayout, ParamsProvider.Linear.getWrapContentParams())

        val screenshotIcon = IconView(this)
        screenshotIcon.set(IconDataProvider.getScreenshotIconData())
        screenshotIcon.setColor(ColorProvider.getLiveSummaryShareIconColor())
        // Only the screenshot icon gets half-padding on both sides, which also spaces it from the
        // share icon next to it.
        iconsLayout.addView(screenshotIcon, ParamsProvider.Linear.getParams(iconSize, iconSize).margins(halfPadding, 0, halfPadding,0))

        val shareIcon = IconView(this)
        shareIcon.set(IconDataProvider.getShareIconData())
        shareIcon.setColor(ColorProvider.getLiveSummaryShareIconColor())
        iconsLayout.addView(shareIcon, ParamsProvider.Linear.getParams(iconSize, iconSize))


        val sumupText = TextLabelView(this)
        sumupText.setText(StringProvider.screenshotAndShare())
        sumupText.setTextSizePixel(SizeProvider.getLiveSummaryInstagramViewTextSize())
        sumupText.setTextColor(ColorProvider.getLiveSummaryShareTextColor())
        layout.addView(sumupText, ParamsProvider.Linear.getWrapContentParams().margins(0,halfPadding, 0, halfPadding))

        // Tapping the handle opens the configured Instagram page through Navigator, apart from the
        // image share.
        val instagramView = InstagramShareView(context)
        val insta = StringProvider.ahotlifeInstagram()
        instagramView.setText(insta)
        instagramView.setOnClickListener {
            Navigator.from(context).openUrl(ConfigProvider.getInstagramPage())
        }

        layout.addView(instagramView, ParamsProvider.Linear.getWrapContentParams())

        return layout
    }

    // Renders the given view into a new bitmap of the same size
    private fun captureView(targetView: View): Bitmap {

        // The bitmap takes the view's current laid-out pixel size, which must be non-zero, so a
        // capture only works once the view has been laid out; ARGB_8888 keeps full colour plus
        // alpha.
        val bitmap = Bitmap.createBitmap(
            targetView.width,
            targetView.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // draw paints the view and all its children, in their current state, onto the canvas
        // backed by the bitmap.
        targetView.draw(canvas)
        return bitmap
    }

    override fun setUpScreen() {

        // The burn value arrives as a string extra named data; when it is absent the screen shows
        // "0".
        val burnSummary = intent.getStringExtra("data") ?: "0"

        var width = ScreenInfo.getScreenWidth()

        // The summary view is built from the screen width in pixels.
        sessionView = BurnSummaryView(context, width)
        sessionView.setBackgroundColor(Color.WHITE)
        sessionView.setTitle(StringProvider.sessionBurn())
        sessionView.setDescription(StringProvider.sessionBurnDescription())
        val logoLayout = createLogoLayout()
        sessionView.addToStart(logoLayout, ParamsProvider.Frame.getWrapContentParams())
        val shareLayout = createShareLayout()
        sessionView.addToEnd(shareLayout, ParamsProvider.Frame.getWrapContentParams())

        sessionView.setValueAndUnit(burnSummary, StringProvider.cals())
        // The summary view becomes the activity's whole content, and it is also the view that the
        // share action captures.
        setContentView(sessionView)
    }
}
