/*
 * Collects drawables and their insets, then turns them into one LayerDrawable. The inset setters
 * edit only the most recently added Layer, so each layer's insets must be set right after its
 * addLayer call. build keeps list order, so the first layer added is drawn at the bottom.
 */
package lanrevan.com.hot.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build

class LayerDrawableBuilder {
    private val layers: ArrayList<Layer> = ArrayList()
    private var paddingMode: Int = 0
    private var paddingLeft: Int = 0
    private var paddingTop: Int = 0
    private var paddingRight: Int = 0
    private var paddingBottom: Int = 0
    private var paddingStart: Int = 0
    private var paddingEnd: Int = 0

    fun addLayer(drawable: Drawable): LayerDrawableBuilder {
        layers.add(Layer(drawable))
        return this
    }

    fun build(): LayerDrawable {
        val layersDrawable: Array<Drawable> = layers.map { it.getDrawable() }.toTypedArray()
        val drawable: LayerDrawable = LayerDrawable(layersDrawable)
        for ((index, layer) in layers.withIndex()) {
            drawable.setLayerInset(index, layer.getLeft(), layer.getTop(), layer.getRight(), layer.getBottom())
            if (Build.VERSION.SDK_INT >= 23) {
                // Int.MIN_VALUE marks start and end as unset. Layer gives no way to change them,
                // so this relative-inset call is skipped.
                if (layer.getStart() != Int.MIN_VALUE || layer.getEnd() != Int.MIN_VALUE) {
                    drawable.setLayerInsetRelative(index, layer.getStart(), layer.getTop(), layer.getEnd(), layer.getBottom())
                }
            }
            // Each id equals its index, so a layer can be found by id through its position.
            drawable.setId(index, index)
            // Gravity stays 0, which is Gravity.NO_GRAVITY. Int.MIN_VALUE equals
            // LayerDrawable.INSET_UNDEFINED, so the start and end calls leave the left and right
            // insets in force.
            if (Build.VERSION.SDK_INT >= 23) {
                drawable.setLayerGravity(index, layer.getGravity())
                drawable.setLayerInsetStart(index, layer.getStart())
                drawable.setLayerInsetEnd(index, layer.getEnd())
            }
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Mode 0 is LayerDrawable.PADDING_MODE_NEST. The padding fields keep their initial
            // values, as nothing in the builder assigns them.
            drawable.setPaddingMode(paddingMode)
        }
        if (Build.VERSION.SDK_INT >= 23) {
            drawable.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            if (paddingStart != Int.MIN_VALUE || paddingEnd != Int.MIN_VALUE) {
                drawable.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
            }
        }
        return drawable
    }

    // The inset setters apply to the most recently added layer
    fun setInset(i: Int): LayerDrawableBuilder {
        setLeft(i)
        setTop(i)
        setRight(i)
        setBottom(i)
        return this
    }

    fun setBottom(bottom: Int): LayerDrawableBuilder {
        layers.last().setBottom(bottom)
        return this
    }

    fun setLeft(left: Int): LayerDrawableBuilder {
        layers.last().setLeft(left)
        return this
    }

    fun setRight(right: Int): LayerDrawableBuilder {
        layers.last().setRight(right)
        return this
    }

    fun setTop(top: Int): LayerDrawableBuilder {
        layers.last().setTop(top)
        return this
    }

    /**
     * Insets are in pixels, as LayerDrawable takes them. Start and end begin at Int.MIN_VALUE to
     * mean unset.
     */
    class Layer constructor(private val drawable: Drawable) {
        private var left: Int = 0
        private var top: Int = 0
        private var bottom: Int = 0
        private var right: Int = 0
        private var start: Int = Integer.MIN_VALUE
        private var end: Int = Integer.MIN_VALUE
        private var gravity: Int = 0

        fun getDrawable(): Drawable {
            return drawable
        }

        fun getGravity(): Int {
            return gravity
        }

        fun getBottom(): Int {
            return bottom
        }

        fun getEnd(): Int {
            return end
        }

        fun getLeft(): Int {
            return left
        }

        fun getRight(): Int {
            return right
        }

        fun getStart(): Int {
            return start
        }

        fun getTop(): Int {
            return top
        }

        fun setBottom(bottom: Int) {
            this.bottom = bottom
        }

        fun setLeft(left: Int) {
            this.left = left
        }

        fun setRight(right: Int) {
            this.right = right
        }

        fun setTop(top: Int) {
            this.top = top
        }

    }
}
