/*
 * Builds the footer of a walkthrough screen: a row of page dots at the start edge and, at the end
 * edge, a back arrow beside one slot that holds either a forward arrow or a text done button. A
 * pager drives it by calling setPageCount first, then onPageScrolled and onPageSelected. Those
 * calls highlight the current dot and show, hide or fade the buttons, all measured against the
 * shared pageCount. Button clicks go to the WalkthroughListener given to setCallBack, and isRTL
 * swaps which way the arrows point.
 */
package lanrevan.com.hot.ui.screen.walkthrough.controls

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import lanrevan.com.hot.drawable.LayerDrawableBuilder
import lanrevan.com.hot.drawable.ShapeBuilder
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.IconDataProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.widget.IconView
import lanrevan.com.hot.widget.TextLabelView

class WalkthroughPager(context: Context, isRTL: Boolean) : ConstraintLayout(context) {

    private val dotsContainer = LinearLayout(context)
    /**
     * Stays 0 until setPageCount runs; updateButtonVisibility and onPageScrolled compare positions
     * against it.
     */
    private var pageCount = 0
    private val dots = mutableListOf<View>()

    /**
     * Kotlin runs property initializers in declaration order, so these colors and the sizes below
     * must stay above the button properties whose apply blocks read them.
     */
    private val itemColor = ColorProvider.getWalkThroughItemColor()
    private val decorViewColor = ColorProvider.getWalkThroughDecorViewColor()
    private val accentColor = ColorProvider.getAccentColor()

    private var listener: WalkthroughListener? = null

    private val dotMargin = SizeProvider.dpToPx(10)
    private val dotsStartMargin = SizeProvider.dpToPx(50)
    private val dotSize = SizeProvider.dpToPx(8)
    private val nextButtonSize = SizeProvider.dpToPx(65)
    private val iconButtonSize = SizeProvider.dpToPx(42)
    private val textSizePx = SizeProvider.dpToPx(10)
    /**
     * Button size is divided by this to get icon padding; a 126px button gives 126 / 2.9 = 43.4,
     * truncated to 43px.
     */
    private val iconPaddingRatio = 2.9
    private val buttonMargin = SizeProvider.dpToPx(30)

    /**
     * Starts hidden because page 0 has nothing to go back to; with isRTL its arrow points right
     * instead of left.
     */
    private val previousButton = IconView(context).apply {
        id = View.generateViewId()
        visibility = GONE
        background = getPreviousButtonBackgroundDrawable()
        set(if (isRTL) IconDataProvider.getArrowRightIconData() else IconDataProvider.getArrowLeftIconData())
        setColor(itemColor)
        setPadding((iconButtonSize / iconPaddingRatio).toInt())
        setOnClickListener { listener?.onBack() }
    }

    /**
     * Has the next button's size and constraints, so both fill the same slot at the end edge;
     * visibility decides which one shows.
     */
    private val doneButton = TextLabelView(context).apply {
        id = View.generateViewId()
        background = getNextButtonBackgroundDrawable()
        setText(StringProvider.getLetsGo())
        setTextSizePixel(textSizePx)
        setBold(true)
        setTextColor(accentColor)
        setGravity(Gravity.CENTER)
        visibility = GONE
        setOnClickListener { listener?.onFinish() }
    }

    private val nextButton = IconView(context).apply {
        id = View.generateViewId()
        background = getNextButtonBackgroundDrawable()
        set(if (isRTL) IconDataProvider.getArrowLeftIconData() else IconDataProvider.getArrowRightIconData())
        setColor(accentColor)
        setPadding((nextButtonSize / iconPaddingRatio).toInt())
        setOnClickListener { listener?.onNext() }
    }

