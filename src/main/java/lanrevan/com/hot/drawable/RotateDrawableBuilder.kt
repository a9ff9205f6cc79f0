/*
 * Wraps the base builder's drawable in a RotateDrawable with a pivot and a start and end angle.
 * The defaults are a pivot of 0.5, 0.5 and a full turn from 0 to 360 degrees.
 */
package lanrevan.com.hot.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.RotateDrawable

class RotateDrawableBuilder : DrawableBuilder<RotateDrawableBuilder>() {
    private var fromDegrees: Float = 0.0f

    private var pivotX: Float = 0.5f

    private var pivotY: Float = 0.5f

    private var toDegrees: Float = 360.0f

    override fun build(): Drawable {
        val drawable = RotateDrawable()

        // The property is copied into a local so Kotlin can smart-cast it. With no base drawable,
        // an empty RotateDrawable is returned and none of the settings are applied.
        val syntheticDrawable = this.drawable
        if (syntheticDrawable != null) {
            DrawableUtils.setDrawable(drawable, syntheticDrawable)
            DrawableUtils.setPivotX(drawable, pivotX)
            DrawableUtils.setPivotY(drawable, pivotY)
            DrawableUtils.setFromDegrees(drawable, fromDegrees)
            DrawableUtils.setToDegrees(drawable, toDegrees)
        }

        return drawable
    }

    fun setFromDegrees(fromDegrees: Float): RotateDrawableBuilder {
        this.fromDegrees = fromDegrees
        return this
    }

    fun setPivotX(pivotX: Float): RotateDrawableBuilder {
        this.pivotX = pivotX
        return this
    }

    fun setPivotY(pivotY: Float): RotateDrawableBuilder {
        this.pivotY = pivotY
        return this
    }

    fun setToDegrees(toDegrees: Float): RotateDrawableBuilder {
        this.toDegrees = toDegrees
        return this
    }
}
