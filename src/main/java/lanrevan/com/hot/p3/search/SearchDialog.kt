/*
 * Provides a base bottom sheet dialog whose panel stacks a drag handle, a search field, a divider
 * line and a frame for content that a subclass supplies. The colors of the panel, handle and field
 * are chosen once, at construction, from whether the device is in dark mode. The constructor only
 * builds views. Nothing is installed until a subclass calls setContent, which takes the subclass's
 * text callback, puts its view in the frame and sets the whole panel as the sheet's content at
 * dialogHeight. After that, every change to the search text reaches that callback.
 */
package lanrevan.com.hot.p3.search

import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import lanrevan.com.hot.drawable.ShapeBuilder
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.IconDataProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.util.Utils

/**
 * iconFirst goes straight to ClearableEditLayout and decides which side of the field holds the
 * search icon and which holds the clear icon.
 */
abstract class SearchDialog(
        context: Context,
        private val dialogHeight: Int,
        iconFirst: Boolean
): BottomSheetDialog(context) {

    private val container = LinearLayout(context)
    private val contentFrame: FrameLayout
    private val searchEditText: ClearableEditLayout
    private val cornerRadius = SizeProvider.dpToPx(16)
    private val handleWidth = SizeProvider.dpToPx(40)
    private val handleHeight = SizeProvider.dpToPx(5)
    private val editCornerRadius = SizeProvider.dpToPx(10)
    private val editPadding = SizeProvider.dpToPx(10)
    private val itemMargin = SizeProvider.getSearchDialogItemMargin()
    private val buttonHeight = SizeProvider.getGeneralButtonHeight()
    private val textSize = SizeProvider.getSearchDialogTextSize()
    /**
     * The same color fills both the field background and the divider line below it.
     */
    private val editBackgroundColor = if (Utils.isDarkMode(context)) {
        ColorProvider.getSearchDialogEditTextBackgroundDarkColor()
    } else {
        ColorProvider.getSearchDialogEditTextBackgroundLightColor()
    }
    /**
     * This color is used for both the typed text and the search icon tint.
     */
    private val editTextColor = if (Utils.isDarkMode(context)) {
        ColorProvider.getSearchDialogEditTextTextDarkColor()
    } else {
        ColorProvider.getSearchDialogEditTextTextLightColor()
    }

    init {
        container.orientation = LinearLayout.VERTICAL
        container.gravity = Gravity.CENTER_HORIZONTAL
        container.background = ShapeBuilder().also {
            it.setCornerRadii(
                    cornerRadius, cornerRadius,
                    0, 0
            )
            it.setColor(if (Utils.isDarkMode(context)) {
                ColorProvider.getSearchDialogBackgroundDarkColor()
            } else {
                ColorProvider.getSearchDialogBackgroundLightColor()
            })
        }.build()

        val handleView = View(context).apply {
            background = ShapeBuilder().also {
                it.setHandle()
                it.setColor(if (Utils.isDarkMode(context)) {
                    ColorProvider.getSearchDialogHandlerDarkColor()
                } else {
                    ColorProvider.getSearchDialogHandlerLightColor()
                })
            }.build()
        }

        // Passing buttonHeight as the icon size makes both icons squares as tall as the field.
        searchEditText = ClearableEditLayout(
                context, buttonHeight,
                ColorProvider.getClearEditTextIconColor(), iconFirst
        ).also {
            it.background = ShapeBuilder().also { shapeBuilder ->
                shapeBuilder.setCornerRadius(editCornerRadius)
                shapeBuilder.setColor(editBackgroundColor)
            }.build()
            it.showSearchIcon(IconDataProvider.getSearchIconData(), editTextColor)
            it.setTextSizePixel(textSize)
            it.setInputType(InputType.TYPE_CLASS_TEXT)
            it.setHint(StringProvider.getSearch())
            it.setHintTextColor(ColorProvider.getClearEditTextIconColor())
            it.setTextColor(editTextColor)
        }

        val lineView = View(context).apply {
            background = ShapeBuilder().also { shapeBuilder ->
                shapeBuilder.setLine()
                shapeBuilder.setColor(editBackgroundColor)
            }.build()
            // The divider is drawn in the field color at half opacity, so it is fainter than the
            // field itself.
            alpha = 0.5f
        }

        contentFrame = FrameLayout(context)

        container.addView(handleView, ParamsProvider.Linear.getParams(handleWidth, handleHeight).margins(0, editPadding, 0, 0))
        // The field fills the width minus itemMargin on each side, with editPadding above and
        // below it.
        container.addView(searchEditText, ParamsProvider.Linear.getParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight).margins(itemMargin, editPadding, itemMargin, editPadding))
        container.addView(lineView, ParamsProvider.Linear.getHorizontalHalfLineParams())
        // Weight 1 lets the content frame take all height left under the handle, field and line.
        container.addView(contentFrame, ParamsProvider.Linear.getAvailableHeightParams(1f))
    }

    /**
     * Subclasses decide how search text is handled; the result is fetched only inside setContent.
     */
    protected abstract fun createTextChangedCallback(): ClearableEditLayout.TextChangedCallback

    protected fun setContent(view: View) {
        // The callback is created on each setContent call, so text typed before the first call
        // reaches no callback.
        searchEditText.setTextChangedCallback(createTextChangedCallback())
        contentFrame.addView(view, ParamsProvider.Frame.getFullSizeParams())
        // The sheet's content height is fixed to dialogHeight and does not follow the content's
        // own size.
        setContentView(container, ParamsProvider.Linear.getParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight))
    }
}
