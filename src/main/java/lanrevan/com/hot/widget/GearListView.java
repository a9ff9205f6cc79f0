/*
 * A horizontally scrolling strip of gear cells. set clears the strip and builds one vertical cell
 * per item: an accent-tinted icon above a name label of at most two lines. Cell width and height
 * come from the size provider based on the item count. Each cell has a bordered square background
 * chosen by dark mode.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

import lanrevan.com.hot.model.Gear;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;

import static lanrevan.com.hot.provider.SizeProvider.getFiveUnit;
import static lanrevan.com.hot.provider.SizeProvider.getGearTextSize;
import static lanrevan.com.hot.provider.SizeProvider.getHalfGeneralPadding;
import static lanrevan.com.hot.provider.SizeProvider.getIconCellListViewHeightItemSize;
import static lanrevan.com.hot.provider.SizeProvider.getIconCellListViewWidthItemSize;

public class GearListView extends HorizontalScrollView {

    /**
     * The half general padding is used both as the cell's top padding and as the icon's top
     * margin.
     */
    int         topMargin;
    /**
     * These keep the values from the previous non-empty call, because an empty list does not
     * recompute them.
     */
    private int itemWidth, itemHeight;
    LinearLayout container;

    public GearListView(Context context) {

        super(context);
        setHorizontalScrollBarEnabled(true);
        topMargin = getHalfGeneralPadding();
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, ParamsProvider.HorizontalScroll.getDefaultParams());

    }

    /**
     * Replaces any cells already in the container with one cell per gear.
     */
    public void set(List<Gear> hashtags) {
        // Clearing first means each call fully replaces the cells rather than appending to them.
        container.removeAllViews();

        // Sizes depend on the item count, so they are computed only when there is at least one
        // item to lay out.
        if (hashtags.size() > 0) {
            itemWidth = getIconCellListViewWidthItemSize(hashtags.size());
            itemHeight = getIconCellListViewHeightItemSize(hashtags.size());
        }
        for (int index = 0; index < hashtags.size(); index++) {

            // Each icon is a fixed square from the provider, centered horizontally in its cell.
            LinearLayout.LayoutParams icnparams = new LinearLayout.LayoutParams(
                    SizeProvider.getIconListViewItemSize(),
                    SizeProvider.getIconListViewItemSize()
            );
            icnparams.gravity = Gravity.CENTER;
            icnparams.setMargins(0, topMargin, 0, 0);

            // The label fills the rest of the cell, with a five-unit inset on each side so text
            // does not touch the border.
            LinearLayout.LayoutParams lblparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lblparams.leftMargin = getFiveUnit();
            lblparams.rightMargin = getFiveUnit();

            LinearLayout.LayoutParams cellparams = new LinearLayout.LayoutParams(                     itemWidth,itemHeight);
            // Every cell after the first is pulled one pixel left, so neighbouring borders overlap
            // into a single line instead of a doubled one.
            if(index != 0)cellparams.leftMargin = -1;

            LinearLayout cellLayout = new LinearLayout(getContext());
            cellLayout.setOrientation( LinearLayout.VERTICAL);
            IconView  icnview = new IconView(getContext());
            TextLabelView value = new TextLabelView(getContext());
            icnview.set(new IconView.IconData(hashtags.get(index).resourceIcon));
            icnview.setColor(ColorProvider.getAccentColor());
            value.setText(hashtags.get(index).name);
            value.setGravity(Gravity.CENTER);
            value.setTextSize(getGearTextSize());
            value.setMaxTwoLines();

            // Radius 0 with a border gives square-cornered framed cells. In dark mode the dark
            // background color is used in place of the border color.
            cellLayout.setBackground(Utils.createRoundedDrawable(
                    Utils.isDarkMode(getContext()) ? ColorProvider.getbgDarkColor():ColorProvider.getIconsListViewItemBorderColor(),0,true));
            cellLayout.setPadding(0,topMargin,0,0);
            cellLayout.addView(icnview,icnparams);
            cellLayout.addView(value,lblparams);
            container.addView(cellLayout, cellparams);
        }

    }


}
