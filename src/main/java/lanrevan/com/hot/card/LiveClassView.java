/*
 * Shows one live class as a card: a TitleCard inset in a container, with a small action button
 * pinned to the bottom-left and overlapping the card's lower edge. bind fills the card from the
 * class model and picks the button's colour and text from the class's LiveState. Bookmark taps on
 * the card go to toggleBookmark, which sends the change to the server. Only when the server
 * reports success does it write the flag into the model's userStat and log an analytics event. The
 * view can be bound again for another item, because bind resets the button before anything else.
 */
package lanrevan.com.hot.card;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import lanrevan.com.hot.model.LiveState;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.model.UserStat;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.DateUtil;
import lanrevan.com.hot.util.DurationFormatter;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.ActionButton;
import lanrevan.com.hot.widget.IconView;
import lanrevan.com.hot.card.item.TitleCard;

public class LiveClassView extends FrameLayout {

    /**
     * Card that shows the title, ambassador, category, image and bookmark control; bind passes all
     * display data to it.
     */
    public TitleCard content;
    ActionButton actionButton;
    FrameLayout container;

    /**
     * imageToDeviceWidthRatio is handed unchanged to the TitleCard; this view only arranges the
     * card and the button.
     */
    public LiveClassView(Context context, float imageToDeviceWidthRatio) {
        super(context);

        container = new FrameLayout(context);

        content = new TitleCard(context, imageToDeviceWidthRatio);

        actionButton = new ActionButton(context);

        actionButton.setColors(ColorProvider.getLiveClassActionButtonDefaultBackground(), ColorProvider.getLightColor());

        // The button is one small-button height tall and as wide as its text, anchored
        // bottom-start with side margins of half that height.
        LayoutParams actionButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, SizeProvider.getSmallButtonHeight());
        actionButtonParams.gravity = Gravity.BOTTOM | Gravity.START;
        actionButtonParams.setMargins(SizeProvider.getSmallButtonHeight() / 2, 0, SizeProvider.getSmallButtonHeight() / 2, 0);

        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The card's bottom margin is half the button height, so the bottom-anchored button sits
        // half over the card and half below it; with a 40px button, 20px overlaps the card.
        contentParams.setMargins(SizeProvider.getSmallGapForCardView(), SizeProvider.getSmallGapForCardView(), SizeProvider.getSmallGapForCardView(), SizeProvider.getSmallButtonHeight() / 2);

        container.addView(content, contentParams);

        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added after the container so the button is drawn on top of the card where they overlap.
        addView(actionButton, actionButtonParams);
    }

    /**
     * Clears text and colour left from an earlier bind; if no state branch in bind matches, the
     * button stays visible with this reset, transparent look.
     */
    private void resetButton() {
        actionButton.reset();
        actionButton.setBackgroundColor(ColorProvider.getTransparent());
    }

    /**
     * isBookmarked is the requested new state. The model changes only in onSuccess, so a failed
     * request leaves userStat as it was.
     */
    private void toggleBookmark(TopPickItem.LiveClass liveClass, String source, boolean isBookmarked) {
        ApiClient.getInstance().setLiveClassBookmark(liveClass.id, isBookmarked,RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Log.d("LiveClassView>>>", "onResponse: On toggled" + isBookmarked);
                // Models that arrived without stats get a fresh UserStat here so the flag has
                // somewhere to live.
                if(liveClass.userStat==null)liveClass.userStat=new UserStat();
                liveClass.userStat.bookmark = isBookmarked;
                // The flag was just set from isBookmarked, so this picks the bookmark event when
                // bookmarking and the unbookmark event otherwise.
                if (liveClass.userStat.bookmark) {
                    AnalyticsTracker.getInstance().trackEvent("Live : bookmark", source, AnalyticsTracker.liveClassProperties(liveClass));
                } else {
                    AnalyticsTracker.getInstance().trackEvent("Live : unbookmark", source, AnalyticsTracker.liveClassProperties(liveClass));
                }
            }

            @Override
            public void onError(ApiClient.ApiError error) {

            }
        });
    }

    /**
     * liveClass must be non-null because its title is read first. A missing ambassador or category
     * becomes a null argument to the card instead of failing.
     */
    public void bind(TopPickItem.LiveClass liveClass, String source) {
        resetButton();
        content.bind(liveClass.title, liveClass.ambassador == null ? null : liveClass.ambassador.name, liveClass.category == null ? null : liveClass.category.name, IconDataProvider.getAmbassadorIconData(), new IconView.IconData(liveClass.category == null ? null : liveClass.category.resourceIcon), liveClass == null || liveClass.ambassador == null ? null : liveClass.ambassador.image, liveClass.userStat, liveClass.isVisible, isBookmarked -> {
            toggleBookmark(liveClass, source, isBookmarked);
        });
        // Visible by default; only INVALID_TIME hides it, and each other handled state sets both
        // colour and text.
        actionButton.setVisibility(View.VISIBLE);
        LiveState state = liveClass.getState();
        if (state.equals(LiveState.LIVE)) {
            actionButton.setBackgroundColor(ColorProvider.getLiveClassAlreadyBackgroundColor());
            actionButton.setText(StringProvider.getLiveNow());
        } else if (state.equals(LiveState.INVALID_TIME)) {
            actionButton.setVisibility(View.GONE);
        } else if (state.equals(LiveState.NOT_STARTED)) {
            actionButton.setBackgroundColor(ColorProvider.getLiveClassInFutureBackgroundColor());
            // Counts down to the start: minutesUntil gives the minutes left, intValue narrows them
            // to int, and the formatted duration is appended to the "starts in" prefix; a class 90
            // minutes away formats 90.
            actionButton.setText(StringProvider.getLiveClassViewStartsIn() + DurationFormatter.formatDuration(DateUtil.minutesUntil(liveClass.startTime).intValue()));
        } else if (state.equals(LiveState.PLAYBACK) || state.equals(LiveState.FINISHED_NO_PLAYBACK)) {
            actionButton.setBackgroundColor(ColorProvider.getLiveClassInFutureBackgroundColor());
            // Classes that are already over show their start date instead of a countdown.
            actionButton.setText(DateUtil.formatLocalSlashDate(liveClass.startTime));
        }
    }

}
