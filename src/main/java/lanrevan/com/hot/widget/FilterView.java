/*
 * Rounded card acting as a filter button, holding a horizontal row: a hidden "clear" label, a
 * vertical divider, the accent-colored filter icon and the "filter" label. The corner radius is
 * half the filter button height, so the card is a pill when laid out at that height.
 * setClearAction is the only place that shows the clear label and attaches its click handler; the
 * card itself gets no listener here.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Utils;

public class FilterView extends CardView {
    IconView filterIcon;
    TextLabelView filterLabel;
    TextLabelView clearLabel;

    LinearLayout buttonRow;
    /**
     * Field initializers run before the constructor body, so iconSize is ready when the icon
     * params are built.
     */
    int iconSize = SizeProvider.getFilterIconSize();

    public FilterView(Context context) {
        super(context);
        SizeProvider.getGeneralPadding();
        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER_VERTICAL);

        filterLabel = new TextLabelView(context);
        clearLabel = new TextLabelView(context);
        filterIcon = new IconView(context);

        clearLabel.setTextColor(ColorProvider.getAccentColor());
        clearLabel.setVisibility(GONE);
        filterIcon.setColor(ColorProvider.getAccentColor());
        // The filter label is light in dark mode and dark otherwise, while the clear label and the
        // icon always use the accent color.
        filterLabel.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());

        int halfGeneralPadding = SizeProvider.getHalfGeneralPadding();
        // The clear label's left margin is two half-paddings, and its right margin one
        // half-padding before the divider.
        buttonRow.addView(clearLabel, ParamsProvider.Linear.getWrapContentParams().margins(halfGeneralPadding * 2, 0, halfGeneralPadding, 0));
        buttonRow.addView(new DividerView(context), ParamsProvider.Linear.getVerticalLine());
        buttonRow.addView(filterIcon, ParamsProvider.Linear.getParams(iconSize, iconSize).margins(halfGeneralPadding, 0, halfGeneralPadding, 0));
        buttonRow.addView(filterLabel, ParamsProvider.Linear.getWrapContentParams().margins(0, 0, halfGeneralPadding * 2, 0));

        filterLabel.setText(StringProvider.getFilterButtonFilter());
        filterIcon.set(IconDataProvider.getFilterIconData());
        clearLabel.setText(StringProvider.getFilterButtonClear());
        // The row wraps its content width and fills the card's height.
        addView(buttonRow, ParamsProvider.Card.getParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setRadius(SizeProvider.getFilterButtonHeight() / 2);
    }

    /**
     * With visible false the label is GONE, so the listener is still stored but receives no clicks
     * until the label is shown again.
     */
    public void setClearAction(boolean visible, View.OnClickListener clearClicked) {
        clearLabel.setVisibility(visible ? VISIBLE : GONE);
        clearLabel.setOnClickListener(clearClicked);
    }
}
