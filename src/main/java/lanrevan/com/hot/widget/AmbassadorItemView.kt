/*
 * A fixed-size vertical card with a square image area above a name label, laid out entirely in
 * init. `AmbassadorAdapter` calls `set` to show an ambassador's image and name. The `CardBinder`
 * method `bind` loads an image and overlays a centered `ActionButton` carrying the title.
 * `imageContainer` is the state both paths share.
 */
package lanrevan.com.hot.widget

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import lanrevan.com.hot.model.Image
import lanrevan.com.hot.model.TopPickItem
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.util.Utils
import lanrevan.com.hot.util.imageloader.ImageLoader

class AmbassadorItemView(context: Context) : LinearLayout(context), CardBinder {
    private val imageContainer: FrameLayout
    private val imageView: ImageView

    private val nameView: TextLabelView
    private val padding: Int

    private val itemWidth: Int
    private val itemHeight: Int
    /**
     * This view exists only after the first `bind` call, so its removal is guarded by
     * `isInitialized`.
     */
    private lateinit var viewAllTextView: TextLabelView
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        padding = SizeProvider.getHalfGeneralPadding()
        itemWidth = SizeProvider.getHotAmbassadorItemWidth()
        itemHeight = SizeProvider.getHotAmbassadorItemHeight()
        layoutParams = ParamsProvider.Linear.Params(itemWidth, itemHeight)
        // The bottom padding is left at zero so the name label can reach the card's lower edge.
        setPadding(padding, padding, padding, 0)
        imageContainer = FrameLayout(context)
        imageView = ImageView(context)
        nameView = TextLabelView(context)
        nameView.gravity = Gravity.CENTER
        nameView.setSemiBold()
        nameView.setMaxTwoLines()
        nameView.setTextSizePixel(SizeProvider.getHotAmbassadorNameTextSize())
        // The color is chosen once, at construction, from the dark-mode state at that time.
        nameView.setTextColor(if (Utils.isDarkMode(context)) ColorProvider.getLightColor() else ColorProvider.getDarkColor())
        imageContainer.addView(imageView, ParamsProvider.Frame.getFullSizeParams())
        // The image area is square with side itemWidth − 2·padding, so it fits exactly inside the
        // horizontal padding; a width of 120 with padding 8 gives 104 × 104.
        addView(imageContainer, ParamsProvider.Linear.Params(itemWidth - (padding * 2), itemWidth - (padding * 2)))
        // The name sits one padding below the image.
        addView(nameView, ParamsProvider.Linear.getWrapContentParams().margins(0, padding, 0, 0))
    }

    override fun bind(image: Image, title: String) {
        ImageLoader.getInstance().loadImage(imageView, image)
        // Every call adds a new ActionButton on top of the image, replacing the one from an
        // earlier call.
        if (::viewAllTextView.isInitialized) imageContainer.removeView(viewAllTextView)
        viewAllTextView = ActionButton(context)
        viewAllTextView.setText(title)
        imageContainer.addView(viewAllTextView, ParamsProvider.Frame.getWrapContentParams().gravity(Gravity.CENTER))
    }
    fun set(ambassador: TopPickItem.Ambassedor) {
        // `set` does not touch `imageContainer`'s overlay, so an `ActionButton` added by an
        // earlier `bind` stays on top of the image.
        ImageLoader.getInstance().loadImage(imageView, ambassador.image)
        nameView.text = ambassador.name
    }

}
