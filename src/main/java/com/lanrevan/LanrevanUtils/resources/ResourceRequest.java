/*
 * Describes a byte range from startOffset to endOffset together with a callback, and carries the
 * ChunkSink attached to it later.
 */
package com.lanrevan.LanrevanUtils.resources;

public class ResourceRequest {

    Long startOffset;
    Long endOffset;

    RequestCallback callback;
    ChunkSink sink;


    public ResourceRequest(Long startOffset, Long endOffset, RequestCallback callback) {
        this.callback = callback;
        this.endOffset = endOffset;
        this.startOffset = startOffset;
    }

    public Long getStartOffset() {
        return startOffset;
    }

    public Long getEndOffset() {
        return endOffset;
    }

    public ChunkSink getSink() {
        return sink;
    }

    /**
     * Assigning a sink fires the callback with this request at once, on the caller's thread, so
     * the callback must be non-null.
     */
    public void setSink(ChunkSink sink) {
        this.sink = sink;
        callback.onRequestCompleted(this);
    }
}
