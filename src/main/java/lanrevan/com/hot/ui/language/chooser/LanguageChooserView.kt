/*
 * Builds a fixed-layout language chooser screen in code, stacked upward from the bottom edge: a
 * title line, a rounded outlined continue button, and above them a dashed box whose top edge
 * carries a label and whose bottom edge carries a white language button. All children are created
 * and given generated ids in init. They are then positioned by one ConstraintSet, which must run
 * after every addView because cloning reads the children already attached. Clicks are forwarded to
 * the Callback. updateTexts and setCurrentLanguage can be called again later to refresh the
 * strings without rebuilding the views.
 */
package lanrevan.com.hot.ui.language.chooser

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.IconDataProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.p3.search.IconPosition
import lanrevan.com.hot.p3.search.IconTextView
import lanrevan.com.hot.drawable.ShapeBuilder
import lanrevan.com.hot.util.LocalizationHelper
import lanrevan.com.hot.widget.TextLabelView

/**
 * The callback is not stored; only the two click listeners capture it.
 */
internal class LanguageChooserView(context: Context, callback: Callback) : ConstraintLayout(context) {

    private val edgePadding = SizeProvider.getGeneralPadding()
    private val buttonHeight = SizeProvider.getGeneralButtonHeight()
    private val titleTopMargin = SizeProvider.dpToPx(20)
    private val titleTextSize = SizeProvider.dpToPx(9)
    private val iconInnerMargin = SizeProvider.getGeneralIconButtonInnerMargin()
    private val iconSize = SizeProvider.dpToPx(15)
    private val horizontalPadding = SizeProvider.dpToPx(15)
    /**
     * A raw number, not passed through dpToPx like its neighbours, used below as both the dash
     * width and the dash gap of the box outline.
     */
    private val cornerRadius = 11
    private val smallPadding = SizeProvider.dpToPx(5)
    private val tagPadding = SizeProvider.dpToPx(5)
    private val chooseTextSize = SizeProvider.dpToPx(10)
    private val sideMargin = SizeProvider.dpToPx(15)

    private val titleView: TextLabelView
    private val continueButton :IconTextView
    private val chooseLanguageLabel: TextLabelView
    private val languageButton: IconTextView

