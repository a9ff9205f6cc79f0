/*
 * Builds a horizontal, pill-shaped share button: a rounded, filled background holds a text label
 * followed by a square icon, both centred vertically. The icon is set up once at construction, and
 * the label's text changes only through setText.
 */
package lanrevan.com.hot.ui.screen.livesessionsummery.button

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import lanrevan.com.hot.drawable.ShapeBuilder
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.IconDataProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.widget.IconView
import lanrevan.com.hot.widget.TextLabelView

class InstagramShareView(context: Context) : LinearLayout(context) {

    /**
     * Half of the general padding, used as the left and right margin around the label.
     */
    private val padding = SizeProvider.getHalfGeneralPadding()

    private val textView: TextLabelView
    private val iconView: IconView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        setBackground(ShapeBuilder().run {
            setCornerRadius(SizeProvider.getLiveSummaryInstagramViewCorner())
            setFillColor(ColorProvider.getLiveSummaryInstagramBackgroundColor())
            build()
        })

        // This must be set before the icon is added, because the icon's width and height are both
        // read from minimumHeight further down.
        minimumHeight = SizeProvider.getLiveSummaryInstagramViewHeight()

        textView = TextLabelView(context).apply {
            setTextSizePixel(SizeProvider.getLiveSummaryInstagramViewTextSize())
            setTextColor(ColorProvider.getLiveSummaryShareTextColor())
        }

        addView(
            textView,
            ParamsProvider.Linear.getWrapContentParams().margins(padding, 0, padding, 0)
        )

        iconView = IconView(context).apply {
            set(IconDataProvider.getInstagramIconData())
            setColor(ColorProvider.getAccentColor())
        }

        // The icon is a square whose side equals the minimum height, so its height matches the
        // button's unless the label is taller.
        addView(
            iconView,
            ParamsProvider.Linear.getParams(minimumHeight, minimumHeight)
        )
    }

    fun setText(text: String) {
        textView.text = text
    }
}
