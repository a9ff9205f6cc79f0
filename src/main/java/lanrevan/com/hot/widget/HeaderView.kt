/*
 * A full-width section header row, 30 dp tall. The background and text colors are picked once at
 * construction from the dark-mode state, and the bold title is start-aligned and vertically
 * centered. `set` only replaces the title text.
 */
package lanrevan.com.hot.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.util.Utils

class HeaderView(context: Context) : FrameLayout(context) {
    private val titleView: TextLabelView

    fun set(text: String) {
        titleView.text = text

    }

    init {
        setBackgroundColor(Color.parseColor(if (Utils.isDarkMode(context)) "#131313" else "#e1e4e9"))

        titleView = TextLabelView(context)
        titleView.setBold(true)
        titleView.setTextColor(if (Utils.isDarkMode(context)) ColorProvider.getLightColor() else ColorProvider.getDarkColor())
        // Relative padding indents the title 40 dp from the start edge, which is the right edge in
        // right-to-left layouts.
        titleView.setPaddingRelative(SizeProvider.dpToPx(40), 0, 0, 0);
        addView(titleView, ParamsProvider.Frame.getWrapContentParams().gravity(Gravity.START or Gravity.CENTER_VERTICAL))
        // Recycler layout params are used because the list adapter inflates this view directly as
        // a list item.
        layoutParams = ParamsProvider.Recycler.getParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.dpToPx(30))
    }
}
