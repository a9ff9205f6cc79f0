/*
 * Shows one exercise movement as a horizontal row: a thumbnail, a column with a bold title and a
 * subtitle, and a done-tick at the end. set loads a movement's image and text. setInProgress
 * switches the row between a highlighted look and a normal look that depends on dark mode.
 * setTickVisible shows or hides the tick without changing the layout.
 */
package lanrevan.com.hot.card;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import lanrevan.com.hot.AspectImageView;
import lanrevan.com.hot.model.Movement;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.util.imageloader.ImageLoader;
import lanrevan.com.hot.widget.DoneTikView;
import lanrevan.com.hot.widget.TextLabelView;

public class MovementRow extends LinearLayout {
    AspectImageView thumbnail;
    LinearLayout textContainer;
    TextLabelView titleView, subtitleView;
    /**
     * Read once at construction and used for the gaps between the thumbnail, text and tick.
     */
    int padding = SizeProvider.getGeneralPadding();
    DoneTikView tick;

    public MovementRow(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        tick = new DoneTikView(context);
        thumbnail = new AspectImageView(context, AspectImageView.SizeMode.WIDTH_BASED, 1);

        textContainer = new LinearLayout(context);
        titleView = new TextLabelView(context);
        subtitleView = new TextLabelView(context);
        titleView.setBold(true);
        textContainer.setOrientation(VERTICAL);

        // The tick gets a fixed square of this size.
        int tickSize = SizeProvider.getDoneTikSize();

        addView(thumbnail, ParamsProvider.Linear.getAvailableWidthParams().margins(0, 0, padding, 0));
        // Text column is centred vertically against the thumbnail and gets the width params built
        // with 2.
        addView(textContainer, ParamsProvider.Linear.getAvailableWidthParams(2).gravity(Gravity.CENTER_VERTICAL));
        addView(tick, ParamsProvider.Linear.getParams(tickSize, tickSize).margins(padding, padding / 2, padding, padding));

        textContainer.addView(titleView, ParamsProvider.Linear.getDefaultParams());
        textContainer.addView(subtitleView, ParamsProvider.Linear.getDefaultParams());
    }

    /**
     * Clears the old image and text first so a reused row does not show the previous movement
     * while the new thumbnail loads.
     */
    private void clearViews() {
        thumbnail.setImageDrawable(null);
        titleView.clearText();
        subtitleView.clearText();
    }

    /**
     * INVISIBLE rather than GONE keeps the tick's space, so the text column does not shift when it
     * is toggled.
     */
    public void setTickVisible(boolean tickVisible) {
        tick.setVisibility(tickVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The subtitle depends on the movement type. Duration-based movements show formatted time.
     * Repetition-based ones show the count followed by the reps suffix, so 12 gives "12" plus that
     * suffix. Any other type passes null.
     */
    public void set(Movement movement) {
        clearViews();
        // The thumbnail is loaded through loadImageUncached on each set.
        ImageLoader.getInstance().loadImageUncached(thumbnail, movement.thumbnail);
        titleView.setText(movement.title);
        String subtitle = null;
        if (movement.isDurationBased()) {
            subtitle = Utils.formatTime(movement.duration);
        } else if (movement.isRepeationgBased()) {
            subtitle = movement.duration + StringProvider.getMovementsReps();
        }
        subtitleView.setText(subtitle);
    }

    /**
     * Highlighted rows get light text on the in-progress colour. Otherwise text and background
     * follow the dark-mode setting, which is re-checked on each call.
     */
    public void setInProgress(boolean inProgress) {
        if (inProgress) {
            titleView.setTextColor(ColorProvider.getLightColor());
            subtitleView.setTextColor(ColorProvider.getLightColor());
            setBackgroundColor(ColorProvider.getMovementInProgressColor());
        } else {
            titleView.setTextColor(Utils.isDarkMode(getContext()) ? ColorProvider.getLightColor() : ColorProvider.getDefaultTextColor());
            subtitleView.setTextColor(Utils.isDarkMode(getContext()) ? ColorProvider.getLightColor() : ColorProvider.getDefaultTextColor());
            setBackgroundColor(Utils.isDarkMode(getContext()) ? ColorProvider.getbgDarkColor() : ColorProvider.getLightBg());
        }
    }
}
