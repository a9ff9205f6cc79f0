/*
 * Shows an image followed by one title label on a single rounded horizontal strip in the
 * controller colour; callers fill it after construction through the URL and title setters, in any
 * order.
 */
package lanrevan.com.hot.ui.screen.onlinelivesession.controls

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import lanrevan.com.hot.AspectImageView
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.util.imageloader.ImageLoader
import lanrevan.com.hot.util.Utils
import lanrevan.com.hot.widget.TextLabelView

internal class ImageTitleView(context: Context) : LinearLayout(context) {

    private val titleText: TextView
    private val imageView: AspectImageView
    /**
     * Kept as a field because it is used for the background and passed again to the image loader
     * in setImageUrl.
     */
    private val cornerRadius = SizeProvider.getGeneralCornerRadius()
    private val padding = SizeProvider.getHalfGeneralPadding()

    init {
        orientation = HORIZONTAL
        setBackground(Utils.createDrawable(ColorProvider.getOnlineLiveSessionControllerColor(), cornerRadius))

        titleText = TextLabelView(context)
        titleText.setTextColor(Color.WHITE)
        titleText.gravity = Gravity.CENTER
        // The padding is only horizontal, so the text stays clear of the image and of the strip
        // edge while staying centred over the full height.
        titleText.setPadding(padding, 0, padding, 0)

        // Built in HEIGHT_BASED mode with 1f; its layout height follows the row through
        // MATCH_PARENT while its width is WRAP_CONTENT.
        imageView = AspectImageView(context, AspectImageView.SizeMode.HEIGHT_BASED, 1f)

        addView(imageView, ParamsProvider.Linear.getParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(titleText, ParamsProvider.Linear.getParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setImageUrl(url: String) {
        ImageLoader.getInstance().loadUrlResized(imageView, url, cornerRadius)
    }

    fun setTitle(text: String) {
        titleText.text = text
    }
}
