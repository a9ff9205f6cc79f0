/*
 * Draws page dots straight onto the canvas from values held in its Builder, which the view keeps
 * and reads again on every draw. Only the dot count is copied at construction, which lets release
 * set it to zero. The active dot is always index 0 and gets a fill, an optional outline and a
 * white centre, with extra space on both sides. The other dots are filled circles with a faded
 * ring in the active colour.
 */
package lanrevan.com.hot.ui.search

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/**
 * A row of page dots, the first one active. Sizes are in dp; spacings are fractions of the view's
 * width added between the dots.
 */
class PageIndicatorView private constructor(context: Context, private val builder: Builder) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var dotCount = builder.dotCountValue
    private val selected = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dotCount <= 0) return
        val density = resources.displayMetrics.density
        val radius = builder.dotRadiusValue * density
        val ring = builder.dotStrokeValue * density
        // The distance between neighbouring dot centres is a diameter plus the ring width plus a
        // fraction of the view width. Example: radius 4 dp at density 2, no ring and spacing 0.05
        // on a 400 px view gives 8 + 8 + 0 + 20 = 36 px.
        val step = 2 * radius + ring + builder.dotSpacingValue * width
        val activeExtra = builder.activeSpacingValue * width
        val total = step * (dotCount - 1) + 2 * activeExtra
        // Continuing the example with active spacing 0.02 (8 px) and three dots: total is 36 * 2 +
        // 16 = 88, x starts at 156, and the centres land at 164, 208 and 244.
        var x = (width - total) / 2f
        val y = height / 2f
        for (i in 0 until dotCount) {
            if (i == selected) {
                x += activeExtra
                paint.style = Paint.Style.FILL
                paint.color = builder.activeColorValue
                canvas.drawCircle(x, y, radius * builder.activeScaleValue, paint)
                if (builder.strokeWidthValue > 0f) {
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = builder.strokeWidthValue * density
                    canvas.drawCircle(x, y, radius * builder.activeScaleValue, paint)
                }
                paint.style = Paint.Style.FILL
                paint.color = Color.WHITE
                canvas.drawCircle(x, y, builder.selectedRadiusValue * density, paint)
                x += activeExtra
            } else {
                // The paint is shared by every circle, so style and colour are set again here;
                // setting the colour also restores the alpha that the previous inactive ring
                // lowered.
                paint.style = Paint.Style.FILL
                paint.color = builder.inactiveColorValue
                canvas.drawCircle(x, y, radius, paint)
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = ring
                paint.color = builder.activeColorValue
                // Scales the active colour's own alpha: an opaque colour with ratio 0.5 gives 255
                // * 0.5 = 127.5, truncated to 127.
                paint.alpha = (Color.alpha(builder.activeColorValue) * builder.alphaRatioValue).toInt()
                canvas.drawCircle(x, y, radius, paint)
            }
            x += step
        }
    }

    /**
     * Draws nothing from then on.
     */
    fun release() {
        dotCount = 0
        invalidate()
    }

    /**
     * Each setter returns the builder for chaining. Values left unset keep the defaults below,
     * such as a 4 dp radius, light grey inactive dots and dark grey active dots.
     */
    class Builder(private val context: Context) {
        internal var dotCountValue = 0
        internal var dotSpacingValue = 0f
        internal var dotRadiusValue = 4f
        internal var activeScaleValue = 1f
        internal var activeSpacingValue = 0f
        internal var dotStrokeValue = 0f
        internal var selectedRadiusValue = 0f
        internal var strokeWidthValue = 0f
        internal var inactiveColorValue = Color.LTGRAY
        internal var activeColorValue = Color.DKGRAY
        internal var alphaRatioValue = 1f

        fun setDotCount(count: Int) = apply { dotCountValue = count }
        fun setDotSpacing(spacing: Float) = apply { dotSpacingValue = spacing }
        fun setDotRadius(radius: Float) = apply { dotRadiusValue = radius }
        fun setActiveScale(scale: Float) = apply { activeScaleValue = scale }
        fun setActiveSpacing(spacing: Float) = apply { activeSpacingValue = spacing }
        fun setDotStroke(stroke: Float) = apply { dotStrokeValue = stroke }
        fun setSelectedRadius(radius: Float) = apply { selectedRadiusValue = radius }
        fun setStrokeWidth(width: Float) = apply { strokeWidthValue = width }
        fun setInactiveColor(color: Int) = apply { inactiveColorValue = color }
        fun setActiveColor(color: Int) = apply { activeColorValue = color }
        fun setAlphaRatio(ratio: Float) = apply { alphaRatioValue = ratio }

        fun build() = PageIndicatorView(context, this)
    }
}
