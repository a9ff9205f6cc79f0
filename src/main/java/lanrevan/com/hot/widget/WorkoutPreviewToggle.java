/*
 * Row with an arrow icon and the "preview workout" label. The arrow's rotation reflects the opened
 * flag given at construction, and nothing in the view changes that afterwards.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.widget.LinearLayout;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;

public class WorkoutPreviewToggle extends LinearLayout {
    IconView arrow;
    TextLabelView label;

    public WorkoutPreviewToggle(Context context, boolean opened) {
        super(context);
        setOrientation(HORIZONTAL);
        int generalPadding = SizeProvider.getGeneralPadding();
        setPadding(generalPadding, generalPadding, generalPadding, generalPadding);

        arrow = new IconView(context);
        label = new TextLabelView(context);

        arrow.set(IconDataProvider.getArrowRightIconData());
        // Rotating the right arrow by 90 points it down when opened and by -90 points it up when
        // closed. The closed state uses zero duration so it appears at once, while the opened
        // state animates over 100 ms.
        arrow.animate().rotation(opened ? 90 : -90).setDuration(opened ? 100 : 0).start();
        label.setText(StringProvider.getPreviewWorkout());

        int arrowSize = SizeProvider.getPreviewToggleIconSize();
        addView(arrow, arrowSize, arrowSize);
        // The label's left margin equals the arrow size, leaving a gap as wide as the icon.
        addView(label, ParamsProvider.Linear.getWrapContentParams().margins(arrowSize, 0, 0, 0));

        arrow.setColor(ColorProvider.getAccentColor());
    }


}
