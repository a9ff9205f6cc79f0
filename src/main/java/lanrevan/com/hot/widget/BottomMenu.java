/*
 * Bottom navigation bar of icon-and-label items. setItems defers building until the view has a
 * width, because populate compares that width with the items' combined minimum widths to choose
 * between stretched items and a fixed-width horizontal scroll strip. All selection goes through
 * setSelectedIndex, including item clicks. Before the items exist it only stores pendingIndex.
 * Afterwards it highlights one item, notifies the listener and appends to the history that
 * getLastIndex reads.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import lanrevan.com.hot.listener.IntCallback;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;

public class BottomMenu extends LinearLayout {
    /**
     * Returned by getLastIndex while fewer than two selections have been recorded.
     */
    public static int NO_INDEX = -1;
    private boolean scrollable;
    /**
     * False until populate has added the item views; setSelectedIndex checks it.
     */
    private boolean ready;
    private IntCallback listener;
    private int selectedIndex;
    private Context context;
    /**
     * Defaults to 0, so the first item is selected when populate runs unless another index was set
     * earlier.
     */
    private int pendingIndex;
    /**
     * Every applied selection is appended here, including repeats of the same index, and the list
     * is never trimmed.
     */
    private List<Integer> indexHistory;

    HorizontalScrollView scrollView;
    LinearLayout itemContainer;
    List<BottomMenuItemView> itemViews;

    public static class BottomMenuItem {
        public IconView.IconData icon;
        public String label;

        public BottomMenuItem(IconView.IconData icon, String label) {
            this.icon = icon;
            this.label = label;
        }
    }

    public BottomMenu(Context context) {
        this(context, false);
    }

    public BottomMenu(Context context, boolean scrollable) {
        super(context);
        this.scrollable = scrollable;
        this.context = context;
        indexHistory = new LinkedList<>();
        setBackgroundColor(ColorProvider.getBottomMenuBackgroundColor());
        setOrientation(HORIZONTAL);
        itemViews = new LinkedList<>();
        itemContainer = new LinearLayout(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);


        // Replaces the background set a few lines above: the dark color in dark mode, otherwise
        // the default page color.
        setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getDefaultPageBackgroundColor());
        int pad = SizeProvider.getBottomMenuItemPadding() / 2;
        // Vertical padding is three times the horizontal: an item padding of 20 gives 10 on the
        // sides and 30 on top and bottom.
        itemContainer.setPadding(pad, pad * 3, pad, pad * 3);
        itemContainer.setOrientation(HORIZONTAL);
    }

    /**
     * Intended to run once per instance. It adds itemContainer to a parent, and Android rejects
     * adding a view that already has one.
     */
    private void populate(final IntCallback listener, List<BottomMenuItem> items) {
        this.listener = listener;

        int minWidth = SizeProvider.getNavigationMenuItemMinWidth();
        // Items scroll horizontally when they don't fit at their minimum width
        boolean shouldScroll = (getWidth() < (items.size() * minWidth));

        // The scroll view is inserted only when the items overflow and the scrollable flag is
        // false; every other case adds the container directly.
        if (shouldScroll && !scrollable) {
            addView(scrollView, ParamsProvider.Linear.getWrapContentParams().gravity(Gravity.CENTER_HORIZONTAL));
            scrollView.addView(itemContainer, ParamsProvider.HorizontalScroll.getDefaultParams());
        } else {
            addView(itemContainer, ParamsProvider.Linear.getDefaultParams());
        }

        for (int i = 0; i < items.size(); i++) {
            BottomMenuItem item = items.get(i);
            // Effectively final copy of the loop index, captured by the click lambda.
            int finalI = i;
            BottomMenuItemView mv = new BottomMenuItemView(context, item);
            mv.setOnClickListener(v -> onItemClicked(finalI, v));
            int pad = SizeProvider.getBottomMenuItemPadding();

            if (shouldScroll && !scrollable) {
                // In the scroll case each item is exactly minWidth wide; otherwise it gets the
                // available-width params. Both cases add the same item margin.
                itemContainer.addView(mv, ParamsProvider.Linear.getParams(minWidth, ViewGroup.LayoutParams.WRAP_CONTENT).margin(pad));
            } else {
                itemContainer.addView(mv, ParamsProvider.Linear.getAvailableWidthParams().margin(pad));
            }

            itemViews.add(mv);
        }
        ready = true;
        // Applies the pending index, or 0 by default. This also fires the listener once the items
        // are ready.
        setSelectedIndex(pendingIndex);
    }

    private void onItemClicked(int index, View v) {
        setSelectedIndex(index);
    }

    public void setItems(final IntCallback listener, List<BottomMenuItem> items) {
        // A width of 0 means the view has not been laid out yet. The observer removes itself
        // before populating, so populate runs only on the first layout pass.
        if (getWidth() > 0) populate(listener, items);
        else
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    populate(listener, items);
                }
            });
    }

    public void setItemsVarargs(final IntCallback listener, BottomMenuItem... items) {
        setItems(listener, Arrays.asList(items));
    }

    public int getCurrentIndex() {
        return selectedIndex;
    }

    /**
     * Returns the second-to-last recorded selection. History [0, 2, 1] gives 2, and [0, 1, 1]
     * gives 1 because repeats are kept.
     */
    public int getLastIndex() {
        if (indexHistory.size() > 1) {
            return indexHistory.get(indexHistory.size() - 2);
        }
        return NO_INDEX;
    }

    public void setSelectedIndex(int selectedIndex) {
        if (ready) {
            for (int i = 0; i < itemViews.size(); i++) {
                itemViews.get(i).setSelected(i == selectedIndex);
            }
            // The listener runs before selectedIndex and the history are updated, so
            // getCurrentIndex inside the callback still returns the previous selection. An index
            // outside the item range leaves every item unselected but is still reported and
            // recorded.
            if (listener != null) listener.onValue(selectedIndex);
            this.selectedIndex = selectedIndex;
            indexHistory.add(selectedIndex);
        } else {
            // Remembered until the items are laid out
            pendingIndex = selectedIndex;
        }
    }

    public static class BottomMenuItemView extends LinearLayout {
        IconView icon;
        TextLabelView label;

        public BottomMenuItemView(Context context, BottomMenuItem item) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);

            int iconSize = SizeProvider.getBottomMenuIconSize();
            // An icon size of 48 gives 8 of inner padding and a 12 top margin for the label.
            int iconPadding = iconSize / 6;
            int iconMargin = iconSize / 4;

            icon = new IconView(context);
            label = new TextLabelView(context);

            icon.setPadding(iconPadding);
            label.setText(item.label);
            icon.set(item.icon);

            label.setGravity(Gravity.CENTER);
            label.setSingleLineEllipsis();

            label.setTextSizePixel(SizeProvider.getBottomMenuItemTextSize());

            addView(icon, ParamsProvider.getLinearLayoutParams(iconSize, iconSize));
            addView(label, ParamsProvider.Linear.getDefaultParams().margins(0, iconMargin, 0, 0));
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            // The selected color is used when the item is selected. Otherwise the light color is
            // used in dark mode and the default foreground color elsewhere. The label and the icon
            // always get the same color.
            int color = selected ? ColorProvider.getBottomMenuSelectedForGroundColor() : (Utils.isDarkMode(getContext()) ? ColorProvider.getLightColor() : ColorProvider.getBottomMenuDefaultForGroundColor());
            label.setTextColor(color);
            icon.setColor(color);
        }
    }
}
