/*
 * Lays out a clickable, focusable text label and an icon, centered, in a single row or column
 * chosen by iconPosition. Start and End give a horizontal row, and Top and Bottom give a vertical
 * column. Start and Top add the text before the icon, while End and Bottom add the icon first. The
 * spacing is placed on the text's margin on the side facing the icon, and the setters then style
 * the two children.
 */
package lanrevan.com.hot.p3.search

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.widget.IconView
import lanrevan.com.hot.widget.TextLabelView

class IconTextView(context: Context, spacing: Int, iconPosition: IconPosition, iconSize: Int): LinearLayout(context) {

    private val textView = TextLabelView(context)
    private val iconView = IconView(context)

    init {
        isClickable = true
        isFocusable = true

        gravity = Gravity.CENTER

        orientation = if (iconPosition == IconPosition.Start || iconPosition == IconPosition.End) {
            HORIZONTAL
        } else {
            VERTICAL
        }

        if (iconPosition == IconPosition.Start || iconPosition == IconPosition.Top) {
            val horizontalSpacing = if (iconPosition == IconPosition.Start) spacing else 0
            val verticalSpacing = if (iconPosition == IconPosition.Top) spacing else 0
            // With Start and spacing 8, the text gets an 8 px end margin and no bottom margin;
            // with Top it gets an 8 px bottom margin instead.
            addView(textView, ParamsProvider.Linear.getWrapContentParams().margins(0, 0, horizontalSpacing, verticalSpacing))
            addView(iconView, ParamsProvider.Linear.getParams(iconSize, iconSize))
        } else if (iconPosition == IconPosition.End || iconPosition == IconPosition.Bottom) {
            val horizontalSpacing = if (iconPosition == IconPosition.End) spacing else 0
            val verticalSpacing = if (iconPosition == IconPosition.Bottom) spacing else 0
            // The icon is always a square of iconSize, while the text wraps its content.
            addView(iconView, ParamsProvider.Linear.getParams(iconSize, iconSize))
            addView(textView, ParamsProvider.Linear.getWrapContentParams().margins(horizontalSpacing, verticalSpacing, 0, 0))
        }
    }

    fun makeBold() {
        textView.setBold(true)
    }

    fun setIcon(icon: IconView.IconData) {
        iconView.set(icon)
    }

    fun setIconColor(iconColor: Int) {
        iconView.setColor(iconColor)
    }

    /**
     * This single-value overload applies the same inset to all four sides.
     */
    fun setPadding(padding: Int) {
        super.setPadding(padding, padding, padding, padding)
    }

    fun setText(text: String) {
        textView.setText(text)
    }

    fun setTextColor(textColor: Int) {
        textView.setTextColor(textColor)
    }
}
