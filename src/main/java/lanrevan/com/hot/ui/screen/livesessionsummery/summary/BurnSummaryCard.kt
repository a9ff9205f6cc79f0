/*
 * Draws a card with a gradient background and a text column that holds a bold title above a
 * regular description, both in white. The constructor runs initViews once. initViews sets the
 * background, adds a vertical LinearLayout that fills the card's width, and puts into it two
 * TextViews whose widths come from the width passed in. setTitle and setDescription only replace
 * the text of those views, so they work any time after construction.
 */
package lanrevan.com.hot.ui.screen.livesessionsummery.summary

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.TypeFaceProvider

class BurnSummaryCard(context: Context, private val width: Int) : FrameLayout(context) {

    /**
     * All three lateinit fields are assigned in initViews during init, so the setters never see
     * them unassigned.
     */
    private lateinit var containerLayout: LinearLayout
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView

    init {
        initViews()
    }

    // Vertical gradient with the right-hand corners rounded
    private fun createBackground(): Drawable {
        val gradientColors = intArrayOf(
            Color.parseColor("#ff4c97"),
            Color.parseColor("#ff584b")
        )
        val gradientDrawable =
            GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors)
        // cornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so only the right-hand corners get the 100 dp radius.
        gradientDrawable.cornerRadii = floatArrayOf(
            0F, 0F,
            dpToPx(100).toFloat(), dpToPx(100).toFloat(),
            dpToPx(100).toFloat(), dpToPx(100).toFloat(),
            0F, 0F
        )
        return gradientDrawable
    }

    private fun initViews() {
        background = createBackground()
        containerLayout = LinearLayout(context)
        containerLayout.orientation = LinearLayout.VERTICAL
        addView(containerLayout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))

        titleView = TextView(context)
        titleView.setTextColor(Color.WHITE)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SizeProvider.getBurnTextSize())
        titleView.typeface = TypeFaceProvider.getInstance().bold
        // The title column is half the given width, so 1080 px gives 540 px, and longer titles
        // wrap within it.
        val titleParams = LinearLayout.LayoutParams(width / 2, LinearLayout.LayoutParams.WRAP_CONTENT)
        titleParams.setMargins(dpToPx(15), dpToPx(10), dpToPx(15), dpToPx(10))
        containerLayout.addView(titleView, titleParams)

        descriptionView = TextView(context)
        descriptionView.setTextColor(Color.WHITE)
        descriptionView.typeface = TypeFaceProvider.getInstance().regular
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
        // The description column is a third of the width, so 1080 px gives 360 px; it has no top
        // margin, so the gap above it is the title's 10 dp bottom margin.
        val descParams = LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.WRAP_CONTENT)
        descParams.setMargins(dpToPx(15), 0, dpToPx(15), dpToPx(10))
        containerLayout.addView(descriptionView, descParams)
    }

    /**
     * Forwards to SizeProvider and is used for every margin and radius in this card.
     */
    fun dpToPx(dp: Int): Int {
        return SizeProvider.dpToPx(dp)
    }

    fun setDescription(description: String) {
        descriptionView.text = description
    }

    fun setTitle(title: String) {
        titleView.text = title
    }
}
