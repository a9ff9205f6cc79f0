/*
 * Collects shape settings in mutable fields and turns them into new drawables on each build call,
 * with reset restoring the defaults so one builder can be reused. Nothing is applied until build,
 * so setters can come in any order, and the last call for a field wins, which matters because
 * several setters are aliases of one another. build asks buildShape for one GradientDrawable per
 * colour it needs: one for the plain case, two when a pressed colour is set, plus a white copy as
 * the ripple mask.
 */
package lanrevan.com.hot.drawable

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import lanrevan.com.hot.provider.SizeProvider

/**
 * Builds a GradientDrawable (rectangle or oval) with fill, corners and stroke. A pressed colour
 * wraps it in a StateListDrawable; addRipple wraps the result in a RippleDrawable.
 */
class ShapeBuilder {
    private var shape: Int = GradientDrawable.RECTANGLE
    private var color: Int = Color.TRANSPARENT
    /**
     * Null means no pressed state: build returns the bare shape, and a ripple, if added, falls
     * back to translucent grey.
     */
    private var pressedColor: Int? = null
    private var cornerRadius: Float = 0f
    private var cornerRadii: FloatArray? = null
    private var strokeColor: Int? = null
    /**
     * Null makes buildShape use SizeProvider.dpToPx(1); a dash width and gap of 0 give a solid
     * stroke.
     */
    private var strokeWidth: Int? = null
    private var dashWidth: Float = 0f
    private var dashGap: Float = 0f
    private var ripple: Boolean = false

    /**
     * Must give every field the same value as its declaration, or a reused builder carries old
     * settings into the next drawable.
     */
    fun reset(): ShapeBuilder {
        shape = GradientDrawable.RECTANGLE
        color = Color.TRANSPARENT
        pressedColor = null
        cornerRadius = 0f
        cornerRadii = null
        strokeColor = null
        strokeWidth = null
        dashWidth = 0f
        dashGap = 0f
        ripple = false
        return this
    }

    fun rectangle(): ShapeBuilder {
        shape = GradientDrawable.RECTANGLE
        return this
    }

    fun setOval(): ShapeBuilder {
        shape = GradientDrawable.OVAL
        return this
    }

    fun setColor(color: Int): ShapeBuilder {
        this.color = color
        return this
    }

    fun setSolidColor(color: Int): ShapeBuilder = setColor(color)

    fun setFillColor(color: Int): ShapeBuilder = setColor(color)

    fun setPressedColor(pressedColor: Int): ShapeBuilder {
        this.pressedColor = pressedColor
        return this
    }

    fun setCornerRadius(cornerRadius: Float): ShapeBuilder {
        this.cornerRadius = cornerRadius
        return this
    }

    fun setCornerRadius(cornerRadius: Int): ShapeBuilder = setCornerRadius(cornerRadius.toFloat())

    // GradientDrawable clamps the radius to half the shorter side, which gives round ends.
    fun fullyRounded(): ShapeBuilder = setCornerRadius(10000f)

    fun rounded(): ShapeBuilder = fullyRounded()

    fun fillColor(color: Int): ShapeBuilder = setColor(color)

    fun solidColor(color: Int): ShapeBuilder = setColor(color)

    fun strokeColor(strokeColor: Int): ShapeBuilder = setStrokeColor(strokeColor)

    fun strokeWidth(strokeWidth: Int): ShapeBuilder = setStrokeWidth(strokeWidth)

    // The stroke is drawn whenever a stroke colour is set, so an outlined shape needs nothing more.
    fun outlined(): ShapeBuilder = this

    // One radius per corner: top-left, top-right, bottom-right, bottom-left.
    fun cornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int): ShapeBuilder {
        // GradientDrawable takes eight values, an x and a y radius per corner, so each radius is
        // written twice: cornerRadii(8, 8, 0, 0) gives [8, 8, 8, 8, 0, 0, 0, 0], rounding only the
        // top. The array stays until reset and outranks setCornerRadius and rounded, because
        // buildShape applies it after the single radius.
        cornerRadii = floatArrayOf(
            topLeft.toFloat(), topLeft.toFloat(), topRight.toFloat(), topRight.toFloat(),
            bottomRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat(), bottomLeft.toFloat()
        )
        return this
    }

    fun setCornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int): ShapeBuilder =
        cornerRadii(topLeft, topRight, bottomRight, bottomLeft)

    // The drag handle of a bottom sheet: a pill.
    fun setHandle(): ShapeBuilder = rectangle().rounded()

    // A horizontal line through the middle of the bounds, drawn in the fill colour.
    fun setLine(): ShapeBuilder {
        shape = GradientDrawable.LINE
        return this
    }

    fun setStrokeColor(strokeColor: Int): ShapeBuilder {
        this.strokeColor = strokeColor
        return this
    }

    fun setStrokeWidth(strokeWidth: Int): ShapeBuilder {
        this.strokeWidth = strokeWidth
        return this
    }

    fun setDashWidth(dashWidth: Float): ShapeBuilder {
        this.dashWidth = dashWidth
        return this
    }

    fun setDashWidth(dashWidth: Int): ShapeBuilder = setDashWidth(dashWidth.toFloat())

    fun setDashGap(dashGap: Float): ShapeBuilder {
        this.dashGap = dashGap
        return this
    }

    fun setDashGap(dashGap: Int): ShapeBuilder = setDashGap(dashGap.toFloat())

    fun addRipple(): ShapeBuilder {
        ripple = true
        return this
    }

    private fun buildShape(fill: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = shape
        drawable.setColor(fill)
        // Corners apply only to rectangles, which is why setHandle forces RECTANGLE before
        // rounding.
        if (shape == GradientDrawable.RECTANGLE) {
            drawable.cornerRadius = cornerRadius
            cornerRadii?.let { drawable.cornerRadii = it }
        }
        // A LINE draws only its stroke, so with no stroke colour it falls back to the fill colour;
        // a stroke colour that was set still overrides the fill for lines.
        val stroke = if (shape == GradientDrawable.LINE) strokeColor ?: fill else strokeColor
        if (stroke != null) {
            drawable.setStroke(strokeWidth ?: SizeProvider.dpToPx(1), stroke, dashWidth, dashGap)
        }
        return drawable
    }

    fun build(): Drawable {
        val pressed = pressedColor
        var result: Drawable = if (pressed != null) {
            StateListDrawableBuilder()
                .setPressed(buildShape(pressed))
                .setNormal(buildShape(color))
                .build()
        } else {
            buildShape(color)
        }
        if (ripple) {
            // Color.argb(64, 128, 128, 128) is mid grey at 64 of 255, about 25% opacity; when a
            // pressed colour exists it also serves as the ripple colour.
            val rippleColor = ColorStateList.valueOf(pressed ?: Color.argb(64, 128, 128, 128))
            // The white copy is the ripple mask; only its alpha counts, so the ripple stays inside
            // the same shape, corners included.
            result = RippleDrawable(rippleColor, result, buildShape(Color.WHITE))
        }
        return result
    }
}
