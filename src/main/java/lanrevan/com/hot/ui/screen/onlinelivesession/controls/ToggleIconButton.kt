/*
 * A two-state icon button: a click flips the stored state, and every change, whether from a click
 * or a setter, runs through updateState, which picks the icon and colour and notifies the
 * listener. While the force-disable flag is set, the disable icon and colour show whatever the
 * stored state is.
 */
package lanrevan.com.hot.ui.screen.onlinelivesession.controls

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import lanrevan.com.hot.widget.IconView
import lanrevan.com.hot.widget.IconView.IconData

@SuppressLint("ViewConstructor")
internal class ToggleIconButton(context: Context,
                                private val enableIcon: IconData,
                                private val disableIcon: IconData,
                                private val enableColor: Int,
                                private val disableColor: Int,
                                checked: Boolean) : IconView(context) {

    private var changeListener: ToggleListener? = null

    private val tag = ToggleIconButton::class.java.simpleName

    private var checked: Boolean = checked

    private var forceDisabled: Boolean = false

    init {
        // The listener is still null here, so the starting state is applied without any callback.
        updateState(this.checked, false)
        // A click while force-disabled still flips checked and notifies the listener, but the
        // disabled look stays.
        setOnClickListener { updateState(!this.checked, true) }
    }

    private fun updateState(checked: Boolean, byUser: Boolean) {

        Log.d(tag, "setChecked-> checked: $checked, byUser: $byUser, forceDisable: $forceDisabled")
        this.checked = checked
        set(if (checked && !forceDisabled) enableIcon else disableIcon)
        setColor(if (checked && !forceDisabled) enableColor else disableColor)
        changeListener?.onStateChanged(this.checked, byUser, forceDisabled)
    }

    fun setChangeListener(listener: ToggleListener) {
        changeListener = listener

    }

    fun setChecked(checked: Boolean) {
        updateState(checked, false)
    }

    fun setForceDisable(fd: Boolean) {
        forceDisabled = fd
        Log.d(tag, "setForceDisable() -> forceDisable: $forceDisabled")
        // Every call resets checked to false, so after the force is cleared the button stays off
        // until it is set or clicked.
        updateState(false, false)
    }


}
