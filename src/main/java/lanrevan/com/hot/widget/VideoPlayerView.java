/*
 * A video player that plays a movement clip and, optionally, a separate voice-over track. It also
 * counts down timed clips. playTimed or playRepeating creates a fresh PlaybackState and calls
 * restartPlayback. That downloads the voice-over, then prepareVideo sets the video URI, and
 * onPrepared starts the video and the voice-over. A 100 ms handler loop decrements remainingMs
 * while the video plays, reports progress and, at zero, releases the player and calls onFinished.
 * release nulls the state, which halts the countdown and makes a late download result do nothing.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import lanrevan.com.hot.model.Video;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;

public class VideoPlayerView extends ContentStateView {
    /**
     * Log tag for the seek messages.
     */
    private final String tag = getClass().getSimpleName();
    public ResizableVideoView videoView;
    /**
     * The VideoView's current MediaPlayer, captured in onPrepared. It stays null until the first
     * clip is prepared, and seek does nothing until then.
     */
    public MediaPlayer mediaPlayer;
    public MediaPlayer voiceOverPlayer;
    private PlaybackState playState;
    /**
     * Remembered so that each newly prepared MediaPlayer can be muted again in onPrepared.
     */
    private boolean muted;
    private FrameLayout container;
    private IconView playIcon;
    private GradientOverlay overlay;
    private VideoController fullScreenController;
    /**
     * Created on the constructing thread, normally the main thread, so the ticks and player calls
     * run there.
     */
    private Handler handler;

    public VideoPlayerView(Context ctx) {
        super(ctx);

        videoView = new ResizableVideoView(ctx);
        container = new FrameLayout(ctx);
        playIcon = new IconView(ctx);
        overlay = new GradientOverlay(ctx);
        playIcon.set(IconDataProvider.getPlayIconData());
        container.addView(videoView, ParamsProvider.Frame.getWrapContentParams());
        container.addView(overlay, ParamsProvider.Frame.getFullSizeParams());
        container.addView(playIcon, ParamsProvider.Frame.getParams(SizeProvider.getVideoPlayIconSize(), SizeProvider.getVideoPlayIconSize()).gravity(Gravity.CENTER));
        playIcon.setColor(ColorProvider.getLightColor());
        // Tapping the play icon resumes both the video and the voice-over.
        playIcon.setOnClickListener(v -> setPaused(false));

        voiceOverPlayer = new MediaPlayer();

        videoView.setBackgroundColor(Color.TRANSPARENT);
        handler = new Handler();

        setupVideoView(container);
        // Starts the 100 ms tick loop once; it reposts itself until the view is detached, even while
        // nothing plays.
        tick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any pending tick before posting a new one, so only one tick loop runs after
        // re-attach.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::postTick, 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    // Counts down the remaining time of a timed video every 100 ms while it plays.
    private void tick() {
        if (playState != null) {
            // Time passes only while the video is actually playing, so paused or buffering time is
            // not counted. Repeating plays have no remainingMs and never count down.
            if (videoView.isPlaying() && playState.remainingMs != null) {
                playState.remainingMs -= 100;
            }
            if (playState.remainingMs != null) {
                if (playState.remainingMs <= 0) {
                    // The listener is captured first because release() nulls playState.
                    PlaybackListener listener = playState.listener;
                    release();
                    if (listener != null) {
                        listener.onFinished();
                    }
                } else {
                    playState.listener.onProgress(playState.remainingMs);
                }
            }
        }
        // Reposts unconditionally, so the loop keeps running until onDetachedFromWindow removes
        // it.
        handler.postDelayed(this::postTick, 100);
    }


    // Downloads the voice-over into the cache dir and hands the file back on the main thread.
    private void downloadVoiceOver(String url, FileCallback callback) {
        // With no URL, the callback runs at once and synchronously with null, so the video plays
        // without a voice-over.
        if (TextUtils.isEmpty(url)) {
            callback.onFile(null);
            return;
        }

        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();

        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp callbacks run on a background thread. Posting to the main looper
                        // lets prepareVideo touch the views.
                        new Handler(Looper.getMainLooper()).post(() -> callback.onFile(null));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Every download writes to the same file name in the cache dir, replacing
                        // the previous voice-over.
                        File file = new File(getContext().getCacheDir(), "123adfdsaf.mp3");
                        // try-with-resources closes both the response and the file sink, even if
                        // writing fails.
                        try (Response r = response; BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                            sink.writeAll(r.body().source());
                        }
                        new Handler(Looper.getMainLooper()).post(() -> callback.onFile(file));
                    }
                });
    }

    private void postTick() {
        tick();
    }

    private void onPrepared(MediaPlayer mediaPlayer) {
        showEmpty();

        // A new MediaPlayer may come with each prepare, so mute and looping are applied to it
        // here.
        this.mediaPlayer = mediaPlayer;
        if (muted)
            setPlayerMuted(mediaPlayer, true);

        mediaPlayer.setLooping(playState.looping);
        if (fullScreenController != null)
            fullScreenController.setPlayAndPause(mediaPlayer);

        // The voice-over is optional. A failure to set its source is only logged, and the video
        // still starts.
        if (playState.voiceOverSource != null) {
            try {
                voiceOverPlayer.reset();
                voiceOverPlayer.setDataSource(playState.voiceOverSource);
                // prepareAsync() returns at once; the voice-over starts when its source is ready.
                voiceOverPlayer.setOnPreparedListener(MediaPlayer::start);
                voiceOverPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        videoView.start();

    }

    private void onRetry(View v) {
        restartPlayback();
    }

    /**
     * Shows the retry state, whose action restarts the whole download-and-prepare sequence.
     * Returning false lets VideoView run its own error handling.
     */
    private boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        showRetry(this::onRetry);
        return false;
    }

    private void toggleMute(MuteIconView icon, View v) {
        setMute(!muted);
        icon.setMute(muted);
    }

    private void prepareVideo(File voiceOverFile) {
        // The player was released while the download ran, so nothing is prepared.
        if (playState == null) {
            return;
        }
        // The local path is kept on the playback state, so the Video object the caller shares is untouched.
        playState.voiceOverSource = voiceOverFile != null
                ? voiceOverFile.getAbsolutePath() : playState.video.voiceOverUrl;
        try {
            videoView.setOnPreparedListener(this::onPrepared);
            videoView.setOnErrorListener(this::onError);
            videoView.setVideoURI(Uri.parse(playState.video.url));
        } catch (Exception ignore) {
        }
    }

    private void setPlayerMuted(MediaPlayer player, boolean mute) {
        // Sets both left and right channels to 0 or 1, either silent or full volume.
        float volume = mute ? 0 : 1;
        player.setVolume(volume, volume);
    }

    /**
     * Order matters. The old sources are stopped first, the loading state is shown, and then the
     * asynchronous download leads to prepareVideo and then onPrepared. It requires a non-null
     * playState.
     */
    private void restartPlayback() {
        voiceOverPlayer.reset();
        videoView.stopPlayback();
        setPaused(false);
        showLoading();
        downloadVoiceOver(playState.video.voiceOverUrl, this::prepareVideo);
    }

    public void release() {
        // Nulling the state stops the countdown in tick and makes any pending prepareVideo return
        // early.
        playState = null;
        videoView.stopPlayback();
        voiceOverPlayer.stop();
        voiceOverPlayer.pause();
    }

    public void setFullScreenVideoViewController(VideoController fullScreenController) {
        this.fullScreenController = fullScreenController;
    }

    /**
     * Applied to whichever players exist now, and stored for players prepared later.
     */
    public void setMute(boolean mute) {
        muted = mute;
        MediaPlayer vp = voiceOverPlayer;
        if (vp != null) {
            setPlayerMuted(vp, mute);
        }
        MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            setPlayerMuted(mp, mute);
        }
    }

    public void setMuteToggle(MuteIconView icon) {
        icon.setMute(muted);
        icon.setOnClickListener(v -> toggleMute(icon, v));
    }

    /**
     * The play icon and overlay are visible only while paused. Pausing and resuming affect the
     * video and the voice-over together.
     */
    public void setPaused(boolean pause) {
        playIcon.setVisibility(pause ? VISIBLE : GONE);
        overlay.setVisibility(pause ? VISIBLE : GONE);
        if (pause) {
            videoView.pause();
            voiceOverPlayer.pause();
        } else {
            videoView.start();
            voiceOverPlayer.start();
        }
    }

    /**
     * limit is in seconds. For example, 30 becomes 30 000 ms, which is about 300 playing ticks.
     * looping is set because the countdown, not the clip's end, decides when the movement
     * finishes.
     */
    public void playTimed(Video video, int limit, PlaybackListener listener) {
        playState = new PlaybackState();
        playState.listener = listener;
        playState.originalDuration = limit * 1000L;
        playState.remainingMs = playState.originalDuration;
        playState.video = video;
        playState.looping = true;
        restartPlayback();
    }

    public void playRepeating(Video video) {
        playState = new PlaybackState();
        playState.video = video;
        playState.looping = true;
        restartPlayback();
    }

    /**
     * For example, seconds 5 forward from position 12 000 seeks to 17 000. A reverse seek from
     * there lands at 7 000.
     */
    public void seek(int seconds, boolean isReversed) {
        int seekValue = seconds * 1000;
        if (mediaPlayer != null) {
            int currentSeek = mediaPlayer.getCurrentPosition();
            if (isReversed)
                seekValue = currentSeek - seekValue;
            else
                seekValue += currentSeek;
            Log.d(tag, "currentSeek -> " + currentSeek);
            Log.d(tag, "SeekTo -> " + seekValue);
            mediaPlayer.seekTo(seekValue);
            if (playState != null) {
                if (playState.remainingMs != null && playState.originalDuration != null) {
                    // The remaining time is rebased on the new position. For example, an original
                    // of 30 000 and a seek to 17 000 leaves 13 000.
                    playState.remainingMs = playState.originalDuration - seekValue;
                    Log.d(tag, "currentActiveVideo.remainingMiliSeconds -> " + playState.remainingMs);
                }
            }
        }
    }

    /**
     * onProgress fires every 100 ms with the milliseconds left. onFinished fires once, when the
     * countdown reaches zero.
     */
    public interface PlaybackListener {
        void onProgress(Long remainingMs);

        void onFinished();
    }

    private interface FileCallback {
        void onFile(File file);
    }

    /**
     * Per-play state. remainingMs and originalDuration are set only for timed plays, and
     * voiceOverSource is filled in by prepareVideo.
     */
    private class PlaybackState {
        Video video;
        Long originalDuration;
        Long remainingMs;
        Boolean looping;
        PlaybackListener listener;
        String voiceOverSource;
    }
}
