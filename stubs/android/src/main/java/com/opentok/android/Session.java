// Stand-in for the OpenTok SDK's Session: connects at once, publishes locally, and delivers streams and signals to its listeners on the main thread.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public interface ReconnectionListener {
        void onReconnecting(Session session);

        void onReconnected(Session session);
    }

    public static class SessionOptions {
        public boolean useTextureViews() {
            return false;
        }
    }

    public static class Builder {

        private final Context context;
        private final String apiKey;
        private final String sessionId;
        private SessionOptions sessionOptions = new SessionOptions();

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Builder sessionOptions(SessionOptions sessionOptions) {
            this.sessionOptions = sessionOptions;
            return this;
        }

        public Session build() {
            return new Session(context, apiKey, sessionId, sessionOptions);
        }
    }

    private static final List<Session> SESSIONS = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String apiKey;
    private final String sessionId;
    private final SessionOptions sessionOptions;
    private final List<Stream> remoteStreams = new ArrayList<>();
    private final List<PublisherKit> publishers = new ArrayList<>();
    private final List<SubscriberKit> subscribers = new ArrayList<>();
    private SessionListener sessionListener;
    private SignalListener signalListener;
    private ReconnectionListener reconnectionListener;
    private Connection connection;
    private String token;
    private boolean paused;

    protected Session(Context context, String apiKey, String sessionId, SessionOptions sessionOptions) {
        this.context = context;
        this.apiKey = apiKey;
        this.sessionId = sessionId;
        this.sessionOptions = sessionOptions;
        // Adds the session to a static list the SDK does not have, so a test can reach sessions
        // that a screen builds; a disconnect that completes removes it again.
        SESSIONS.add(this);
    }

    /** The sessions built so far, newest last (for a test to find the one a screen opened). */
    public static List<Session> getSessions() {
        return Collections.unmodifiableList(SESSIONS);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getToken() {
        return token;
    }

    public SessionOptions getSessionOptions() {
        return sessionOptions;
    }

    public Connection getConnection() {
        return connection;
    }

    public boolean isConnected() {
        return connection != null;
    }

    public boolean isPaused() {
        return paused;
    }

    public List<PublisherKit> getPublishers() {
        return Collections.unmodifiableList(publishers);
    }

    public List<SubscriberKit> getSubscribers() {
        return Collections.unmodifiableList(subscribers);
    }

    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        this.signalListener = listener;
    }

    public void setReconnectionListener(ReconnectionListener listener) {
        this.reconnectionListener = listener;
    }

    public void connect(String token) {
        this.token = token;
        // Unlike the SDK, nothing is checked and no server is contacted: on the next main-looper
        // turn the session connects with a Connection whose data is null, then replays every
        // remote stream already added.
        handler.post(() -> {
            if (connection != null) return;
            connection = new Connection(null);
            if (sessionListener != null) sessionListener.onConnected(this);
            for (Stream stream : new ArrayList<>(remoteStreams)) {
                if (sessionListener != null) sessionListener.onStreamReceived(this, stream);
            }
        });
    }

    public void disconnect() {
        final SessionListener listener = sessionListener;
        handler.post(() -> {
            if (connection == null) return;
            connection = null;
            publishers.clear();
            subscribers.clear();
            SESSIONS.remove(this);
            if (listener != null) listener.onDisconnected(this);
        });
    }

    public void onPause() {
        // Only a flag here; the SDK also pauses media.
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void publish(PublisherKit publisher) {
        handler.post(() -> {
            if (connection == null) {
                if (publisher.getPublisherListener() != null) {
                    publisher.getPublisherListener().onError(publisher, new OpentokError(OpentokError.Domain.PublisherErrorDomain,
                            OpentokError.ErrorCode.PublisherUnableToPublish, "Session is not connected"));
                }
                return;
            }
            Stream stream = new Stream(connection);
            publisher.setSession(this);
            publisher.setStream(stream);
            publishers.add(publisher);
            if (publisher.getPublisherListener() != null) publisher.getPublisherListener().onStreamCreated(publisher, stream);
        });
    }

    public void unpublish(PublisherKit publisher) {
        Stream stream = publisher.getStream();
        if (!publishers.remove(publisher) || stream == null) return;
        publisher.setStream(null);
        handler.post(() -> {
            if (publisher.getPublisherListener() != null) publisher.getPublisherListener().onStreamDestroyed(publisher, stream);
        });
    }

    public void subscribe(SubscriberKit subscriber) {
        // Registers at once without checking that the session is connected or that the stream
        // exists; onConnected follows on the next main-looper turn, unless the subscriber was
        // unsubscribed by then.
        subscribers.add(subscriber);
        handler.post(() -> {
            if (subscribers.contains(subscriber) && subscriber.getSubscriberListener() != null) {
                subscriber.getSubscriberListener().onConnected(subscriber);
            }
        });
    }

    public void unsubscribe(SubscriberKit subscriber) {
        subscribers.remove(subscriber);
    }

    /** Sends a signal to every connection of the session, this client's own included. */
    public void sendSignal(String type, String data) {
        final Connection from = connection;
        if (from == null) return;
        handler.post(() -> deliverSignal(type, data, from));
    }

    /** A test's own call: another participant (the coach) publishes a stream with the given connection data. */
    public Stream addRemoteStream(String connectionData) {
        Stream stream = new Stream(new Connection(connectionData));
        remoteStreams.add(stream);
        handler.post(() -> {
            if (connection != null && sessionListener != null) sessionListener.onStreamReceived(this, stream);
        });
        return stream;
    }

    /** A test's own call: a remote participant stops publishing. */
    public void dropRemoteStream(Stream stream) {
        if (!remoteStreams.remove(stream)) return;
        handler.post(() -> {
            if (connection != null && sessionListener != null) sessionListener.onStreamDropped(this, stream);
        });
    }

    /** A test's own call: another participant (the coach) sends a signal to the session. */
    public void receiveSignal(String type, String data) {
        final Connection from = new Connection(null);
        handler.post(() -> deliverSignal(type, data, from));
    }

    /** A test's own call: the network drops and comes back. */
    public void reconnect() {
        // Both callbacks fire back to back on the main looper; the session stays connected
        // throughout and no stream is dropped.
        handler.post(() -> {
            if (reconnectionListener != null) reconnectionListener.onReconnecting(this);
        });
        handler.post(() -> {
            if (reconnectionListener != null) reconnectionListener.onReconnected(this);
        });
    }

    /** A test's own call: the session reports an error. */
    public void raiseError(OpentokError error) {
        handler.post(() -> {
            if (sessionListener != null) sessionListener.onError(this, error);
        });
    }

    private void deliverSignal(String type, String data, Connection from) {
        if (connection != null && signalListener != null) signalListener.onSignalReceived(this, type, data, from);
    }
}
