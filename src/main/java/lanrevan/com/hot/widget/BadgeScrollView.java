/*
 * Shows a sideways-scrolling row of small rounded badges, each holding either an accented text
 * label or an accented icon. setItems rebuilds the whole row from a list of BadgeItem values. It
 * empties the inner horizontal LinearLayout, then wraps each item's label or icon in a CardView
 * and appends it. Calling setItems again replaces the previous badges rather than adding to them.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;

public class BadgeScrollView extends HorizontalScrollView {
    /**
     * Single child of the scroll view, and every badge is added here, because a
     * HorizontalScrollView hosts only one direct child.
     */
    LinearLayout container;
    int itemSpacing;

    public BadgeScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, ParamsProvider.HorizontalScroll.getDefaultParams());

        // Half the general padding. It is used both as the padding around the row and as the right
        // margin after each badge, so neighbouring badges sit one spacing apart.
        itemSpacing = SizeProvider.getHalfGeneralPadding();
        container.setPadding(itemSpacing, itemSpacing, itemSpacing, itemSpacing);
    }

    public void clearBadges() {
        container.removeAllViews();
    }

    public void setItems(BadgeItem... items) {
        setItems(Arrays.asList(items));
    }

    public void setItems(List<BadgeItem> items) {
        clearBadges();
        for (BadgeItem item : items) {
            androidx.cardview.widget.CardView badge = new androidx.cardview.widget.CardView(getContext());
            // The type decides which view is built and which BadgeItem field is read. type must
            // not be null, because equals is called on it.
            if (item.type.equals(BadgeItem.BadgeType.TEXT)) {
                TextView label = new TextLabelView(getContext());
                label.setTextColor(ColorProvider.getAccentColor());
                label.setText(item.text);
                badge.addView(label, ParamsProvider.Card.getParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeProvider.getSimpleBadgesHeight()).margin(SizeProvider.getSimpleBadgesItemPadding()));
            } else if (item.type.equals(BadgeItem.BadgeType.ICON)) {
                IconView icon = new IconView(getContext());
                icon.setColor(ColorProvider.getAccentColor());
                icon.set(new IconView.IconData(item.icon));
                // Icons get a square box whose side equals the badge height, while text labels fix
                // only the height and let the width follow the text.
                badge.addView(icon, ParamsProvider.Card.getParams(SizeProvider.getSimpleBadgesHeight(), SizeProvider.getSimpleBadgesHeight()).margin(SizeProvider.getSimpleBadgesItemPadding()));
            }
            badge.setRadius(SizeProvider.getSimpleBadgesRadius());
            // Margins are minimal on the left, top and bottom but itemSpacing on the right, which
            // separates each badge from the next. Centered gravity aligns badges of different
            // heights.
            container.addView(badge, ParamsProvider.Linear.getWrapContentParams().margins(SizeProvider.getCardViewMinMargin(), SizeProvider.getCardViewMinMargin(), itemSpacing, SizeProvider.getCardViewMinMargin()).gravity(android.view.Gravity.CENTER));
        }
    }

    public static class BadgeItem {
        BadgeType type;
        String text;
        String icon;
        /**
         * The single value goes to icon for ICON and to text for TEXT, and the other field stays
         * null. type must not be null.
         */
        public BadgeItem(BadgeType type, String value) {
            this.type = type;
            if (type.equals(BadgeType.ICON))
                this.icon = value;
            else
                this.text = value;
        }

        public static enum  BadgeType {
            TEXT, ICON
        }
    }
}
