/*
 * Builds a StateListDrawable from optional pressed, disabled and selected drawables plus a normal
 * fallback, which defaults to a fully transparent ColorDrawable.
 */
package lanrevan.com.hot.drawable

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

class StateListDrawableBuilder {
    private var disabled: Drawable? = null
    private var normal: Drawable = ColorDrawable(0)
    private var pressed: Drawable? = null
    private var selected: Drawable? = null

    /**
     * StateListDrawable uses the first entry whose state set matches, so the order here sets the
     * priority. A view that is both pressed and selected shows the pressed drawable, and states
     * left null are skipped. The wildcard entry goes last because it matches every state.
     */
    private fun addStates(drawable: StateListDrawable) {
        val pressed = this.pressed
        if (pressed != null) {
            drawable.addState(intArrayOf(android.R.attr.state_pressed), pressed)
        }
        val disabled = this.disabled
        if (disabled != null) {
            // The negative attribute matches when the view is not enabled.
            drawable.addState(intArrayOf(-android.R.attr.state_enabled), disabled)
        }
        val selected = this.selected
        if (selected != null) {
            drawable.addState(intArrayOf(android.R.attr.state_selected), selected)
        }
        drawable.addState(StateSet.WILD_CARD, normal)
    }

    fun build(): StateListDrawable {
        val drawable = StateListDrawable()
        addStates(drawable)
        return drawable
    }

    fun setDisabled(disabled: Drawable?): StateListDrawableBuilder {
        this.disabled = disabled
        return this
    }

    fun setNormal(normal: Drawable): StateListDrawableBuilder {
        this.normal = normal
        return this
    }

    fun setPressed(pressed: Drawable?): StateListDrawableBuilder {
        this.pressed = pressed
        return this
    }

    fun setSelected(selected: Drawable?): StateListDrawableBuilder {
        this.selected = selected
        return this
    }
}
