/*
 * Sets a RotateDrawable's child, pivot and start and end angles from code, with @JvmStatic so Java
 * callers reach each setter as a plain static method.
 */
package lanrevan.com.hot.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.RotateDrawable

/**
 * Setters for the RotateDrawable values that drawable XML would otherwise give. Pivots are
 * fractions of the bounds.
 */
object DrawableUtils {

    @JvmStatic
    fun setDrawable(rotateDrawable: RotateDrawable, drawable: Drawable) {
        rotateDrawable.drawable = drawable
    }

    @JvmStatic
    fun setPivotX(rotateDrawable: RotateDrawable, pivotX: Float) {
        // Marking the pivot relative makes the value a fraction, so 0.5f on bounds 100 px wide
        // puts the pivot at 50 px rather than at 0.5 px.
        rotateDrawable.isPivotXRelative = true
        rotateDrawable.pivotX = pivotX
    }

    @JvmStatic
    fun setPivotY(rotateDrawable: RotateDrawable, pivotY: Float) {
        rotateDrawable.isPivotYRelative = true
        rotateDrawable.pivotY = pivotY
    }

    @JvmStatic
    fun setFromDegrees(rotateDrawable: RotateDrawable, fromDegrees: Float) {
        rotateDrawable.fromDegrees = fromDegrees
    }

    @JvmStatic
    fun setToDegrees(rotateDrawable: RotateDrawable, toDegrees: Float) {
        rotateDrawable.toDegrees = toDegrees
    }
}
