/*
 * Lays out a burn summary as layered children of one frame. The bottom layer has a rounded panel
 * in its lower third. Above it, a summary card fills the upper three quarters, with a helper strip
 * below. On top sits a rotated metric view with a gradient arc background. The metric view and the
 * start and end slots are attached only in a posted block, because their sizes depend on the
 * frame's width and height. Callers fill the slots through addToStart and addToEnd and set texts
 * through setters that forward to the child views.
 */
package lanrevan.com.hot.ui.screen.livesessionsummery.summary

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.ui.screen.livesessionsummery.summary.drawable.GradientArcDrawable

/**
 * deviceWidth is only passed on to the summary card.
 */
class BurnSummaryView(context: Context, val deviceWidth: Int) : FrameLayout(context) {

    //CONTAINERS
    private lateinit var iconContainer: LinearLayout
    private lateinit var weekContainer: LinearLayout

    //VIEWS
    private lateinit var weeklyBurnView: BurnSummaryCard
    private lateinit var iconLogoView: RoundedPanel

    private lateinit var helperView: FrameLayout

    private lateinit var fingerView: MetricView
    private lateinit var startView: FrameLayout
    private lateinit var endView: FrameLayout

    /**
     * All children are built here, before any lateinit field is read by the setters.
     */
    init {
        buildLayout()
    }

    private fun buildLayout() {
        iconContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // With a weight sum of 3, a blank spacer of weight 2 takes the upper two thirds and
            // the rounded panel of weight 1 takes the lower third.
            weightSum = 3f
        }

        addView(
            iconContainer,
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )

        iconContainer.addView(
            View(context).apply {
                background = null
            },
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            ).apply {
                weight = 2f
            }
        )
        iconLogoView = RoundedPanel(context)
        iconContainer.addView(
            iconLogoView,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            ).apply {
                // Turning off clipping on the container lets the panel draw outside its weighted
                // slot.
                iconContainer.clipToPadding = false
                iconContainer.clipChildren = false
                weight = 1f
                gravity = Gravity.BOTTOM
            }
        )

        weekContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // With a weight sum of 4, the card takes three quarters of the height and the helper
            // frame, which later holds the end slot, takes the last quarter.
            weightSum = 4f
        }
        addView(
            weekContainer,
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        weeklyBurnView = BurnSummaryCard(context, deviceWidth)
        weekContainer.addView(
            weeklyBurnView,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            ).apply {
                // A 15dp right margin keeps the card off the frame's right edge.
                setMargins(0, 0, SizeProvider.dpToPx(15), 0)
                weight = 3f
            }
        )
        helperView = FrameLayout(context)
        weekContainer.addView(
            helperView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
            ).apply {
                weight = 1f
            }
        )
        // The view is turned -50 degrees and its text +50 degrees, so the text comes out upright
        // while the arc background stays tilted.
        fingerView = MetricView(context).apply {
            rotation = -50.0f
            textView.rotation = 50.0f
        }
        startView = FrameLayout(context)
        val startViewParams =
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    // The start slot sits in the frame's bottom-start corner, with 12dp on every
                    // side.
                    gravity = Gravity.START or Gravity.BOTTOM
                    setMargins(
                        SizeProvider.dpToPx(12),
                        SizeProvider.dpToPx(12),
                        SizeProvider.dpToPx(12),
                        SizeProvider.dpToPx(12)
                    )
                }
        endView = FrameLayout(context)
        // The end slot fills the helper frame's height and sits at its end, also with 12dp
        // margins.
        val endViewParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
            .apply {
                gravity = Gravity.END or Gravity.BOTTOM
                setMargins(
                    SizeProvider.dpToPx(12),
                    SizeProvider.dpToPx(12),
                    SizeProvider.dpToPx(12),
                    SizeProvider.dpToPx(12)
                )
            }
        // Posting defers this block so that width and height are read after the frame has been
        // sized. For example, a 400 by 300 frame gives the metric view 600 by 300, centred, so it
        // is wider than the frame. Views added here are drawn above both containers, and the start
        // slot is drawn above the metric view.
        post {
            LayoutParams(2 * height, 3 * width / 4)
                .apply {
                    gravity = Gravity.CENTER
                }.also {
                    fingerView.background = GradientArcDrawable()
                    addView(fingerView, it)
                    addView(startView, startViewParams)
                    helperView.addView(endView, endViewParams)
                }
        }
    }

    /**
     * The end slot exists from construction, so views added before the posted block runs appear
     * once the slot is attached.
     */
    fun addToEnd(view: View, params: LayoutParams) {
        endView.addView(view, params)
    }

    /**
     * This works the same way for the start slot in the bottom-start corner.
     */
    fun addToStart(view: View, params: LayoutParams) {
        startView.addView(view, params)
    }

    /**
     * Passes the value and unit to the rotated metric view.
     */
    fun setValueAndUnit(value: String, unit: String) {
        fingerView.setValue(value, unit)
    }

    /**
     * The description and title both go to the summary card.
     */
    fun setDescription(description: String) {
        weeklyBurnView.setDescription(description)
    }

    fun setTitle(title: String) {
        weeklyBurnView.setTitle(title)
    }
}