    init {
        setBackgroundColor(ColorProvider.getAccentColor())
        // Vertical padding only; horizontal insets come from the constraint margins below.
        setPadding(0, edgePadding, 0, edgePadding)

        titleView = TextLabelView(context).apply {
            id = View.generateViewId()
            setTextColor(ColorProvider.getChooseLanguageTextColor())
            setTextSizePixel(titleTextSize)
        }
        addView(titleView)

        // The icon sits at the start of the text, and the text, icon and outline all share the
        // chooser text color.
        continueButton = IconTextView(context, iconInnerMargin, IconPosition.Start, iconSize).apply {
            id = View.generateViewId()
            ColorProvider.getChooseLanguageTextColor().also { color ->
                background = ShapeBuilder().also {
                    it.rectangle()
                    it.fullyRounded()
                    it.setStrokeColor(color)
                    it.setStrokeWidth(SizeProvider.dpToPx(2))
                    it.addRipple()
                }.build()
                setTextColor(color)
                makeBold()
                setIcon(IconDataProvider.getArrowRightIconData())
                setIconColor(color)
            }
            setPadding(horizontalPadding, 0, horizontalPadding, 0)
            setOnClickListener { callback.onContinue() }
        }
        // Wrap-content width lets the pill grow with its text, at a fixed height of one button.
        addView(continueButton, ParamsProvider.Constraint.Params(ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight))

        // An empty container used only for its dashed, lightly rounded outline; the label and the
        // language button are placed over its edges.
        val tagBackground = LinearLayout(context).apply {
            id = View.generateViewId()
            background = ShapeBuilder().also {
                it.rectangle()
                it.setCornerRadius(smallPadding)
                it.setDashWidth(cornerRadius)
                it.setDashGap(cornerRadius)
                it.setStrokeColor(ColorProvider.getAccentPressedColor())
                it.setStrokeWidth(SizeProvider.dpToPx(1))
            }.build()
        }
        addView(tagBackground, ParamsProvider.Constraint.Params(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, buttonHeight))

        chooseLanguageLabel = TextLabelView(context).apply {
            id = View.generateViewId()
            setTextColor(Color.WHITE)
            // This is the same color as this view's background, so the label hides the part of the
            // dashed outline it sits on.
            setBackgroundColor(ColorProvider.getAccentColor())
            setPadding(tagPadding, 0, tagPadding, 0)
            setTextSizePixel(chooseTextSize)
        }
        addView(chooseLanguageLabel, ParamsProvider.Constraint.getWrapContentParams())

        languageButton = IconTextView(context, iconInnerMargin, IconPosition.End, iconSize).apply {
            id = View.generateViewId()
            background = ShapeBuilder().also {
                it.rectangle()
                it.setCornerRadius(smallPadding * 2)
                it.setColor(Color.WHITE)
                it.setPressedColor(ColorProvider.getAccentPressedColor())
            }.build()
            setTextColor(ColorProvider.getBlackColor())
            setIcon(IconDataProvider.getArrowDownIconData())
            setIconColor(ColorProvider.getBlackColor())
            setOnClickListener { callback.onLanguageSelect() }
        }
        addView(languageButton, ParamsProvider.Constraint.Params(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, buttonHeight))

        ConstraintSet().apply {
            clone(this@LanguageChooserView)
            connect(continueButton.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // The chain runs bottom-up: the title is pinned to the parent bottom and the continue
            // button sits above it with titleTopMargin between, both centered horizontally.
            connect(continueButton.id, ConstraintSet.BOTTOM, titleView.id, ConstraintSet.TOP, titleTopMargin)
            connect(continueButton.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(titleView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(titleView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(titleView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)

            // The language button hangs half its height below the box, so the box's bottom gap
            // adds buttonHeight / 2 to keep titleTopMargin of clear space; e.g. with a 40 px
            // button the gap is titleTopMargin + 20 px, of which 20 px is covered by the button.
            val tagLineTopMargin = titleTopMargin + (buttonHeight / 2)
            connect(tagBackground.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, titleTopMargin)
            connect(tagBackground.id, ConstraintSet.BOTTOM, continueButton.id, ConstraintSet.TOP, tagLineTopMargin)
            connect(tagBackground.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, titleTopMargin)

            connect(chooseLanguageLabel.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // Tying both top and bottom to the box's top edge centers the label vertically on that
            // edge.
            connect(chooseLanguageLabel.id, ConstraintSet.TOP, tagBackground.id, ConstraintSet.TOP)
            connect(chooseLanguageLabel.id, ConstraintSet.BOTTOM, tagBackground.id, ConstraintSet.TOP)
            connect(chooseLanguageLabel.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)

            // The width comes from the start/end constraints, inset by sideMargin inside the box,
            // which is itself inset by titleTopMargin from each parent side.
            constrainWidth(languageButton.id, ConstraintSet.MATCH_CONSTRAINT)
            connect(languageButton.id, ConstraintSet.END, tagBackground.id, ConstraintSet.END, sideMargin)
            // Tying both top and bottom to the box's bottom edge centers the button on that edge.
            connect(languageButton.id, ConstraintSet.TOP, tagBackground.id, ConstraintSet.BOTTOM)
            connect(languageButton.id, ConstraintSet.BOTTOM, tagBackground.id, ConstraintSet.BOTTOM)
            connect(languageButton.id, ConstraintSet.START, tagBackground.id, ConstraintSet.START, sideMargin)
        }.applyTo(this)
        updateTexts()
        setCurrentLanguage(LocalizationHelper.getCurrentLanguage().name)
    }

    fun setCurrentLanguage(name: String){
        languageButton.setText(name)
    }

    fun updateTexts() {
        titleView.text = String.format(StringProvider.getCopyRight(), "3.7.2", 7527)
        continueButton.setText(StringProvider.getLetsGo())
        chooseLanguageLabel.text = StringProvider.getChooseLanguage()
    }

    interface Callback{
        fun onLanguageSelect()
        fun onContinue()
    }
}
