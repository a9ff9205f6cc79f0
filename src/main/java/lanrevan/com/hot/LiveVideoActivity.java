/*
 * Plays a live class or live session video full screen. setUpScreen parses the intent data into
 * one of two models, which decides getLiveType; joinLiveSession then asks the server to join and,
 * on success, setupPlayerUi builds the player and controls and prepares the subclass's
 * getVideoUrl. onVideoPrepared starts playback, sets the seek bar range and starts a
 * once-per-second loop that moves the seek bar. The loop, the seek bar and swipe gestures all
 * share progressSeconds, in whole seconds. Analytics depend on type and isPlayback, and onStop
 * reports the end, releases the player and stops the loop.
 */
package lanrevan.com.hot;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.ContentTypes;
import lanrevan.com.hot.util.DateUtil;
import lanrevan.com.hot.util.JsonHelper;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.VideoController;

public abstract class LiveVideoActivity extends BaseActivity {

    /**
     * Own copy of the class name, used only in this class's log lines.
     */
    private final String tag = this.getClass().getSimpleName();
    /**
     * Created in setUpScreen; it runs the progress loop, and onStop clears it.
     */
    private Handler progressHandler;
    private Runnable progressUpdater;

    public enum LiveType {
        LIVE_SESSION, LIVE_CLASS, INVALID
    }

    ContentStateView rootView;
    FrameLayout playerContainer;
    ContentStateView playerLayout;
    VideoController controlsView;
    abstract String getVideoUrl();
    ScalableVideoView videoPlayer;

    /**
     * True while the video is cropped to fill the view; flipped by toggleScaleType.
     */
    boolean centerCrop;
    /**
     * When true for a live class, playback jumps to the time elapsed since the class's scheduled
     * start; false unless a subclass sets it.
     */
    boolean fakeDataEnabled = false;
    private LinearLayout controlsContainer;

    TopPickItem.LiveClass liveClass;
    TopPickItem.LiveSession liveSession;
    /**
     * Marks replayed content: it changes event names, adds progress to end events and suppresses
     * the completion event.
     */
    boolean isPlayback = false;

    private long startTime;
    /**
     * Set by logPlaybackStart; onStop sends end events only when playback actually began.
     */
    private boolean hasStarted;

    /**
     * Stored in onVideoPrepared; until then, mute requests are ignored.
     */
    private MediaPlayer mediaPlayer;

    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    private void setMuted(boolean isMuted) {
        if (mediaPlayer != null) {
            applyVolume(mediaPlayer, isMuted);
        }
    }

    /**
     * Alternates between fit-center and center-crop and updates the controller's state to match.
     */
    private void toggleScaleType(View v) {
        if (centerCrop) {
            videoPlayer.setScalableType(ScalableType.FIT_CENTER);
            centerCrop = false;
            controlsView.showFitCenterState();
        } else {
            videoPlayer.setScalableType(ScalableType.CENTER_CROP);
            controlsView.showCenterCropState();
            centerCrop = true;
        }
    }

