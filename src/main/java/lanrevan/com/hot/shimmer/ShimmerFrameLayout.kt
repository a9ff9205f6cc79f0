/*
 * Combines a rounded clip with a highlight-only shimmer on top of the library's shimmer frame.
 * Changing radius asks for the outline again, while changing the colour or the angle rebuilds the
 * whole shimmer from the current property values. The shimmer is built without auto-start, so a
 * caller has to start it.
 */
package lanrevan.com.hot.shimmer

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.facebook.shimmer.Shimmer
import lanrevan.com.hot.provider.SizeProvider

/**
 * Frame that clips its content to rounded corners (radius, px) and sweeps a highlight of
 * shimmerColor across it, tilted by shimmerAngle degrees. Duration, highlight width and its solid
 * centre come from SizeProvider.
 */
open class ShimmerFrameLayout(context: Context) : com.facebook.shimmer.ShimmerFrameLayout(context) {

    var radius: Int = 0
        set(value) {
            field = value
            // The outline provider reads radius only when the outline is requested, so without
            // this call the clip keeps the old corners until the next size change.
            invalidateOutline()
        }

    var shimmerColor: Int = Color.WHITE
        set(value) {
            field = value
            applyShimmer()
        }

    var shimmerAngle: Int = 0
        set(value) {
            field = value
            applyShimmer()
        }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
            }
        }
        clipToOutline = true
        applyShimmer()
    }

    private fun applyShimmer() {
        // A transparent base at zero alpha leaves the content as it is drawn; only the highlight
        // band in shimmerColor is painted over it.
        setShimmer(
            Shimmer.ColorHighlightBuilder()
                .setBaseColor(Color.TRANSPARENT)
                .setBaseAlpha(0f)
                .setHighlightColor(shimmerColor)
                .setHighlightAlpha(1f)
                .setDuration(SizeProvider.getShimmerDuration().toLong())
                .setDropoff(SizeProvider.getShimmerMaskWidth())
                .setIntensity(SizeProvider.getShimmerGradientCenterColorWidth())
                .setTilt(shimmerAngle.toFloat())
                .setAutoStart(false)
                .build()
        )
    }
}
