/*
 * Shows a single live session as a TitleCard with a small action button pinned to the bottom-left
 * and overlapping the card's lower edge. The button's text and colour follow the session's
 * LiveState. bind maps session fields to the card, then hides the card's bookmark control and done
 * tick. toggleBookmark posts a bookmark change to the server, and only on success stores it in the
 * session's userStat and logs analytics. Unlike the class card, the constructor also takes a wide
 * flag, which goes straight to the TitleCard.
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

public class LiveSessionView extends FrameLayout {

    /**
     * Card that shows title, ambassador, category icon, image and, until bind hides it, the
     * bookmark control.
     */
    public TitleCard content;
    ActionButton actionButton;
    FrameLayout container;

    /**
     * wide and imageToDeviceWidthRatio are only passed through to the TitleCard constructor.
     */
    public LiveSessionView(Context context, boolean wide, float imageToDeviceWidthRatio) {
        super(context);

        container = new FrameLayout(context);

        content = new TitleCard(context, wide, imageToDeviceWidthRatio);

        actionButton = new ActionButton(context);

        actionButton.setColors(ColorProvider.getLiveClassActionButtonDefaultBackground(), ColorProvider.getLightColor());

        // The button is one small-button height tall, sized to its text, anchored bottom-start
        // with side margins of half that height.
        FrameLayout.LayoutParams actionButtonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, SizeProvider.getSmallButtonHeight());
        actionButtonParams.gravity = Gravity.BOTTOM | Gravity.START;
        actionButtonParams.setMargins(SizeProvider.getSmallButtonHeight() / 2, 0, SizeProvider.getSmallButtonHeight() / 2, 0);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // With the card's bottom margin at half the button height, the button overlaps the card's
        // bottom edge by half its height; a 40px button puts 20px over the card.
        contentParams.setMargins(SizeProvider.getSmallGapForCardView(), SizeProvider.getSmallGapForCardView(), SizeProvider.getSmallGapForCardView(), SizeProvider.getSmallButtonHeight() / 2);

        container.addView(content, contentParams);

        addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added after the container so it is drawn above the card.
        addView(actionButton, actionButtonParams);
    }

    /**
     * Strips text and background left by a previous bind before the state branches run.
     */
    private void resetButton() {
        actionButton.reset();
        actionButton.setBackgroundColor(ColorProvider.getTransparent());
    }

    /**
     * isBookmarked is the target state; userStat is written only in onSuccess, so a failed call
     * leaves the model unchanged.
     */
    private void toggleBookmark(TopPickItem.LiveSession liveSession, String source, boolean isBookmarked) {
        ApiClient.getInstance().setLiveSessionBookmark(liveSession.id, isBookmarked, RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Log.d("LiveSessionView", "onResponse: On toggled: " + isBookmarked);
                // Sessions that arrived without stats get a UserStat so the flag can be stored.
                if(liveSession.userStat==null)liveSession.userStat=new UserStat();
                liveSession.userStat.bookmark = isBookmarked;
                // Reads back the flag just set, so the event matches the requested state.
                if (liveSession.userStat.bookmark) {
                    AnalyticsTracker.getInstance().trackEvent("LiveSession : bookmark", source, AnalyticsTracker.liveSessionProperties(liveSession));
                } else {
                    AnalyticsTracker.getInstance().trackEvent("LiveSession : unbookmark", source, AnalyticsTracker.liveSessionProperties(liveSession));
                }
            }

            @Override
            public void onError(ApiClient.ApiError error) {

            }
        });
    }

    /**
     * liveSession must be non-null because its title is read first. A null ambassador or category
     * becomes a null argument to the card.
     */
    public void bind(TopPickItem.LiveSession liveSession, String source) {
        resetButton();
        content.bind(liveSession.title, liveSession.ambassador == null ? null : liveSession.ambassador.name, liveSession.category == null ? null : liveSession.category.name, IconDataProvider.getAmbassadorIconData(), new IconView.IconData(liveSession.category == null ? null : liveSession.category.resourceIcon), liveSession == null || liveSession.ambassador == null ? null : liveSession.ambassador.image, liveSession.userStat, liveSession.isVisible, isBookmarked -> {
            toggleBookmark(liveSession, source, isBookmarked);
        });
        // Shown by default; INVALID_TIME is the only state that hides it.
        actionButton.setVisibility(View.VISIBLE);
        LiveState state = liveSession.getState();
        if (state.equals(LiveState.LIVE)) {
            actionButton.setBackgroundColor(ColorProvider.getLiveClassAlreadyBackgroundColor());
            actionButton.setText(StringProvider.getLiveNow());
        } else if (state.equals(LiveState.INVALID_TIME)) {
            actionButton.setVisibility(View.GONE);
        } else if (state.equals(LiveState.NOT_STARTED)) {
            actionButton.setBackgroundColor(ColorProvider.getLiveClassInFutureBackgroundColor());
            // Adds a countdown to the "starts in" prefix: the minutes until startTime, narrowed to
            // int, then formatted; a session 45 minutes away formats 45.
            actionButton.setText(StringProvider.getLiveClassViewStartsIn() + DurationFormatter.formatDuration(DateUtil.minutesUntil(liveSession.startTime).intValue()));
        } else if (state.equals(LiveState.PLAYBACK) || state.equals(LiveState.FINISHED_NO_PLAYBACK)) {
            actionButton.setBackgroundColor(ColorProvider.getLiveClassInFutureBackgroundColor());
            // Past sessions, with or without playback, show their start date.
            actionButton.setText(DateUtil.formatLocalSlashDate(liveSession.startTime));
        }
        // Runs after content.bind so these hides override whatever bind configured; the bookmark
        // callback is still wired but its control is hidden.
        content.hideBookmark();
        content.hideDoneTick();
    }

}
