/*
 * Builds a single verification row in code: a translucent line along the top, an accent icon, a
 * title with a smaller description stacked beside it, and an outlined verify button at the end.
 * The constructor creates the children, adds them, and then positions them with a ConstraintSet.
 * bind fills in the content and routes button taps to a VerifyListener. markVerified sets the
 * flag, removes the tap handler, relabels the button and animates it to a filled accent colour
 * over one second.
 */
package lanrevan.com.hot.verify

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.ColorUtils
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.drawable.ShapeBuilder
import lanrevan.com.hot.util.Utils
import lanrevan.com.hot.widget.IconView
import lanrevan.com.hot.widget.TextLabelView

class VerifyView(context: Context) : ConstraintLayout(context) {

    private val iconSize = SizeProvider.dpToPx(28)
    private val buttonHeight = SizeProvider.getGeneralButtonHeight()
    private val accentColor = ColorProvider.getAccentColor()
    private val backgroundColor: Int
    private val textColor: Int
    private val verifyTitleSize = SizeProvider.getVerifyTitleTextSize()
    private lateinit var iconView: IconView
    private lateinit var titleView: TextLabelView
    private lateinit var descriptionView: TextLabelView
    private lateinit var verifyButton: TextLabelView
    private lateinit var linearTexts: LinearLayout
    /**
     * Starts false and is set only by markVerified; nothing shown resets it.
     */
    private var verified = false
    val isVerified: Boolean
        get() = verified
    private val iconMargin = SizeProvider.dpToPx(5)

    init {
        // Background and text colours follow the dark mode setting read once here, so a later
        // theme change is not picked up by an existing view.
        backgroundColor = if (Utils.isDarkMode(context))
            ColorProvider.getSearchDialogEditTextBackgroundDarkColor()
        else
            ColorProvider.getSearchDialogEditTextBackgroundLightColor()
        textColor = if (Utils.isDarkMode(context)) ColorProvider.getIntroTextDarkColor() else ColorProvider.getBlackColor()

        val halfline = View(context)
        with (halfline) {
            id = generateViewId()
            background = ShapeBuilder()
                .rectangle()
                .solidColor(backgroundColor)
                .build()
            alpha = 0.5f
        }
        // The line is constrained to the top edge and both sides below, so it spans the row's
        // width.
        addView(halfline, ParamsProvider.Constraint.getHorizontalHalfLineParams())

        iconView = IconView(context)
        with (iconView) {
            setColor(ColorProvider.getAccentColor())
        }
        addView(iconView, ParamsProvider.Constraint.Params(iconSize, iconSize))

        linearTexts = LinearLayout(context)
        with (linearTexts) {
            id = generateViewId()
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.START
        }
        addView(linearTexts, ParamsProvider.Constraint.getDefaultParams())

        titleView = TextLabelView(context)
        with (titleView) {
            id = generateViewId()
            setTextColor(textColor)
            setTextSizePixel(verifyTitleSize)
            setSingleLineEllipsis()
        }
        linearTexts.addView(titleView, ParamsProvider.Linear.getWrapContentParams())

        descriptionView = TextLabelView(context)
        with (descriptionView) {
            id = generateViewId()
            setTextColor(textColor)
            // The description is about three quarters of the title size, for example 40 px gives
            // 40 - 10 = 30.
            setTextSizePixel(verifyTitleSize - (verifyTitleSize / 4))
            setSingleLineEllipsis()
        }
        linearTexts.addView(descriptionView, ParamsProvider.Linear.getWrapContentParams())

        verifyButton = TextLabelView(context)
        with (verifyButton) {
            id = generateViewId()
            gravity = Gravity.CENTER
            setTextColor(accentColor)
            setTextSizePixel(verifyTitleSize)
            setBold(true)
            text = StringProvider.getVerify()
            background = ShapeBuilder()
                .rectangle()
                .rounded()
                .strokeColor(accentColor)
                .strokeWidth(SizeProvider.dpToPx(2))
                .outlined()
                .build()
        }
        // The button is two and a half button heights wide, so a 48 px height gives 120 px, and 45
        // px gives 112.5, truncated to 112.
        addView(verifyButton, ParamsProvider.Constraint.Params((buttonHeight * 2.5).toInt(), buttonHeight))

        val constraintSet = ConstraintSet()
        // clone copies the layout params of the children already added, so it has to run after
        // every addView above.
        constraintSet.clone(this)
        with (constraintSet) {
            connect(halfline.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(halfline.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(halfline.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(iconView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, iconMargin)
            connect(iconView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(iconView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // The text column sits between the icon and the button, with a gap twice the icon
            // margin on its start side.
            connect(linearTexts.id, ConstraintSet.START, iconView.id, ConstraintSet.END, iconMargin * 2)
            connect(linearTexts.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(linearTexts.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(linearTexts.id, ConstraintSet.END, verifyButton.id, ConstraintSet.START)
            connect(verifyButton.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, iconMargin)
            connect(verifyButton.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(verifyButton.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
        constraintSet.applyTo(this)
    }

    /**
     * Can be called again on a reused view; each call replaces the previous click forwarder.
     */
    fun bind(icon: IconView.IconData, title: String, description: String,
             callback: VerifyListener) {
        with (iconView) {
            set(icon)
        }
        with (titleView) {
            text = title
        }
        with (descriptionView) {
            text = description
        }
        with (verifyButton) {
            setOnClickListener(ClickForwarder(callback))
        }
    }

    fun markVerified() {
        verified = true
        with (verifyButton) {
            alpha = 0.5f
        }
        // The label and listener change right away below, while the colour fade runs over the next
        // second.
        val colorAnim = ValueAnimator.ofFloat(0f, 1f)
        colorAnim.duration = 1000
        colorAnim.addUpdateListener { animation ->
            val fraction = animation.animatedValue as Float
            // Blends from fully transparent to the accent colour, so at fraction 0.5 the fill is
            // the accent at about half alpha.
            val verifyColor = ColorUtils.blendARGB(0, accentColor, fraction)
            with (verifyButton) {
                background = ShapeBuilder()
                    .rectangle()
                    .rounded()
                    .solidColor(verifyColor)
                    .strokeColor(verifyColor)
                    .strokeWidth(SizeProvider.dpToPx(2))
                    .outlined()
                    .build()
                // The blend starts from the colour set on the previous frame rather than the
                // original one, so the text nears white faster than the fill fades in, and it is
                // exactly white at fraction 1.
                this.setTextColor(ColorUtils.blendARGB(currentTextColor, Color.WHITE, fraction))
            }
        }
        colorAnim.start()
        with (verifyButton) {
            // Clearing the listener stops further taps from reaching the VerifyListener.
            setOnClickListener(null)
            text = StringProvider.getVerified()
        }
    }

    /**
     * Forwards a button tap to the listener's onVerify and ignores the view that was tapped.
     */
    private class ClickForwarder(private val listener: VerifyListener) : OnClickListener {
        override fun onClick(view: View?) {
            listener.onVerify()
        }

    }

    interface VerifyListener {
        fun onVerify()
    }
}
