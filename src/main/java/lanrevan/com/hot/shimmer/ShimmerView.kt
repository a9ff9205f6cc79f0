/*
 * Builds a placeholder card that shimmers: a horizontal row holding a column of four rounded bars
 * first and a tinted logo column after it. Every size, radius and colour comes from SizeProvider,
 * ColorProvider and ParamsProvider, and Utils.isDarkMode picks the light or dark colour set. The
 * whole view tree is built and the shimmer is started inside the initializer, so the card animates
 * as soon as it exists. onMeasure then fixes the height to the measured width divided by
 * widthRatio, which keeps the card at a constant aspect ratio.
 */
package lanrevan.com.hot.shimmer

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.IconDataProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.util.Utils
import lanrevan.com.hot.widget.IconView

/**
 * The lint suppression is needed because the only constructor takes (Context, Float), so the view
 * cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class ShimmerView(context: Context, private val widthRatio: Float): ShimmerFrameLayout(context) {
    /**
     * Every lateinit view below is assigned in init before it is used, so no later code in this
     * class reads one uninitialized.
     */
    private lateinit var container: LinearLayout
    private lateinit var placeholderContainer: LinearLayout
    private lateinit var titlePlaceholder: TextView
    private lateinit var firstTextPlaceholder: TextView
    private lateinit var secondTextPlaceholder: TextView
    private lateinit var thirdTextPlaceholder: TextView
    private lateinit var logoContainer: LinearLayout
    private lateinit var logoView: IconView
    /**
     * These three start at zero and are replaced from the providers in init; the views built
     * afterwards depend on them.
     */
    private var padding = 0
    private var backgroundColor = 0
    private var contentColor = 0

    init {
        radius = SizeProvider.getGeneralCornerRadius()
        val innerCornerRadius = SizeProvider.getShimmerInnerCorner()
        padding = SizeProvider.getShimmerGeneralPadding()
        // The same two colours are used in reverse roles: the panel is filled with contentColor
        // and the bars with backgroundColor, so the bars show against the panel in both light and
        // dark mode.
        backgroundColor = if (Utils.isDarkMode(context)) ColorProvider.getShimmerItemBackgroundDarkColor() else ColorProvider.getShimmerItemBackgroundLightColor()
        contentColor = if (Utils.isDarkMode(context)) ColorProvider.getbgDarkColor() else ColorProvider.getShimmerLogoLightColor()
        shimmerColor = if (Utils.isDarkMode(context)) ColorProvider.getShimmerDarkColor() else ColorProvider.getShimmerLightColor()
        shimmerAngle = SizeProvider.getShimmerAngle()

        // Container
        container = LinearLayout(context)
        container.orientation = LinearLayout.HORIZONTAL
        container.setBackgroundColor(backgroundColor)
        container.setPadding(padding, padding, padding, padding)
        addView(container, ParamsProvider.Linear.getFullScreenParams())

        // Placeholder
        placeholderContainer = LinearLayout(context)
        val innerPadding = SizeProvider.getShimmerInnerPadding()
        placeholderContainer.background = Utils.createCornerDrawable(contentColor, 0, innerCornerRadius, 0, 0, innerCornerRadius, false)
        placeholderContainer.setPadding(innerPadding, innerPadding, innerPadding, innerPadding)
        placeholderContainer.orientation = LinearLayout.VERTICAL
        placeholderContainer.setPadding(padding, padding, padding, padding)

        titlePlaceholder = TextView(context)
        firstTextPlaceholder = TextView(context)
        secondTextPlaceholder = TextView(context)
        thirdTextPlaceholder = TextView(context)
        titlePlaceholder.background = Utils.createDrawable(backgroundColor, SizeProvider.getShimmerTitleRadius())
        firstTextPlaceholder.background = Utils.createDrawable(backgroundColor, SizeProvider.getShimmerTextRadius())
        secondTextPlaceholder.background = Utils.createDrawable(backgroundColor, SizeProvider.getShimmerTextRadius())
        thirdTextPlaceholder.background = Utils.createDrawable(backgroundColor, SizeProvider.getShimmerTextRadius())

        // The TextViews carry no text; only their rounded backgrounds show. They stack as a title
        // bar and then three text bars, each pushed down by its own top margin and sized by fixed
        // provider values.
        placeholderContainer.addView(titlePlaceholder, ParamsProvider.Linear.getParams(SizeProvider.getShimmerTitleWidth(), SizeProvider.getShimmerTitleHeight()))
        placeholderContainer.addView(firstTextPlaceholder, ParamsProvider.Linear.getParams(SizeProvider.getShimmerText1Width(), SizeProvider.getShimmerText1Height()).margins(0, SizeProvider.getShimmerText1MarginTop(), 0, 0))
        placeholderContainer.addView(secondTextPlaceholder, ParamsProvider.Linear.getParams(SizeProvider.getShimmerText2Width(), SizeProvider.getShimmerText2Height()).margins(0, SizeProvider.getShimmerText2MarginTop(), 0, 0))
        placeholderContainer.addView(thirdTextPlaceholder, ParamsProvider.Linear.getParams(SizeProvider.getShimmerText3Width(), SizeProvider.getShimmerText3Height()).margins(0, SizeProvider.getShimmerText3MarginTop(), 0, 0))

        // Logo
        logoContainer = LinearLayout(context)
        logoContainer.orientation = LinearLayout.VERTICAL
        logoContainer.gravity = Gravity.CENTER

        logoView = IconView(context)
        logoView.set(IconDataProvider.getLogo())
        logoView.setColor(contentColor)
        logoContainer.addView(logoView, ParamsProvider.Linear.getParams(SizeProvider.getShimmerLogoSize(), SizeProvider.getShimmerLogoSize()))

        // Weights of 0.4 and 0.6 share the row's width between the bar panel and the logo column.
        container.addView(placeholderContainer, ParamsProvider.Linear.getParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.4f))
        container.addView(logoContainer, ParamsProvider.Linear.getParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.6f))

        // The animation starts during construction, before the view is attached, so callers do not
        // have to start it.
        startShimmer()
    }

    /**
     * The width spec is passed through unchanged and the incoming height spec is ignored. For
     * example, a width of 360 px with widthRatio 1.8 gives an exact height of 200 px, and 1000 /
     * 3f = 333.33 is cut to 333 by toInt.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height follows the width divided by the given ratio
        val customHeightMeasure =
            View.MeasureSpec.getSize(widthMeasureSpec) / widthRatio

        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(customHeightMeasure.toInt(), View.MeasureSpec.EXACTLY)
        )
    }

}
