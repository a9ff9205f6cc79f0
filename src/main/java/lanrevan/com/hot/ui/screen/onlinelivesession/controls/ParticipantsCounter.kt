/*
 * Shows a live indicator icon next to a viewer count on a rounded strip in the controller colour;
 * the text is only set through setParticipantsCount.
 */
package lanrevan.com.hot.ui.screen.onlinelivesession.controls

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.util.Utils
import lanrevan.com.hot.widget.LiveIconView
import lanrevan.com.hot.widget.TextLabelView

internal class ParticipantsCounter(context: Context) : LinearLayout(context) {

    private val participantsText: TextView

    init {
        val cornerRadius = SizeProvider.getGeneralCornerRadius()
        val padding = SizeProvider.getHalfGeneralPadding()
        orientation = HORIZONTAL
        setBackground(Utils.createDrawable(ColorProvider.getOnlineLiveSessionControllerColor(), cornerRadius))
        val liveIconView = LiveIconView(context)
        participantsText = TextLabelView(context)
        participantsText.setTextColor(Color.WHITE)
        participantsText.gravity = Gravity.CENTER
        // The padding is on the right only, because the icon's margins already space the text on
        // its left.
        participantsText.setPadding(0, 0, padding, 0)
        // The icon is a fixed square of the live icon size, centred vertically, with margins of
        // the same padding on both sides.
        addView(liveIconView,
                ParamsProvider.Linear.getParams(SizeProvider.getLiveIconSize(), SizeProvider.getLiveIconSize())
                        .gravity(Gravity.CENTER_VERTICAL).margins(padding, 0, padding, 0))
        addView(participantsText, ParamsProvider.Linear.getParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    @SuppressLint("SetTextI18n")
    fun setParticipantsCount(count: Int) {
        // The number is joined straight to the provider string with no separator added here, e.g.
        // 12 becomes "12" followed at once by that string.
        participantsText.text = "$count${StringProvider.getPeopleWatchingLive()}"
    }
}
