/*
 * Gives a white panel with a rounded top-right corner and a raised elevation; init sets only its
 * look and adds no children.
 */
package lanrevan.com.hot.ui.screen.livesessionsummery.summary

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.widget.FrameLayout
import lanrevan.com.hot.provider.SizeProvider

class RoundedPanel(context: Context) : FrameLayout(context) {

    init {
        initView()
    }

    // White background with only the top-right corner rounded
    private fun createBackground(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(Color.WHITE)
        // The pairs run top-left, top-right, bottom-right, bottom-left, so only the second pair is
        // non-zero.
        gradientDrawable.cornerRadii = floatArrayOf(0F, 0F, dpToPx(50).toFloat(),dpToPx(50).toFloat(), 0F, 0F, 0F, 0F)
        return gradientDrawable
    }

    private fun initView() {
        background = createBackground()
        // The elevation is 50 dp turned into pixels through SizeProvider, not through this class's
        // own dpToPx.
        elevation = SizeProvider.dpToPx(50).toFloat()
    }

    fun dpToPx(dp: Int): Int {
        // Converts with the display density, so 50 dp at density 3.0 gives 150 px; toInt drops any
        // fractional part.
        val metrics = context.resources?.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
    }
}
