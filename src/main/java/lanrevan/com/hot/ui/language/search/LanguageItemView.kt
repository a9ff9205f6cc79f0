/*
 * Draws one row of the language list: a title, a tick shown only for the selected language, and a
 * thin line along the bottom edge, with a pressed highlight. alignLeft fixes at construction which
 * side holds the title and which holds the tick, through both the padding and the constraints.
 * Colors are picked once, from the dark-mode state at that moment. bind is the only per-item call
 * and changes only the text and the tick's visibility.
 */
package lanrevan.com.hot.ui.language.search

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.IconDataProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.drawable.ShapeBuilder
import lanrevan.com.hot.util.LocalizationHelper
import lanrevan.com.hot.util.Utils
import lanrevan.com.hot.widget.IconView
import lanrevan.com.hot.widget.TextLabelView

@SuppressLint("ViewConstructor")
internal class LanguageItemView(context: Context, alignLeft: Boolean) : ConstraintLayout(context) {

    private val itemMargin = SizeProvider.getSearchDialogItemMargin()
    private val lineColor = if(Utils.isDarkMode(context)) ColorProvider.getSearchDialogEditTextBackgroundDarkColor()
        else ColorProvider.getSearchDialogEditTextBackgroundLightColor()
    private val textSize = SizeProvider.getSearchDialogTextSize()
    private val titleColor = if(Utils.isDarkMode(context)) ColorProvider.getSearchDialogItemTitleDarkColor()
        else ColorProvider.getSearchDialogItemTitleLightColor()

    private val tickSize = SizeProvider.getSearchDialogTickIconSize()
    private val tickIcon: IconView
    private val titleView: TextLabelView

    init {
        // Padding goes on one side only: with alignLeft true it is 0 on the left and itemMargin on
        // the right, where the title sits; with false, the reverse.
        val leftPadding = if(alignLeft) 0 else itemMargin
        val rightPadding = if(alignLeft) itemMargin else 0
        setPadding(leftPadding, 0, rightPadding, 0)

        background = ShapeBuilder().also {
            // The pressed highlight is the accent color at half alpha.
            it.setPressedColor(ColorProvider.getHalfAlphaAccentColor())
        }.build()

        val hLine = View(context).apply {
            id = View.generateViewId()
            background = ShapeBuilder().also {
                it.rectangle()
                it.setColor(lineColor)
            }.build()
        }
        addView(hLine, ParamsProvider.Constraint.getHorizontalHalfLineParams())

        tickIcon = IconView(context).apply {
            set(IconDataProvider.getTikIconData())
            setColor(ColorProvider.getAccentColor())
        }
        addView(tickIcon, ParamsProvider.Constraint.Params( tickSize, tickSize))

        titleView = TextLabelView(context).apply {
            id = View.generateViewId()
            setTextColor(titleColor)
            setTextSizePixel(this@LanguageItemView.textSize)
        }
        addView(titleView, ParamsProvider.Constraint.getWrapContentParams())

        ConstraintSet().apply {
            clone(this@LanguageItemView)
            connect(hLine.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(hLine.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(hLine.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(titleView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(titleView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // The title is pinned to the end edge when alignLeft is true and to the start edge
            // otherwise; the padding above keeps it itemMargin from that edge.
            if(alignLeft) connect(titleView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END) else connect(titleView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(tickIcon.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(tickIcon.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // The tick goes on the side opposite the title, with a margin equal to the padding on
            // the title's side, so both sit itemMargin from their edges; e.g. alignLeft true gives
            // the tick a start margin of rightPadding = itemMargin on a side whose padding is 0.
            if(alignLeft) connect(tickIcon.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, rightPadding) else connect(tickIcon.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, leftPadding)

        }.applyTo(this)
    }

    fun bind(item: LocalizationHelper.Language, selected: Boolean) {
        titleView.text = item.name
        // GONE rather than INVISIBLE, so an unselected row keeps no space for the tick.
        tickIcon.visibility = if (selected) View.VISIBLE else View.GONE
    }
}
