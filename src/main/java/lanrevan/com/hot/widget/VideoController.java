/*
 * Builds a full-screen player overlay as one vertical column of views and lets the host switch
 * each control on or off, bind a MediaPlayer to the centre button and receive mute changes and
 * horizontal drags through listener interfaces. Visibility lives in flags; the setters change a
 * flag and then call updateControls, which writes every flag back onto the views. A single Handler
 * holds at most one pending hide: each interaction restarts it, and hiding or detaching clears it.
 * Taps, drags and double taps arrive from a TouchGestureListener through the inner
 * GestureCallback, which turns drag distances into time steps for the SwipeListener.
 */
package lanrevan.com.hot.widget;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.TouchGestureListener;
import lanrevan.com.hot.util.Utils;

/**
 * Overlay of player controls drawn over a video: the top bar with title and count, the centre
 * play/pause with previous, next and the seek buttons, and the bottom row with exit, seek bar,
 * playlist, mute and scale buttons. A tap toggles the controls; they hide again after the delay
 * from SizeProvider.
 */
public class VideoController extends FrameLayout {

    /**
     * Public, so code outside the class can set texts and listeners on these views directly;
     * setLiveMode also switches views inside topBar.
     */
    public LiveHeaderBar topBar;
    public TitleIconRow timeLabel;
    public TextLabelView statusLabel;
    public TextLabelView liveTitle;
    public SeekBar seekBar;
    public PlayListToggle playListButton;
    public MuteIconView muteButton;
    public ActionButton nextButton;
    public ActionButton previousButton;

    IconView playButton;
    IconView backwardButton;
    IconView forwardButton;
    FullScreenButton scaleButton;
    TextLabelView leftTimeText;
    TextLabelView rightTimeText;
    ActionButton leftValueButton;
    ActionButton rightValueButton;

    LinearLayout controlsLayout;
    LinearLayout centerLayout;
    LinearLayout bottomLayout;
    LinearLayout valueLayout;

    /**
     * Runs the delayed hideControls on the thread that built the view; only one hide stays pending
     * because every scheduling call first clears the queue.
     */
    private final Handler hideHandler = new Handler();
    /**
     * Decides whether controlsLayout is visible and which branch a single tap takes.
     */
    private boolean controlsShown = true;
    private boolean topVisible = true;
    private boolean skipButtonsVisible;
    /**
     * One flag per optional control, in the order of setControlsVisible: seek bar with both times,
     * playlist, next, mute, previous, scale. All start true.
     */
    private boolean[] visibleControls = new boolean[]{true, true, true, true, true, true};
    /**
     * Both value buttons start hidden; valueLayout is shown while at least one of them is on.
     */
    private boolean leftValueVisible;
    private boolean rightValueVisible;
    private boolean muted;
    private boolean live;
    /**
     * Total length in ms used by toMillis; while it is 0, every drag converts to a 0 ms step.
     */
    private int duration;
    private int fakeLivePosition;
    private MediaPlayer player;

    private String url;
    private String imageUrl;
    private String title;
    private Activity activity;

