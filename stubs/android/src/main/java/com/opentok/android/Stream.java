// Stand-in for the OpenTok SDK's Stream: a published audio/video stream, owned by a connection.
package com.opentok.android;

public class Stream {

    private static int counter;

    private final String streamId;
    private final Connection connection;

    Stream(Connection connection) {
        this.streamId = "stream-" + (++counter);
        this.connection = connection;
    }

    public String getStreamId() {
        return streamId;
    }

    public Connection getConnection() {
        return connection;
    }
}
