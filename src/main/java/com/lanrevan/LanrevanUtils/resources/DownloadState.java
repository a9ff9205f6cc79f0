/*
 * Bundles an open HTTP connection and its input stream with the offset list, size list and
 * priority of one download. The sum of the sizes is computed once, when the object is built.
 */
package com.lanrevan.LanrevanUtils.resources;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

public class DownloadState {

    private HttpURLConnection connection;
    private InputStream stream;
    private List<Long> offsets;
    private List<Long> sizes;
    /**
     * Sum of every entry in sizes, computed once in the constructor; e.g. sizes [100, 250] give
     * 350.
     */
    private Long totalBytes = 0L;
    private Resource.ResourcePriority priority;


    public DownloadState(HttpURLConnection connection, InputStream stream, List<Long> offsets,
                         List<Long> sizes, Resource.ResourcePriority priority) {
        this.connection = connection;
        this.stream = stream;
        this.offsets = offsets;
        this.sizes = sizes;
        // The lists are held by reference, so later changes to sizes do not update totalBytes, and
        // a null entry fails the unboxing here.
        for (Long s:sizes) { totalBytes += s; }
        this.priority = priority;
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    public List<Long> getOffsets() {
        return offsets;
    }

    public InputStream getStream() {
        return stream;
    }

    public Resource.ResourcePriority getPriority() {
        return priority;
    }

    public List<Long> getSizes() { return sizes; }

    public Long getTotalBytes() {
        return totalBytes;
    }
}
