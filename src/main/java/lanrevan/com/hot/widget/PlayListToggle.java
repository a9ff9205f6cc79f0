/*
 * Rounded toggle showing the play-list title, with an icon that is created and styled but kept
 * hidden (GONE). The background is rebuilt in onMeasure from the height the parent offers, so it
 * follows whatever height the toggle is given.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Utils;

public class PlayListToggle extends LinearLayout {
    private TextLabelView titleLabel;
    private IconView icon;

    public PlayListToggle(Context context) {
        super(context);
        int generalPadding = SizeProvider.getHalfGeneralPadding();
        // The horizontal padding is twice the vertical: a half-padding of 8 gives 16 on the sides
        // and 8 on top and bottom.
        setPadding(2 * generalPadding, generalPadding, 2 * generalPadding, generalPadding);

        titleLabel = new TextLabelView(context);
        icon = new IconView(context);

        titleLabel.setText(StringProvider.getPlayListToggleTitle());
        titleLabel.setBold(true);
        titleLabel.setTextColor(ColorProvider.getDarkColor());

        icon.set(IconDataProvider.getPlayListIconData());
        icon.setColor(ColorProvider.getLightColor());

        int iconSize = SizeProvider.getPlayListToggleIconSize();
        icon.setPadding(SizeProvider.getOneUnit());
        LayoutParams iconParams = ParamsProvider.Linear.getParams(iconSize, iconSize);
        iconParams.leftMargin = SizeProvider.getThreeUnit();
        iconParams.rightMargin = SizeProvider.getFiveUnit();
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        addView(icon, iconParams);
        addView(titleLabel, ParamsProvider.Linear.getWrapContentParams());

        // The icon keeps its margins and styling while hidden; making it visible shows it to the
        // left of the title.
        icon.setVisibility(GONE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the size from the height spec rather than the measured height, and creates a new
        // drawable on every measure pass.
        setBackground(Utils.createDrawable(ColorProvider.getFullScreenVideoControllerItemsBackground(), MeasureSpec.getSize(heightMeasureSpec)));
    }
}