    public VideoController(Context context) {
        super(context);

        int padding = SizeProvider.getGeneralPadding();
        int iconSize = SizeProvider.getFullScreenVideoControllerIconSize();
        // A fifth of the icon size: 40 px icons give 8 px padding inside 80 by 80 px buttons,
        // since the centre and bottom icon buttons are laid out at twice the icon size.
        int iconPadding = iconSize / 5;

        topBar = new LiveHeaderBar(context);
        timeLabel = new TitleIconRow(context);
        statusLabel = new TextLabelView(context);
        liveTitle = new TextLabelView(context);
        seekBar = new SeekBar(context);
        playListButton = new PlayListToggle(context);
        muteButton = new MuteIconView(context);
        nextButton = new ActionButton(context);
        previousButton = new ActionButton(context);
        playButton = new IconView(context);
        backwardButton = new IconView(context);
        forwardButton = new IconView(context);
        scaleButton = new FullScreenButton(context);
        leftTimeText = new TextLabelView(context);
        rightTimeText = new TextLabelView(context);
        leftValueButton = new ActionButton(context);
        rightValueButton = new ActionButton(context);

        controlsLayout = new LinearLayout(context);
        centerLayout = new LinearLayout(context);
        bottomLayout = new LinearLayout(context);
        valueLayout = new LinearLayout(context);
        controlsLayout.setOrientation(LinearLayout.VERTICAL);
        centerLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        valueLayout.setOrientation(LinearLayout.HORIZONTAL);
        centerLayout.setGravity(Gravity.CENTER);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        valueLayout.setGravity(Gravity.END);

        // The icons start in the states the flags start in: play icon, unmuted, and the same scale
        // state that showFitCenterState sets.
        playButton.set(IconDataProvider.getPlayIconData());
        backwardButton.set(IconDataProvider.getBackwardIconData());
        forwardButton.set(IconDataProvider.getForwardIconData());
        muteButton.setMute(false);
        scaleButton.setFullScreen(true);
        // muteButton and scaleButton join this loop as IconView subtypes, so all five share the
        // light colour, the padding and the item background.
        for (IconView icon : new IconView[]{playButton, backwardButton, forwardButton, muteButton, scaleButton}) {
            icon.setColor(ColorProvider.getLightColor());
            icon.setPadding(iconPadding);
            icon.setBackground(Utils.createDrawable(ColorProvider.getFullScreenVideoControllerItemsBackground(), iconSize / 5));
        }
        playListButton.setBackground(Utils.createDrawable(ColorProvider.getFullScreenVideoControllerItemsBackground(), iconSize / 5));

        // Next is drawn on the accent colour and previous on the item background; the value
        // buttons below use a different background provider.
        nextButton.setText(StringProvider.getFullScreenControllerNext());
        previousButton.setText(StringProvider.getPreviousTitle());
        nextButton.setBackgroundAndTextColor(ColorProvider.getAccentColor(), ColorProvider.getLightColor());
        previousButton.setBackgroundAndTextColor(ColorProvider.getFullScreenVideoControllerItemsBackground(), ColorProvider.getLightColor());
        nextButton.setPadding(padding, 0, padding, 0);
        previousButton.setPadding(padding, 0, padding, 0);
        nextButton.setGravity(Gravity.CENTER);
        previousButton.setGravity(Gravity.CENTER);
        leftValueButton.setBackgroundAndTextColor(ColorProvider.getVideoControllerItemsBackground(), ColorProvider.getLightColor());
        rightValueButton.setBackgroundAndTextColor(ColorProvider.getVideoControllerItemsBackground(), ColorProvider.getLightColor());
        leftValueButton.setPadding(padding, 0, padding, 0);
        rightValueButton.setPadding(padding, 0, padding, 0);
        leftValueButton.setGravity(Gravity.CENTER);
        rightValueButton.setGravity(Gravity.CENTER);

        timeLabel.setForegroundColor(ColorProvider.getLightColor());
        timeLabel.setPadding(SizeProvider.getHalfGeneralPadding());
        timeLabel.setBackground(Utils.createDrawable(ColorProvider.getFullScreenVideoControllerItemsBackground(), iconSize / 5));
        leftTimeText.setTextColor(ColorProvider.getLightColor());
        rightTimeText.setTextColor(ColorProvider.getLightColor());
        statusLabel.setTextColor(ColorProvider.getLightColor());
        liveTitle.setTextColor(ColorProvider.getLightColor());
        liveTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeProvider.getVideoTimerTouchTextSize());
        liveTitle.setGravity(Gravity.CENTER);
        // The drag title starts hidden; only onSwipe shows it and only onDoubleTap hides it again.
        liveTitle.setVisibility(GONE);

