/*
 * Wraps the base builder's drawable in a ScaleDrawable with the configured gravity, scale
 * fractions and level.
 */
package lanrevan.com.hot.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.ScaleDrawable

class ScaleDrawableBuilder : DrawableBuilder<ScaleDrawableBuilder>() {
    private var scaleWidth: Float = 0.0f

    private var scaleHeight: Float = 0.0f

    /**
     * Level 10000 is the maximum, at which ScaleDrawable applies no shrinking, so with the
     * defaults the wrapped drawable is drawn unscaled. At level 0 it would draw nothing.
     */
    private var level: Int = 10000

    /**
     * 17 is Gravity.CENTER, which is CENTER_HORIZONTAL combined with CENTER_VERTICAL.
     */
    private var gravity: Int = 17

    override fun build(): Drawable {
        val drawable = ScaleDrawable(this.drawable, gravity, scaleWidth, scaleHeight)
        drawable.level = level
        return drawable
    }

    fun setLevel(level: Int): ScaleDrawableBuilder {
        this.level = level
        return this
    }

    fun setGravity(gravity: Int): ScaleDrawableBuilder {
        this.gravity = gravity
        return this
    }

    fun setScaleHeight(scaleHeight: Float): ScaleDrawableBuilder {
        this.scaleHeight = scaleHeight
        return this
    }

    fun setScaleWidth(scaleWidth: Float): ScaleDrawableBuilder {
        this.scaleWidth = scaleWidth
        return this
    }
}
