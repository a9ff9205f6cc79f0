/*
 * Builds a white cross icon on a rounded background in the session controller colour, with the
 * close padding applied; all styling is done once in the constructor and no click action is
 * attached here.
 */
package lanrevan.com.hot.ui.screen.onlinelivesession.controls

import android.content.Context
import android.graphics.Color
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.IconDataProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.util.Utils
import lanrevan.com.hot.widget.IconView

internal class CloseButton(context: Context) : IconView(context){

    init {
        val cornerRadius = SizeProvider.getGeneralCornerRadius()
        setBackground(Utils.createDrawable(ColorProvider.getOnlineLiveSessionControllerColor(), cornerRadius))
        set(IconDataProvider.getCrossIconData())
        setPadding(SizeProvider.getOnlineLiveSessionClosePadding())
        setColor(Color.WHITE)
    }
}