    /**
     * Order matters here: startTime is recorded before playback, the fake-live seek happens before
     * start, and the media player is kept afterwards for muting.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        logPlaybackStart();
        playerLayout.showEmpty();
        videoPlayer.setScalableType(ScalableType.FIT_CENTER);
        controlsView.setPlayAndPause(mp);
        Log.d(tag, "" + fakeDataEnabled);
        if (fakeDataEnabled && getLiveType() == LiveType.LIVE_CLASS) {
            setFakeLiveProgress();
        }
        videoPlayer.start();
        this.mediaPlayer = mp;
        // The seek bar works in whole seconds: a 3,600,000 ms video gives a max of 3600.
        controlsView.seekBar.setMax(videoPlayer.getDuration() / 1000);
        controlsView.setDuration(videoPlayer.getDuration());
        controlsView.setRightTimeText(Utils.formatTime(videoPlayer.getDuration() / 1000));
        int minutes = videoPlayer.getDuration() / 1000 / 60;

        videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Replays never report completion, and neither do live sessions; only a live class
                // being played live does.
                if (isPlayback) return;

                if (getLiveType() == LiveType.LIVE_CLASS) {
                    long totalWatchedTime = System.currentTimeMillis() - startTime;
                    HashMap<String, String> properties = AnalyticsTracker.liveClassProperties(liveClass);
                    AnalyticsTracker.withWatchedTime(properties, totalWatchedTime);
                    AnalyticsTracker.getInstance().trackEvent("Live : COMPLETE", null, properties);
                }
            }
        });
        // The first progress tick comes one second after start, and each tick reschedules itself.
        progressHandler.postDelayed(progressUpdater, 1000);

        controlsView.setFullScreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleScaleType(v);
            }
        });
    }

    /**
     * A value of 0 mutes and 1 is full volume, applied to both channels.
     */
    private void applyVolume(MediaPlayer mediaPlayer, boolean mute) {
        final float value = mute ? 0.f : 1.f;
        mediaPlayer.setVolume(value, value);
    }

    /**
     * The offset is now minus the class's UTC start, in milliseconds. Example: a start 15 minutes
     * ago gives 900,000 ms, and a 3,600,000 ms video seeks there. If the offset exceeds the
     * duration, the bar is set to 0 and the activity finishes.
     */
    private void setFakeLiveProgress() {
        if (getLiveType() == LiveType.LIVE_CLASS) {
            Log.d(tag, "" + liveClass.flive);
            if (liveClass.flive) {
                Date now = new Date();
                // Local value that hides the field; the analytics startTime is untouched.
                long startTime = DateUtil.parseUtcMillis(liveClass.startTime);
                long difference = (now.getTime() - startTime);

                if (difference > videoPlayer.getDuration()) {
                    controlsView.setFakelive(0);
                    finish();
                    return;
                }

                // The int cast is reached only when the offset is at most the duration, which is
                // itself an int.
                controlsView.setFakelive((int) difference);
                videoPlayer.seekTo((int) difference);

            }
        } else {
            Log.e(tag, "setFakeData -> LiveType is not LIVE_CLASS");
        }
    }

    /**
     * Shows the loading state until onVideoPrepared. setDataSource can throw IOException, and
     * setupPlayerUi answers that by finishing.
     */
    private void prepareVideo() throws IOException {
        playerLayout.showLoading();
        videoPlayer.setDataSource(getVideoUrl());
        videoPlayer.prepareAsync(this::onVideoPrepared);
    }

