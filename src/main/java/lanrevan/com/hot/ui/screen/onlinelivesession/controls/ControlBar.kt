/*
 * Lays out a rounded horizontal bar of four square controls for microphone, video, raise hand and
 * full screen, and passes state and listeners through to them. Microphone, video and full screen
 * are toggle buttons whose setters run through the toggle's own update path. Raise hand is a plain
 * icon that only takes a click listener. The bar starts with microphone and video on, and with
 * full screen on only in landscape. Listeners are attached after construction, so these first
 * states are never reported to them.
 */
package lanrevan.com.hot.ui.screen.onlinelivesession.controls

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.IconDataProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.util.Utils
import lanrevan.com.hot.widget.IconView

internal class ControlBar(context: Context) : LinearLayout(context) {

    private lateinit var microphoneButton: ToggleIconButton
    private lateinit var videoButton: ToggleIconButton
    private lateinit var attentionButton: IconView
    private lateinit var fullScreenButton: ToggleIconButton

    private val tag = ControlBar::class.java.simpleName

    init {
        val cornerRadius = SizeProvider.getGeneralCornerRadius()
        val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val iconPadding = SizeProvider.getOnlineLiveSessionControllerIconPadding()
        // Each cell is the icon plus padding on both sides, e.g. an icon of 24 with padding 8
        // gives 24 + 2 * 8 = 40 for both width and height.
        val iconSize = SizeProvider.getOnlineLiveSessionControllerIconSize() + 2 * iconPadding
        Log.d(tag, "iconSize: $iconSize ,iconPadding: $iconPadding")

        orientation = HORIZONTAL
        setBackground(Utils.createDrawable(ColorProvider.getOnlineLiveSessionControllerColor(), cornerRadius))

        microphoneButton = ToggleIconButton(context,
                IconDataProvider.getMicrophoneIconData(), IconDataProvider.getMicrophoneMuteIconData(),
                Color.WHITE, Color.WHITE, true)
        microphoneButton.setPadding(iconPadding)

        videoButton = ToggleIconButton(context,
                IconDataProvider.getVideoShowIconData(), IconDataProvider.getVideoHideIconData(),
                Color.WHITE, Color.WHITE, true)
        videoButton.setPadding(iconPadding)


        attentionButton = IconView(context)
        attentionButton.set(IconDataProvider.getRaiseHandIconData())
        attentionButton.setColor(Color.WHITE)
        attentionButton.setPadding(iconPadding)


        // Checked shows the exit-full-screen icon, so the starting state follows the current
        // orientation and a landscape screen starts checked.
        fullScreenButton = ToggleIconButton(context,
                IconDataProvider.getActionExitFullScreenData(), IconDataProvider.getActionFullScreenData(),
                Color.WHITE, Color.WHITE, isLandscape)
        fullScreenButton.setPadding(iconPadding)


        // The order of these calls sets the left-to-right order: microphone, video, raise hand,
        // full screen.
        addView(microphoneButton, ParamsProvider.Linear.getParams(iconSize, iconSize))
        addView(videoButton, ParamsProvider.Linear.getParams(iconSize, iconSize))
        addView(attentionButton, ParamsProvider.Linear.getParams(iconSize, iconSize))
        addView(fullScreenButton, ParamsProvider.Linear.getParams(iconSize, iconSize))
    }

    fun setMaximized(maximized: Boolean) {
        fullScreenButton.setChecked(maximized)
    }

    fun setAttentionRequestChangeListener(listener: View.OnClickListener) {
        attentionButton.setOnClickListener(listener)
    }

    /**
     * Any call, true or false, also sets the microphone unchecked and notifies its listener;
     * clearing the force does not turn it back on.
     */
    fun setForceMuteEnabled(enable: Boolean) {
        microphoneButton.setForceDisable(enable)
    }

    fun setMaximizeChangeListener(listener: ToggleListener) {
        fullScreenButton.setChangeListener(listener)
    }

    fun setVideoChangeListener(listener: ToggleListener) {
        videoButton.setChangeListener(listener)
    }

    fun setVideoEnabled(enable:Boolean){
        videoButton.setChecked(enable)
    }


    fun setVoiceChangeListener(listener: ToggleListener) {
        microphoneButton.setChangeListener(listener)
    }

    fun setVoiceEnabled(enable:Boolean){
        microphoneButton.setChecked(enable)
    }
}
