/*
 * Plays a video muted inside a frame kept at the video frame ratio and restarts it from the
 * beginning until the requested number of passes has completed. It then runs the caller's callback
 * once, and a playback error ends it the same way.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.FrameLayout;

import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;

/**
 * Silent inline player that plays a video a given number of times, then calls back.
 */
public class VideoPreview extends lanrevan.com.hot.layout.AspectRatioFrameLayout {
    private final ResizableVideoView videoView;
    private int loopsLeft;
    private Runnable onFinished;

    public VideoPreview(Context context) {
        super(context, SizeProvider.getVideoFrameRatio());
        videoView = new ResizableVideoView(context);
        videoView.setBackgroundColor(Color.TRANSPARENT);
        addView(videoView, ParamsProvider.Frame.getFullSizeParams());
        videoView.setOnPreparedListener(this::onPrepared);
        videoView.setOnCompletionListener(this::onCompletion);
        videoView.setOnErrorListener(this::onError);
    }

    private void onPrepared(MediaPlayer mediaPlayer) {
        // Volume 0 on both channels keeps the preview silent; playback starts as soon as the
        // source is prepared.
        mediaPlayer.setVolume(0, 0);
        videoView.start();
    }

    /**
     * Each completed pass uses up one loop; the last one ends the preview.
     */
    private void onCompletion(MediaPlayer mediaPlayer) {
        // With loops 3 the video plays three passes; 0 or less still plays once, because the first
        // completion already drops the count below 1.
        loopsLeft--;
        if (loopsLeft > 0) {
            videoView.seekTo(0);
            videoView.start();
        } else {
            finish();
        }
    }

    private boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        finish();
        // Returning true marks the error as handled, so the completion listener is not called as
        // well.
        return true;
    }

    private void finish() {
        // The field is cleared before the callback runs, so it runs at most once, and a callback
        // that calls play again keeps its new callback.
        Runnable callback = onFinished;
        onFinished = null;
        if (callback != null) {
            callback.run();
        }
    }

    public void play(String url, int loops, Runnable onFinished) {
        this.loopsLeft = loops;
        this.onFinished = onFinished;
        videoView.setVideoURI(Uri.parse(url));
    }

    public void stop() {
        // Clearing the callback first means stopping never reports a finish.
        onFinished = null;
        videoView.stopPlayback();
    }
}