    init {
        dotsContainer.apply {
            id = View.generateViewId()
            orientation = LinearLayout.HORIZONTAL
        }
        addView(dotsContainer)


        addView(previousButton, ParamsProvider.Constraint.Params(iconButtonSize, iconButtonSize))
        addView(doneButton, ParamsProvider.Constraint.Params(nextButtonSize, nextButtonSize))
        addView(nextButton, ParamsProvider.Constraint.Params(nextButtonSize, nextButtonSize))

        // Dots sit at the start; the previous button sits just left of the next/done buttons at the end
        val constraintSet = ConstraintSet()
        // clone copies the constraints of the current children, so it has to come after the
        // addView calls above.
        constraintSet.clone(this)

        constraintSet.connect(dotsContainer.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(dotsContainer.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(dotsContainer.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, dotsStartMargin)

        constraintSet.connect(previousButton.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(previousButton.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        // The end margin works out to about 30 + 65 − 10 = 85dp, which puts this button's end 10dp
        // inside the 30–95dp span of the next/done slot.
        constraintSet.connect(previousButton.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, buttonMargin + nextButtonSize - SizeProvider.dpToPx(10))

        constraintSet.connect(doneButton.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(doneButton.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(doneButton.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, buttonMargin)

        constraintSet.connect(nextButton.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(nextButton.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(nextButton.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, buttonMargin)

        constraintSet.applyTo(this)
    }

    /**
     * Clears every dot back to the unselected drawable first, so only one dot is highlighted.
     * position must lie in 0 until pageCount, or dots[position] throws.
     */
    private fun selectDot(position: Int) {
        dots.forEach { it.background = createDotBackground(false) }
        dots[position].background = createDotBackground(true)
    }

    /**
     * Stacks a filled base shape under an oval with an accent stroke. Each call builds new
     * drawables, so the next and done buttons each get their own instance.
     */
    private fun getNextButtonBackgroundDrawable(): Drawable {
        val mainButtonDrawable = ShapeBuilder().run {
            reset()
            setSolidColor(itemColor)
            build()
        }

        val decorOvalDrawable = ShapeBuilder().run {
            reset()
            setOval()
            setStrokeColor(accentColor)
            setSolidColor(itemColor)
            build()
        }

        return LayerDrawableBuilder().run {
            addLayer(mainButtonDrawable)
            addLayer(decorOvalDrawable)
            setInset(5)
            build()
        }
    }

    private fun getPreviousButtonBackgroundDrawable(): Drawable {
        return ShapeBuilder().run {
            reset()
            setOval()
            setStrokeWidth(2)
            setStrokeColor(itemColor)
            build()
        }
    }

    /**
     * With pageCount 3: position 0 hides back and shows next, position 1 shows back and next, and
     * position 2 hides next and shows done. With one page, only done shows. With pageCount 0, no
     * next or done branch matches.
     */
    private fun updateButtonVisibility(position: Int) {
        previousButton.apply {
            if (position == 0 && visibility == VISIBLE) visibility = GONE
            else if (position != 0 && visibility != VISIBLE) visibility = VISIBLE
        }

        nextButton.apply {
            if (position == pageCount - 1 && pageCount == 1) visibility = GONE
            else if (position < pageCount - 1 && pageCount > 1) visibility = VISIBLE
            else if (position == pageCount - 1 && pageCount > 1 && visibility == VISIBLE) visibility = GONE
        }

        doneButton.apply {
            if (position == pageCount - 1 && pageCount == 1) visibility = VISIBLE
            else if (position == pageCount - 1 && pageCount > 1) visibility = VISIBLE
            else if (position < pageCount - 1 && pageCount > 1 && visibility == VISIBLE) visibility = GONE
        }
    }

    private fun createDotBackground(isSelected: Boolean): Drawable {
        return ShapeBuilder().run {
            reset()
            setSolidColor(if (isSelected) itemColor else decorViewColor)
            build()
        }
    }

    /**
     * Until this is called, listener is null and button clicks do nothing.
     */
    fun setCallBack(listener: WalkthroughListener) {
        this.listener = listener
    }

    /**
     * position is the page on the left and positionOffset (0..1) is how far the scroll has moved
     * toward the following page. Leaving page 0 fades the back button in, so offset 0.5 gives
     * alpha 0.5.
     */
    fun onPageScrolled(position: Int, positionOffset: Float) {
        if (position == 0) {
            previousButton.visibility = VISIBLE
            previousButton.alpha = positionOffset
        }
        // On the second-to-last page, next and done cross-fade: offset 0.25 gives next alpha 0.75
        // and done alpha 0.25. With two pages, this block and the one above both run at position
        // 0.
        if (position == pageCount - 2) {
            nextButton.visibility = VISIBLE
            nextButton.alpha = 1 - positionOffset

            doneButton.visibility = VISIBLE
            doneButton.alpha = positionOffset
        }
        // An offset of exactly 0 means the scroll has settled on position, so the dot and button
        // states are set again from scratch.
        if (positionOffset == 0f) {
            onPageSelected(position)
        }
    }

    fun onPageSelected(position: Int) {
        selectDot(position)
        updateButtonVisibility(position)
    }

    /**
     * Must run before any onPageSelected call, since selectDot indexes into dots. Every dot starts
     * unselected and is given the same size and margins.
     */
    fun setPageCount(pageCount: Int) {
        this.pageCount = pageCount
        dots.clear()
        for (i in 0 until pageCount) {
            val dot = View(context).apply {
                background = createDotBackground(false)
            }
            dots += dot
            dotsContainer.addView(dot, ParamsProvider.Linear.Params(dotSize, dotSize).margins(0, 0, dotMargin, 0))
        }
    }

    /**
     * onFinish comes from the done button, onNext from the next arrow and onBack from the back
     * arrow.
     */
    interface WalkthroughListener {
        fun onFinish()
        fun onNext()
        fun onBack()
    }
}
