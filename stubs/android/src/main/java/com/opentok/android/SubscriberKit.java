// Stand-in for the OpenTok SDK's SubscriberKit: plays one remote stream of a session.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class SubscriberKit {

    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError error);
    }

    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriber);

        void onVideoDisabled(SubscriberKit subscriber, String reason);

        void onVideoEnabled(SubscriberKit subscriber, String reason);

        void onVideoDisableWarning(SubscriberKit subscriber);

        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    private final Stream stream;
    private final View view;
    private final BaseVideoRenderer renderer = new BaseVideoRenderer();
    private SubscriberListener subscriberListener;
    private VideoListener videoListener;

    protected SubscriberKit(Context context, Stream stream) {
        this.stream = stream;
        // A plain empty View; in the SDK it shows the remote video.
        this.view = new View(context);
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public void setSubscriberListener(SubscriberListener listener) {
        this.subscriberListener = listener;
    }

    SubscriberListener getSubscriberListener() {
        return subscriberListener;
    }

    public void setVideoListener(VideoListener listener) {
        // The listener is only stored; no video events come from this stub's own code.
        this.videoListener = listener;
    }

    public VideoListener getVideoListener() {
        return videoListener;
    }

    public View getView() {
        return view;
    }

    public Stream getStream() {
        return stream;
    }
}
