/*
 * Builds a header row with three parts. On the left is a pill holding a hidden back button and the
 * title. An empty spacer sits in the middle. On the right is a pill with a live viewer count and a
 * live icon. The right pill stays hidden until setLiveData is called, and tapping the left pill
 * finishes the hosting activity. Both pills are FixedHeightLayout, so they share the small button
 * height and get their backgrounds through it.
 */
package lanrevan.com.hot.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;

public class LiveHeaderBar extends LinearLayout {

    public TextLabelView titleText;
    public TextLabelView liveCountText;
    IconView backButton;
    LiveIconView liveIcon;

    final FixedHeightLayout leftContainer;
    final FixedHeightLayout rightContainer;

    public LiveHeaderBar(final Context context) {
        super(context);

        setOrientation(HORIZONTAL);

        backButton = new IconView(context);
        titleText = new TextLabelView(context);
        liveCountText = new TextLabelView(context);
        liveIcon = new LiveIconView(context);

        backButton.set(IconDataProvider.getBackIconData());
        backButton.setPadding(SizeProvider.getTitleBarIconPadding());
        setGravity(Gravity.CENTER);
        int padding = SizeProvider.getGeneralPadding();
        int halfPadding = SizeProvider.getHalfGeneralPadding();
        setPadding(padding, padding, padding, padding);
        backButton.setVisibility(GONE);

        leftContainer = new FixedHeightLayout(context);
        rightContainer = new FixedHeightLayout(context);

        // The back button is square at the live icon size, matching the icon on the right.
        leftContainer.addView(backButton, ParamsProvider.Linear.getParams(SizeProvider.getLiveIconSize(), SizeProvider.getLiveIconSize()));
        leftContainer.addView(titleText, ParamsProvider.Linear.getWrapContentParams());

        rightContainer.addView(liveCountText, ParamsProvider.Linear.getWrapContentParams()
                .margins(SizeProvider.getGeneralPadding(), 0, SizeProvider.getGeneralPadding(), 0));
        rightContainer.addView(liveIcon, ParamsProvider.Linear.getParams(SizeProvider.getLiveIconSize(), SizeProvider.getLiveIconSize()));

        // These calls go through FixedHeightLayout's override, so the colors appear once the pills
        // are measured.
        leftContainer.setBackgroundColor(ColorProvider.getVideoControllerItemsBackground());
        rightContainer.setBackgroundColor(ColorProvider.getVideoControllerItemsBackground());

        leftContainer.setGravity(Gravity.CENTER);
        rightContainer.setGravity(Gravity.CENTER);

        leftContainer.setPadding(halfPadding, 0, halfPadding, 0);
        rightContainer.setPadding(halfPadding, 0, halfPadding, 0);

        titleText.setTextColor(ColorProvider.getLightColor());
        liveCountText.setTextColor(ColorProvider.getLightColor());
        backButton.setColor(ColorProvider.getLightColor());

        addView(leftContainer, ParamsProvider.Linear.getWrapContentParams());
        // The spacer takes up the remaining width, pushing the right pill to the far end.
        addView(new View(context), ParamsProvider.Linear.justOccupyWidth());
        addView(rightContainer, ParamsProvider.Linear.getWrapContentParams());

        liveCountText.setVisibility(GONE);
        rightContainer.setVisibility(GONE);
        liveIcon.setVisibility(GONE);

        // The context must be an Activity, because the listener casts it before calling finish.
        leftContainer.setOnClickListener((e) -> ((Activity) context).finish());
    }


    /**
     * Reveals the whole right side and shows the count followed by a space and the provider's
     * text; for example, 12 gives "12 " plus that text.
     */
    public void setLiveData(Integer data){
        liveIcon.setVisibility(VISIBLE);
        liveCountText.setVisibility(VISIBLE);
        rightContainer.setVisibility(VISIBLE);
        liveCountText.setText(data+" "+StringProvider.getPeopleWatchingLive());
    }
    public void setTitleText(String title){
        titleText.setText(title);
    }


}
