// Stand-in for the OpenTok SDK's Connection: one client's connection to a session, with its connection data.
package com.opentok.android;

public class Connection {

    private static int counter;

    private final String connectionId;
    private final String data;

    Connection(String data) {
        this.connectionId = "connection-" + (++counter);
        this.data = data;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getData() {
        return data;
    }
}
