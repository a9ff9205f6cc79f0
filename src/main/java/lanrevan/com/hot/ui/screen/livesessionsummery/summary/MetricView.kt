/*
 * Shows one metric in a white, bold, centred TextView inside a RelativeLayout, with the value on
 * one line and its unit on the line below.
 */
package lanrevan.com.hot.ui.screen.livesessionsummery.summary

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import lanrevan.com.hot.provider.TypeFaceProvider

class MetricView(context: Context?) : RelativeLayout(context) {

    /**
     * Public and lateinit; it is assigned during init, so setValue can be called straight after
     * construction.
     */
    lateinit var textView: TextView

    init {
        initView()
    }

    private fun initView() {
        textView = TextView(context)
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
        textView.typeface = TypeFaceProvider.getInstance().bold
        textView.gravity = Gravity.CENTER
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_IN_PARENT)
        })
    }

    // Shows the value on the first line at double size, the unit below it
    fun setValue(text: String, unit: String) {
        val wrapText = "$text\n$unit"
        val spannable = SpannableString(wrapText)
        // The span covers indices 0 until text.length, so only the value is doubled: "350" with
        // "cals" gives "350\ncals" with the span over 0..3. An empty value gives an empty span,
        // which leaves the unit at normal size.
        spannable.setSpan(
            RelativeSizeSpan(2F),
            0, text.length, 0
        )
        textView.text = spannable
    }
}
