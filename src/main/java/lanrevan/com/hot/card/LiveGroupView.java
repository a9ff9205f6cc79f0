/*
 * Shows a live group, a series of sessions, as a DetailCard with a small action button pinned to
 * the bottom-left and overlapping the card's lower edge. bind fills the card from the group and
 * takes the button's state from the group's first session: "Live now", a countdown, or that
 * session's date. Bookmark taps are sent to the server by toggleBookmark. Only on success does it
 * update the group's userStat and log one analytics event. resetButton runs at the start of each
 * bind so a reused view does not keep the previous button look.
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
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.DateUtil;
import lanrevan.com.hot.util.DurationFormatter;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.ActionButton;
import lanrevan.com.hot.card.item.DetailCard;

public class LiveGroupView extends FrameLayout {

    /**
     * Card that shows thumbnail, class count, name, first-session subtitle, gear and bookmark
     * control.
     */
    public DetailCard content;
    ActionButton actionButton;
    FrameLayout container;

    public LiveGroupView(Context context, float imageToDeviceWidthRatio) {
        super(context);

        container = new FrameLayout(context);

        content = new DetailCard(context, imageToDeviceWidthRatio);

        actionButton = new ActionButton(context);

        actionButton.setColors(ColorProvider.getLiveClassActionButtonDefaultBackground(), ColorProvider.getLightColor());

        // The button is one small-button height tall, anchored bottom-start with side margins of
        // half that height.
        LayoutParams actionButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, SizeProvider.getSmallButtonHeight());
        actionButtonParams.gravity = Gravity.BOTTOM | Gravity.START;
        actionButtonParams.setMargins(SizeProvider.getSmallButtonHeight() / 2, 0, SizeProvider.getSmallButtonHeight() / 2, 0);

        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The half-button bottom margin on the card lets the bottom-anchored button overlap the
        // card's edge by half its height.
        contentParams.setMargins(SizeProvider.getSmallGapForCardView(), SizeProvider.getSmallGapForCardView(), SizeProvider.getSmallGapForCardView(), SizeProvider.getSmallButtonHeight() / 2);

        container.addView(content, contentParams);

        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added last so it draws over the card.
        addView(actionButton, actionButtonParams);
    }

    /**
     * Clears text and colour so nothing from a previous group shows through.
     */
    private void resetButton() {
        actionButton.reset();
        actionButton.setBackgroundColor(ColorProvider.getTransparent());
    }

    /**
     * The model is written only after the server confirms; on error nothing here changes userStat.
     */
    private void toggleBookmark(TopPickItem.LiveGroup liveGroup, String source, boolean isBookmarked) {
        ApiClient.getInstance().setLiveGroupBookmark(liveGroup.id, isBookmarked, RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // Creates stats for groups that had none so the flag can be stored.
                if(liveGroup.userStat==null)liveGroup.userStat=new UserStat();
                liveGroup.userStat.bookmark = isBookmarked;
                Log.d("LiveSessionView", "onResponse: " + isBookmarked);
                // The event name is chosen straight from isBookmarked, with the group's properties
                // attached.
                AnalyticsTracker.getInstance().trackEvent(isBookmarked ? "LiveGroup : bookmark" : "LiveGroup : unbookmark", source,AnalyticsTracker.liveGroupProperties(liveGroup));

            }

            @Override
            public void onError(ApiClient.ApiError error) {

            }
        });
    }

    public void bind(TopPickItem.LiveGroup liveGroup, String source) {
        resetButton();
        // Requires livesessions to hold at least one entry, since get(0) is read here and again
        // below. The duration goes through formatClasses, and the gradient choice comes from
        // config.
        content.bind(liveGroup.thumbnail, DurationFormatter.formatClasses(liveGroup.duration), liveGroup.name, "Previous class: " + liveGroup.livesessions.get(0).title, liveGroup.gearList, liveGroup.userStat, liveGroup.isVisible, isBookmarked -> toggleBookmark(liveGroup, source, isBookmarked),ConfigProvider.getLiveGroupGradientFlage());
        actionButton.setVisibility(View.VISIBLE);
        // The first session alone decides the button state for the whole group.
        TopPickItem.LiveSession firstSession = liveGroup.livesessions.get(0);
        LiveState state = firstSession.getState();
        if (state.equals(LiveState.LIVE)) {
            actionButton.setBackgroundColor(ColorProvider.getLiveClassAlreadyBackgroundColor());
            actionButton.setText(StringProvider.getLiveNow());
        } else if (state.equals(LiveState.INVALID_TIME)) {
            actionButton.setVisibility(View.GONE);
        } else if (state.equals(LiveState.NOT_STARTED)) {
            actionButton.setBackgroundColor(ColorProvider.getLiveClassInFutureBackgroundColor());
            // The minutes until the first session starts are narrowed to int, formatted, and
            // appended to the "starts in" prefix; 90 minutes away formats 90.
            actionButton.setText(StringProvider.getLiveClassViewStartsIn() + DurationFormatter.formatDuration(DateUtil.minutesUntil(firstSession.startTime).intValue()));
        } else if (state.equals(LiveState.PLAYBACK) || state.equals(LiveState.FINISHED_NO_PLAYBACK)) {
            actionButton.setBackgroundColor(ColorProvider.getLiveClassInFutureBackgroundColor());
            // Playback and finished sessions both show the first session's start date.
            actionButton.setText(DateUtil.formatLocalSlashDate(firstSession.startTime));
        }
        // Runs after content.bind on every bind, so the done tick stays hidden whatever the card
        // set up.
        content.hideDoneTick();
    }

}
