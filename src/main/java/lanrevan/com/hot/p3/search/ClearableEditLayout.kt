/*
 * Builds a horizontal single-line text field flanked by a search icon and a clear icon, with their
 * sides swapped by isIconFirst. A text watcher on the edit text shows the clear icon only while
 * the text is non-empty and forwards every new text to the optional TextChangedCallback. Tapping
 * the clear icon empties the text, which runs that same watcher. updatePadding pads the edit text
 * only while the search icon is not visible, so showSearchIcon calls it again after making the
 * icon visible. The other setters pass straight through to the edit text.
 */
package lanrevan.com.hot.p3.search

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.LinearLayout
import lanrevan.com.hot.provider.IconDataProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.widget.IconView
import lanrevan.com.hot.widget.SingleLineEditText

/**
 * Only the (context, iconSize, iconColor, isIconFirst) constructor exists, so this view is built
 * in code and not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class ClearableEditLayout(
        context: Context,
        private val iconSize: Int,
        iconColor: Int,
        isIconFirst: Boolean
): LinearLayout(context) {

    /**
     * Each icon keeps a third of its square size as padding; for example, iconSize 48 leaves a 16
     * px inset on each side.
     */
    private val iconPadding = iconSize / 3
    private val searchIcon = IconView(context)
    private val clearIcon = IconView(context)
    private val editText = SingleLineEditText(context)
    private val isIconFirst = isIconFirst
    private var textChangedCallback: TextChangedCallback? = null

    interface TextChangedCallback {
        fun onTextChanged(s: String)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        clearIcon.set(IconDataProvider.getRemoveIconData())
        clearIcon.setColor(iconColor)
        clearIcon.setPadding(iconPadding)
        clearIcon.visibility = GONE

        searchIcon.setPadding(iconPadding)

        // Emptying the text triggers afterTextChanged, which hides this icon again and sends "" to
        // the callback.
        clearIcon.setOnClickListener {
            editText.setText("")
        }

        updatePadding()
        editText.applyDefaults()
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                clearIcon.visibility = if (s?.isNotEmpty() == true) VISIBLE else GONE
                textChangedCallback?.onTextChanged(s.toString())
            }
        })

        // With isIconFirst the clear icon leads and the search icon trails; otherwise the order is
        // reversed, and the field always takes the leftover width through weight 1.
        if (isIconFirst) {
            addView(clearIcon, getIconParams())
            addView(editText, ParamsProvider.getWidthWeightParams(1.0F))
            addView(searchIcon, getIconParams())
        } else {
            addView(searchIcon, getIconParams())
            addView(editText, ParamsProvider.getWidthWeightParams(1.0F))
            addView(clearIcon, getIconParams())
        }
    }

    /**
     * Without a visible search icon, the edit text is padded on the side where that icon sits so
     * the text does not touch the rounded edge.
     */
    private fun updatePadding() {
        if (searchIcon.visibility == VISIBLE) {
            editText.setPadding(0, 0, 0, 0)
        } else if (isIconFirst) {
            editText.setPadding(0, 0, iconPadding, 0)
        } else {
            editText.setPadding(iconPadding, 0, 0, 0)
        }
    }

    private fun getIconParams() = ParamsProvider.Linear.Params(iconSize, iconSize)

    /**
     * Making the icon visible before updatePadding is what lets the edit text drop its side
     * padding.
     */
    fun showSearchIcon(icon: IconView.IconData, iconColor: Int) {
        searchIcon.setVisibility(VISIBLE)
        searchIcon.set(icon)
        searchIcon.setColor(iconColor)
        updatePadding()
    }

    fun setHint(hint: String) {
        editText.setHint(hint)
    }

    fun setHintTextColor(hintTextColor: Int) {
        editText.setHintTextColor(hintTextColor)
    }

    fun setImeOption(imeOption: Int) {
        editText.setImeOptions(imeOption)
    }

    fun setInputType(inputType: Int) {
        editText.setInputType(inputType)
    }

    fun setText(text: String?) {
        editText.setText(text)
    }

    fun setTextChangedCallback(callback: TextChangedCallback) {
        textChangedCallback = callback
    }

    fun setTextColor(textColor: Int) {
        editText.setTextColor(textColor)
    }

    fun setTextSizePixel(textSize: Int) {
        editText.setTextSizePixel(textSize)
    }
}
