/*
 * Callback that ResourceRequest.setSink invokes with the request as soon as a sink is assigned.
 */
package com.lanrevan.LanrevanUtils.resources;

public abstract class RequestCallback {
    public abstract void onRequestCompleted(ResourceRequest rq);
}
