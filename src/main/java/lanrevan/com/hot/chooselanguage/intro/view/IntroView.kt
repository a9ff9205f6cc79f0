/*
 * Lays out one intro page as a vertical, horizontally centered column: logo, slogan, bold title
 * and caption. The children are created in init and exposed, so IntroPageTransformer can move,
 * scale and fade each one independently. set() fills the three texts from an Intro and is called
 * again whenever a recycled page is rebound. Text colors are chosen once, at construction, based
 * on dark mode. A later theme change therefore needs new views.
 */
package lanrevan.com.hot.chooselanguage.intro.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.squareup.picasso.Picasso
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.ExtraProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.util.Utils
import lanrevan.com.hot.widget.TextLabelView

class IntroView(context: Context)

: LinearLayout(context) {

    /**
     * The logo uses this one value for both width and height, so it is laid out as a square.
     */
    private val logoSize = SizeProvider.getIntroLogo2Size()
    private val logoTopMargin = SizeProvider.dpToPx(30)
    private val sloganTextSize = SizeProvider.getIntroSloganTextSize()
    private val titleTopMargin = SizeProvider.dpToPx(14)
    private val titleTextSize = SizeProvider.getIntroTitleTextSize()
    private val captionTopMargin = SizeProvider.dpToPx(40)
    private val captionTextSize = SizeProvider.getIntroCaptionTextSize()
    /**
     * This value is used both as the title's side padding and as the side margins of the title and
     * caption. The title text is therefore inset by twice this amount on each side.
     */
    private val horizontalPadding = SizeProvider.getGeneralPadding() * 2

    val logoView = ImageView(context)
    val sloganTextView: TextLabelView
    val titleTextView: TextLabelView
    val captionTextView: TextLabelView

    init {

        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        // Picasso loads the logo asynchronously, so the image can appear after the page is first
        // shown.
        Picasso.get()
            .load(ExtraProvider.getLogo(context))
            .into(logoView)

        logoView.adjustViewBounds = true
        // FIT_XY stretches the image to fill the square box of logoSize on each side.
        logoView.scaleType = ImageView.ScaleType.FIT_XY
        addView(logoView, ParamsProvider.Linear.getParams(logoSize, logoSize).margins(0, logoTopMargin, 0, 0))

        sloganTextView = TextLabelView(context).let {

            it.id = View.generateViewId()
            it.setTextColor(
                if(Utils.isDarkMode(context))
                ColorProvider.getIntroTextDarkColor()
                else
                    ColorProvider.getIntroTextLightColor()
            )
            it.setTextSizePixel(sloganTextSize)
            it

        }
        // The slogan's gap below the logo reuses titleTopMargin, which is 14dp.
        addView(sloganTextView, ParamsProvider.Linear.getWrapContentParams().margins(0, titleTopMargin, 0, 0))

        titleTextView = TextLabelView(context).let {

            it.id = View.generateViewId()
            it.gravity = Gravity.CENTER
            // In light mode the title is black, while the slogan and caption use the intro light
            // text color; in dark mode all three use the intro dark text color.
            it.setTextColor(
                if(Utils.isDarkMode(context))
                ColorProvider.getIntroTextDarkColor()
                else
                    ColorProvider.getBlackColor()
            )
            it.setTextSizePixel(titleTextSize)
            it.setBold(true)
            it.setPadding(
                horizontalPadding,
                0,
                horizontalPadding,
                0
            )
            it
        }

        // The title's top gap reuses captionTopMargin, so both the title and the caption sit 40dp
        // below the view above them.
        addView(
            titleTextView,
            ParamsProvider.Linear.getWrapContentParams().margins(
                horizontalPadding,
                captionTopMargin,
                horizontalPadding,
                0
            )
        )

        captionTextView = TextLabelView(context).let {

            it.id = View.generateViewId()
            it.gravity = Gravity.CENTER
            it.setTextColor(
                if(Utils.isDarkMode(context))
                ColorProvider.getIntroTextDarkColor()
                else
                    ColorProvider.getIntroTextLightColor()
            )
            it.setTextSizePixel(captionTextSize)
            it
        }

        addView(
            captionTextView,
            ParamsProvider.Linear.getWrapContentParams().margins(
                horizontalPadding,
                captionTopMargin,
                horizontalPadding,
                0
            )
        )
    }

    /**
     * This overwrites all three texts, so a recycled view shows only the page it is currently
     * bound to.
     */
    fun set(intro: Intro) {

        titleTextView.text = intro.title
        captionTextView.text = intro.caption
        sloganTextView.text = intro.slogan
    }

}
