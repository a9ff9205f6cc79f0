package lanrevan.com.hot.drawable

import android.graphics.drawable.Drawable

/**
 * Base of the builders that wrap one drawable. T is the concrete builder, so setDrawable chains.
 */
abstract class DrawableBuilder<T : DrawableBuilder<T>> {
    protected var drawable: Drawable? = null

    @Suppress("UNCHECKED_CAST")
    fun setDrawable(drawable: Drawable): T {
        this.drawable = drawable
        return this as T
    }

    abstract fun build(): Drawable
}