        // Centre row, left to right: previous, backward, play, forward, next. Icon buttons are
        // square at twice the icon size; the text buttons take the small button height.
        centerLayout.addView(previousButton, ParamsProvider.Linear.getParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeProvider.getSmallButtonHeight()).margin(padding));
        centerLayout.addView(backwardButton, ParamsProvider.Linear.getParams(iconSize * 2, iconSize * 2).margin(padding));
        centerLayout.addView(playButton, ParamsProvider.Linear.getParams(iconSize * 2, iconSize * 2).margin(padding));
        centerLayout.addView(forwardButton, ParamsProvider.Linear.getParams(iconSize * 2, iconSize * 2).margin(padding));
        centerLayout.addView(nextButton, ParamsProvider.Linear.getParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeProvider.getSmallButtonHeight()).margin(padding));

        valueLayout.addView(leftValueButton, ParamsProvider.Linear.getParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeProvider.getSmallButtonHeight()).margin(SizeProvider.getHalfGeneralPadding()));
        valueLayout.addView(rightValueButton, ParamsProvider.Linear.getParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeProvider.getSmallButtonHeight()).margin(SizeProvider.getHalfGeneralPadding()));

        // Bottom row, left to right: timeLabel (set by setExitText), status, left time text, seek
        // bar, right time text, playlist, mute and scale.
        bottomLayout.addView(timeLabel, ParamsProvider.Linear.getParams(LinearLayout.LayoutParams.WRAP_CONTENT, iconSize * 2).margin(SizeProvider.getHalfGeneralPadding()));
        bottomLayout.addView(statusLabel, ParamsProvider.Linear.getWrapContentParams().margin(SizeProvider.getHalfGeneralPadding()));
        bottomLayout.addView(leftTimeText, ParamsProvider.Linear.getWrapContentParams().margin(SizeProvider.getHalfGeneralPadding()));
        bottomLayout.addView(seekBar, ParamsProvider.Linear.getAvailableWidthParams());
        bottomLayout.addView(rightTimeText, ParamsProvider.Linear.getWrapContentParams().margin(SizeProvider.getHalfGeneralPadding()));
        bottomLayout.addView(playListButton, ParamsProvider.Linear.getParams(LinearLayout.LayoutParams.WRAP_CONTENT, iconSize * 2).margin(SizeProvider.getHalfGeneralPadding()));
        bottomLayout.addView(muteButton, ParamsProvider.Linear.getParams(iconSize * 2, iconSize * 2).margin(SizeProvider.getHalfGeneralPadding()));
        bottomLayout.addView(scaleButton, ParamsProvider.Linear.getParams(iconSize * 2, iconSize * 2).margin(SizeProvider.getHalfGeneralPadding()));

        controlsLayout.addView(topBar, ParamsProvider.Linear.getDefaultParams());
        controlsLayout.addView(valueLayout, ParamsProvider.Linear.getDefaultParams());
        // Only centerLayout gets the available-height params, and its centre gravity places the
        // buttons in the middle of that space.
        controlsLayout.addView(centerLayout, ParamsProvider.Linear.getAvailableHeightParams());
        controlsLayout.addView(bottomLayout, ParamsProvider.Linear.getDefaultParams().margin(padding));

        addView(controlsLayout, ParamsProvider.Frame.getFullSizeParams());
        // liveTitle is a sibling of controlsLayout, added later so it draws above it; hideControls
        // never touches it, so the drag title stays visible while the controls are hidden.
        addView(liveTitle, ParamsProvider.Frame.getWrapContentParams().gravity(Gravity.CENTER));

        setOnTouchListener(new TouchGestureListener(context, new GestureCallback()));
        playButton.setOnClickListener(this::onPlayClicked);
        muteButton.setOnClickListener(this::onMuteClicked);
        // The play button stays hidden until setPlayAndPause binds a player.
        playButton.setVisibility(GONE);
        // Writes the initial flags onto the views: everything shown except the skip and value
        // buttons, and the scale button also depends on SizeProvider.
        updateControls();
    }

    /**
     * Toggles the bound player between playing and paused and refreshes the icon; with no player
     * it returns before any hide is scheduled.
     */
    private void onPlayClicked(View v) {
        if (player == null) {
            return;
        }
        // MediaPlayer throws IllegalStateException from isPlaying, start or pause when it is in
        // the wrong state; the icon is then left as it was and only the hide delay restarts.
        try {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            showPlayState();
        } catch (IllegalStateException ignore) {
        }
        scheduleHide();
    }

    /**
     * Flips only the local flag and the icon and tells the listener; the controller never changes
     * the player's volume itself, so without a MuteListener a tap changes the icon alone.
     */
    private void onMuteClicked(View v) {
        muted = !muted;
        muteButton.setMute(muted);
        if (muteListener != null) {
            muteListener.onMuteChanged(muted);
        }
        scheduleHide();
    }

    private MuteListener muteListener;

    /**
     * Shows pause while the player is playing and play otherwise, including when no player is
     * bound; an IllegalStateException from isPlaying leaves the current icon.
     */
    private void showPlayState() {
        try {
            playButton.set(player != null && player.isPlaying() ? IconDataProvider.getPauseIconData() : IconDataProvider.getPlayIconData());
        } catch (IllegalStateException ignore) {
        }
    }

    /**
     * Restarts the hide countdown: removing every pending message first means only the latest
     * interaction counts, so each tap keeps the controls up for the full delay again.
     */
    private void scheduleHide() {
        hideHandler.removeCallbacksAndMessages(null);
        // The delay comes from SizeProvider and is passed as the milliseconds postDelayed expects.
        hideHandler.postDelayed(this::hideControls, SizeProvider.getDelayedSecendForHideButtonsLiveFullScreen());
    }

    /**
     * Called on single tap: shown controls hide at once, and hidden ones come back with a new
     * countdown.
     */
    private void toggleControls() {
        if (controlsShown) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Shows the controls that are switched on and starts the hide delay.
     */
    public void showControls() {
        // The flag must be set before updateControls, which reads it to make controlsLayout
        // visible.
        controlsShown = true;
        updateControls();
        scheduleHide();
    }

    /**
     * Hides the overlay; a tap on the controller brings it back.
     */
    public void hideControls() {
        // Drops any pending hide, since the overlay is being hidden now.
        hideHandler.removeCallbacksAndMessages(null);
        controlsShown = false;
        // INVISIBLE rather than GONE keeps controlsLayout measured in place, so showing it again
        // does not shift the layout; the controller itself stays visible and still receives taps.
        controlsLayout.setVisibility(INVISIBLE);
    }

    /**
     * Re-applies the visibility of every control from the current flags.
     */
    public void updateControls() {
        controlsLayout.setVisibility(controlsShown ? VISIBLE : INVISIBLE);
        topBar.setVisibility(topVisible ? VISIBLE : GONE);
        // Index 0 drives the seek bar and both time texts together.
        seekBar.setVisibility(visibleControls[0] ? VISIBLE : GONE);
        leftTimeText.setVisibility(visibleControls[0] ? VISIBLE : GONE);
        rightTimeText.setVisibility(visibleControls[0] ? VISIBLE : GONE);
        playListButton.setVisibility(visibleControls[1] ? VISIBLE : GONE);
        nextButton.setVisibility(visibleControls[2] ? VISIBLE : GONE);
        muteButton.setVisibility(visibleControls[3] ? VISIBLE : GONE);
        previousButton.setVisibility(visibleControls[4] ? VISIBLE : GONE);
        // A true scale flag alone does not show the button;
        // SizeProvider.isShowChangeScaleVideoButton must also return true.
        scaleButton.setVisibility(visibleControls[5] && SizeProvider.isShowChangeScaleVideoButton() ? VISIBLE : GONE);
        backwardButton.setVisibility(skipButtonsVisible ? VISIBLE : GONE);
        forwardButton.setVisibility(skipButtonsVisible ? VISIBLE : GONE);
        // valueLayout collapses when both value buttons are off, so it leaves no empty row.
        valueLayout.setVisibility(leftValueVisible || rightValueVisible ? VISIBLE : GONE);
        leftValueButton.setVisibility(leftValueVisible ? VISIBLE : GONE);
        rightValueButton.setVisibility(rightValueVisible ? VISIBLE : GONE);
    }

    /**
     * In order: seek bar with its times, playlist button, next, mute, previous and the scale
     * button.
     */
    public void setControlsVisible(boolean seek, boolean playList, boolean next, boolean mute, boolean previous, boolean scale) {
        // A new array replaces the old one, so every call sets all six flags; pass the current
        // values for those that should not change.
        visibleControls = new boolean[]{seek, playList, next, mute, previous, scale};
        updateControls();
    }

    /**
     * Same as setControlsVisible, with the same argument order.
     */
    public void configureControls(boolean seek, boolean playList, boolean next, boolean mute, boolean previous, boolean scale) {
        setControlsVisible(seek, playList, next, mute, previous, scale);
    }

    public void setControlsVisibility(boolean seek, boolean playList, boolean next, boolean mute, boolean previous, boolean scale) {
        setControlsVisible(seek, playList, next, mute, previous, scale);
    }

    /**
     * Shows the count group of the top bar, with or without the live icon.
     */
    public void setLiveMode(boolean showCount, boolean showLiveIcon) {
        // Changes the views directly without a flag, so updateControls does not undo it; it has no
        // visible effect while setTopVisible(false) hides the whole bar.
        topBar.rightContainer.setVisibility(showCount ? VISIBLE : GONE);
        topBar.liveCountText.setVisibility(showCount ? VISIBLE : GONE);
        topBar.liveIcon.setVisibility(showLiveIcon ? VISIBLE : GONE);
    }

    public void setTopVisible(boolean visible) {
        topVisible = visible;
        updateControls();
    }

    public void setSkipButtonsVisible(boolean visible) {
        skipButtonsVisible = visible;
        updateControls();
    }

    public void setBackwardOnClickListener(View.OnClickListener listener) {
        backwardButton.setOnClickListener(listener);
    }

    public void setForwardOnClickListener(View.OnClickListener listener) {
        forwardButton.setOnClickListener(listener);
    }

    public void setFullScreenClickListener(View.OnClickListener listener) {
        scaleButton.setOnClickListener(listener);
    }

    /**
     * Binds the centre button to the given player.
     */
    public void setPlayAndPause(MediaPlayer mediaPlayer) {
        // The controller never prepares or releases the player; it only reads isPlaying and calls
        // start and pause on it.
        player = mediaPlayer;
        playButton.setVisibility(VISIBLE);
        showPlayState();
    }

    /**
     * Read by toMillis whenever a drag is converted, so it must be set before drags produce
     * non-zero steps.
     */
    public void setDuration(int durationMs) {
        duration = durationMs;
    }

    public void setLeftTimeText(String text) {
        leftTimeText.setText(text);
    }

    public void setRightTimeText(String text) {
        rightTimeText.setText(text);
    }

    public void setExitText(String text) {
        timeLabel.setTitle(text);
    }

    /**
     * Position in ms a fake-live video starts from; 0 clears it.
     */
    public void setFakelive(int positionMs) {
        // Seek bar progress is in whole seconds: 90500 ms gives 90, and 0 puts it back at the
        // start.
        fakeLivePosition = positionMs;
        seekBar.setProgress(positionMs / 1000);
    }

    public void setTitle(String title) {
        this.title = title;
        topBar.setTitleText(title);
    }

    public void setMute(MuteListener listener) {
        muteListener = listener;
    }

    public void setOnSwipe(SwipeListener listener) {
        swipeListener = listener;
    }

    private VideoController.SwipeListener swipeListener;

    public void showFitCenterState() {
        scaleButton.setFullScreen(true);
    }

    public void showCenterCropState() {
        scaleButton.setFullScreen(false);
    }

    public void setValueButtonsVisible(boolean right, boolean left) {
        // Note the argument order: right comes first, left second.
        leftValueVisible = left;
        rightValueVisible = right;
        updateControls();
    }

    public void setRightValueButton(String text) {
        rightValueButton.setText(text);
    }

    /**
     * Enables or disables both value buttons together.
     */
    public void setValueButtonEnabled(boolean enabled) {
        leftValueButton.setEnabled(enabled);
        rightValueButton.setEnabled(enabled);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void prepare() {
    }

    /**
     * Keeps the host activity.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Refreshes the icon, since the player may have changed state while the host was away, then
     * shows the controls and restarts the countdown.
     */
    public void onHostResume() {
        if (player != null) {
            showPlayState();
        }
        showControls();
    }

    public void resume() {
        onHostResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending hide so the Handler does not run hideControls for a view that has
        // left its window.
        hideHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public interface SwipeListener {
        void onSwiping(float deltaX);

        void onSwipeEnd(float deltaX);
    }

    public interface MuteListener {
        void onMuteChanged(boolean muted);
    }

    /** The drag handed on so far, in milliseconds. */
    private float swipeDelta;

    /**
     * Converts a horizontal distance in pixels to milliseconds: the full width spans the whole
     * duration.
     */
    private float toMillis(float distance) {
        // Keeping the width at least 1 keeps the division valid before layout has given the view a
        // width.
        int width = Math.max(getWidth(), 1);
        // With a 1000 px width and a 60000 ms duration, a 250 px drag gives 250 / 1000 * 60000 =
        // 15000 ms.
        return distance / width * duration;
    }

    private class GestureCallback implements lanrevan.com.hot.util.SwipeListener {
        @Override
        public void onSwipeLeft(float distance) {
            onSwipe(distance);
        }

        @Override
        public void onSwipeRight(float distance) {
            onSwipe(distance);
        }

        private void onSwipe(float distance) {
            // Drags are ignored without a listener or while the seek controls are switched off.
            if (swipeListener == null || !visibleControls[0]) {
                return;
            }
            // The listener adds each delta to the position: hand on the change since the last step.
            float step = toMillis(distance) - swipeDelta;
            // Continuing the 1000 px, 60000 ms case: distances of 250 then 300 give steps of 15000
            // and 3000 ms, and swipeDelta ends at 18000.
            swipeDelta += step;
            // The title stays shown from the first step until a double tap.
            liveTitle.setVisibility(VISIBLE);
            swipeListener.onSwiping(step);
        }

        @Override
        public void onSwipeUp() {
        }

        @Override
        public void onSwipeDown() {
        }

        @Override
        public void onSingleTap() {
            toggleControls();
        }

        @Override
        public void onDoubleTap() {
            // A double tap with no drag in progress, so with the title hidden, sends nothing to
            // the listener.
            if (swipeListener != null && liveTitle.getVisibility() == VISIBLE) {
                // Every step was handed on already, so nothing of the drag is left.
                swipeListener.onSwipeEnd(0);
                liveTitle.setVisibility(GONE);
            }
            // Reset in every case, so the next drag computes its steps from zero again.
            swipeDelta = 0;
        }
    }
}