    /**
     * Called from joinLiveSession on success; it needs controlsView, rootView and progressHandler
     * from setUpScreen.
     */
    public void setupPlayerUi() {
        playerContainer = new FrameLayout(context);

        videoPlayer = new ScalableVideoView(context);
        playerLayout = new ContentStateView(context);
        playerLayout.setupContent(videoPlayer);
        controlsContainer = new LinearLayout(context);

        rootView.setupContent(playerContainer);
        // The swipe listener is registered before preparation and relies on videoPlayer, which is
        // created just above.
        setupSwipeGesture();

        progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (videoPlayer != null) {

                    // A position of 0 leaves progressSeconds at its last value, so the bar does
                    // not drop to 0 while the player reports 0.
                    if (videoPlayer.getCurrentPosition() != 0) {
                        progressSeconds = videoPlayer.getCurrentPosition() / 1000;
                        controlsView.setLeftTimeText(Utils.formatTime(progressSeconds));
                    }
                    controlsView.seekBar.setProgress(progressSeconds);

                    // Keeps rescheduling while videoPlayer is non-null; removeCallbacksAndMessages
                    // in onStop is what stops it.
                    progressHandler.postDelayed(this, 1000);
                }
            }
        };

        setContentView(rootView);
        keepScreenOn();

        controlsView.setExitText(StringProvider.getLiveVideoEnd());

        playerContainer.addView(playerLayout, ParamsProvider.Frame.getFullSizeParams());
        controlsView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek: the value in seconds is turned into milliseconds, e.g. 95
                // becomes 95,000. The loop's own setProgress calls are ignored here.
                if (fromUser) {

                    progressSeconds = progress;
                    videoPlayer.seekTo(progress * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // An extra container along the bottom, the height of a small button and inset by padding.
        playerContainer.addView(controlsContainer, ParamsProvider.Frame.getParams(ViewGroup.LayoutParams.MATCH_PARENT,
                SizeProvider.getSmallButtonHeight()).gravity(Gravity.BOTTOM).margin(padding));
        // Added last, so the controls sit above the player.
        playerContainer.addView(controlsView, ParamsProvider.Frame.getFullSizeParams().gravity(Gravity.BOTTOM));

        // Tapping the time label acts like the back button.
        controlsView.timeLabel.setOnClickListener(this::onBackButtonClick);
        controlsView.setTitle(getLiveTitle());

        // Any failure while preparing the source closes the screen.
        try {
            prepareVideo();
        } catch (Exception e) {
            finish();
        }

        // The mute callback takes effect only once mediaPlayer has been stored.
        controlsView.setMute(this::setMuted);
    }

    /**
     * Shows loading while joining; success builds the player and an error closes the screen.
     * INVALID matches no case, so no request is sent and the loading state stays.
     */
    public void joinLiveSession() {
        rootView.showLoading();
        ApiClient.ResponseCallback callback = new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                rootView.showEmpty();
                setupPlayerUi();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                finish();
            }
        };

        switch (getLiveType()) {
            case LIVE_SESSION:
                Log.d(tag, "Join Live Session");
                ApiClient.getInstance().joinLiveSession(liveSession.id, RequestOptions.create(context), callback);
                break;

            case LIVE_CLASS:
                Log.d(tag, "Join Live Class");
                ApiClient.getInstance().joinLiveClass(liveClass.id, RequestOptions.create(context), callback);
                break;
        }
    }

    /**
     * Current position in whole seconds, shared by the progress loop, the seek bar and swipes.
     */
    private int progressSeconds;

    public void setupSwipeGesture() {

        if (controlsView != null) {
            controlsView.setOnSwipe(new VideoController.SwipeListener() {
                @Override
                public void onSwiping(float deltaX) {
                    // deltaX is added as milliseconds: at 30,000 ms with deltaX 2,500, the player
                    // seeks to 32,500 and the bar shows 32.
                    int position = (int) (videoPlayer.getCurrentPosition() + deltaX);
                    int lastProgress = progressSeconds;
                    int newProgress = position / 1000;
                    progressSeconds = position / 1000;
                    controlsView.seekBar.setProgress(progressSeconds);
                    videoPlayer.seekTo(position);
                    // The title line shows the target time during and after a swipe.
                    controlsView.liveTitle.setText(Utils.formatTime(newProgress));
                }

                @Override
                public void onSwipeEnd(float deltaX) {
                    int position = (int) (videoPlayer.getCurrentPosition() + deltaX);
                    progressSeconds = position / 1000;
                    controlsView.seekBar.setProgress(progressSeconds);
                    videoPlayer.seekTo(position);
                    controlsView.liveTitle.setText(Utils.formatTime(progressSeconds));
                }
            });
        }
    }

    /**
     * Records startTime for watched-time events and marks playback as started. Live classes send
     * START or PLAYBACK START; sessions send an event only for replays.
     */
    protected void logPlaybackStart() {
        startTime = System.currentTimeMillis();

        switch (getLiveType()) {
            case LIVE_CLASS:
                String eventName = isPlayback ? "Live : PLAYBACK START" : "Live : START";
                AnalyticsTracker.getInstance().trackEvent(eventName, null,
                        AnalyticsTracker.liveClassProperties(liveClass));
                break;
            case LIVE_SESSION:
                if (isPlayback) {
                    AnalyticsTracker.getInstance().trackEvent("LiveSession : PLAYBACK START", null,
                            AnalyticsTracker.liveSessionProperties(liveSession));
                }
                break;
        }

        hasStarted = true;
    }

    /**
     * End events carry the milliseconds since logPlaybackStart, and replays add seek bar progress
     * in seconds. A non-replay live session sends nothing. The player is released and pending
     * ticks are dropped before super.onStop.
     */
    @Override
    public void onStop() {
        if (hasStarted) {
            if (getLiveType() == LiveType.LIVE_CLASS) {
                HashMap<String, String> properties = AnalyticsTracker.liveClassProperties(liveClass);
                AnalyticsTracker.withWatchedTime(properties, System.currentTimeMillis() - startTime);

                if (isPlayback) {
                    properties.put("progress", "" + controlsView.seekBar.getProgress());
                    AnalyticsTracker.getInstance().trackEvent("Live : PLAYBACK END", null, properties);
                } else {
                    AnalyticsTracker.getInstance().trackEvent("Live : END", null, properties);
                }
            } else if (getLiveType() == LiveType.LIVE_SESSION) {
                HashMap<String, String> properties = AnalyticsTracker.liveSessionProperties(liveSession);
                AnalyticsTracker.withWatchedTime(properties, System.currentTimeMillis() - startTime);

                if (isPlayback) {
                    properties.put("progress", "" + controlsView.seekBar.getProgress());
                    AnalyticsTracker.getInstance().trackEvent("LiveSession : PLAYBACK END", null, properties);
                }
            }
        }

        if (videoPlayer != null)
            videoPlayer.release();
        if (progressHandler != null)
            progressHandler.removeCallbacksAndMessages(null);

        super.onStop();
    }

    /**
     * Controls and handler are created first because setupPlayerUi, reached through
     * joinLiveSession, uses both.
     */
    @Override
    public void setUpScreen() {
        Log.e(tag, "Hello");

        controlsView = new VideoController(context);
        progressHandler = new Handler();

        rootView = new ContentStateView(context);

        String method = getIntent().getStringExtra("method");
        // Parse errors are swallowed, leaving the model null.
        if (method != null && method.equals(ContentTypes.liveClass)) {
            try {
                liveClass = JsonHelper.getInstance().fromJson(getIntent().getStringExtra("data"), TopPickItem.LiveClass.class);
                Log.d(tag, "isNull -> LiveClass : " + (liveClass == null));
            } catch (Exception e) {
            }
        }
        if (method != null && method.equals(ContentTypes.liveSession)) {
            try {
                liveSession = JsonHelper.getInstance().fromJson(getIntent().getStringExtra("data"), TopPickItem.LiveSession.class);
                Log.d(tag, "isNull -> LiveSession : " + (liveSession == null));
            } catch (Exception e) {
            }
        }

        // validateInput returns true here, so an invalid intent calls finish. The method still
        // goes on to joinLiveSession, which with INVALID sends nothing.
        if (getLiveType() == LiveType.INVALID) {
            if (validateInput()) {
                finish();
            }
        }

        joinLiveSession();
    }

    /**
     * Returns null for INVALID.
     */
    public String getLiveTitle() {
        switch (getLiveType()) {
            case LIVE_CLASS:
                return liveClass.title;
            case LIVE_SESSION:
                return liveSession.title;
            default:
                return null;
        }
    }

    /**
     * Only nullness decides, and a live class wins when both models are set; each call writes a
     * log line.
     */
    public LiveType getLiveType() {
        if (liveClass != null) {
            Log.d(tag, "getLiveType -> LIVE_CLASS");
            return LiveType.LIVE_CLASS;
        } else if (liveSession != null) {
            Log.d(tag, "getLiveType -> LIVE_SESSION");
            return LiveType.LIVE_SESSION;
        } else {
            Log.d(tag, "getLiveType -> LIVE_INVALID");
            return LiveType.INVALID;
        }
    }

    /**
     * Makes BaseActivity apply the title-less fullscreen window flags before content is set.
     */
    @Override
    protected boolean isFullscreenMode() {
        return true;
    }
}
