package lanrevan.com.hot.ui.screen.onlinelivesession.controls

/**
 * Also fired by setChecked and setForceDisable, with byUser false.
 */
internal interface ToggleListener {
    /**
     * Called each time the toggle state is applied, telling whether the user caused it
     * and whether the toggle is force-disabled.
     */
    fun onStateChanged(checked: Boolean, byUser: Boolean, forceDisabled: Boolean)
}
