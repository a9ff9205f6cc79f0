/*
 * Tagged wrapper for one of five event kinds. Each constructor assigns one payload field and the
 * matching EventType, and toString formats whichever payload that type selects.
 */
package com.lanrevan.LanrevanUtils.resources;

import android.util.Log;

import java.util.Locale;

public class ResourceEvent {

    /**
     * Each value matches one constructor below, and toString relies on that constructor's payload
     * field being set.
     */
    public enum EventType{
        TEXT, RESOURCE, RESOURCEMODELUPDATE, RESOURCEREMOVAL, ERROR}


    /**
     * Fixed by the constructor; only the payload field for this type is assigned, the others stay
     * null.
     */
    private EventType type;
    private Resource resource;
    private String text;
    private ResourceModelUpdate modelUpdate;
    private ResourceRemoval removal;
    private Throwable error;

    public ResourceEvent(Resource resource) {
        this.resource = resource;
        type = EventType.RESOURCE;
    }

    public Resource getResource() {
        return resource;
    }

    public ResourceRemoval getRemoval() {
        return removal;
    }

    public ResourceModelUpdate getModelUpdate() {
        return modelUpdate;
    }

    public EventType getType() {
        return type;
    }

    @Override
    public String toString() {
        // Each case reads only its own payload; e.g. a removal with id 7 and name "logo" prints
        // Event{RESOURCEREMOVAL: ID:7 Name:logo}.
        switch (type) {
            case RESOURCE:
                return String.format(Locale.US, "Event{RESOURCE: {%s}}", resource);

            case TEXT:
                return String.format(Locale.US,"Event{>%s<}",text);

            case RESOURCEMODELUPDATE:
                return String.format(Locale.US,"Event{RESOURCEMODELUPDATE: ID:%s > %s}",
                        modelUpdate.getResource().getId(),modelUpdate.getChanges().toString());

            case RESOURCEREMOVAL:
                return String.format(Locale.US,"Event{RESOURCEREMOVAL: ID:%s Name:%s}",
                        removal.getId(),removal.getName());
            case ERROR:
                // The ERROR case logs and prints the stack trace on every toString call, not just
                // once.
                Log.e("NZ.Resources.Event","Error occured: "+error.toString());
                error.printStackTrace();
                return String.format(Locale.US, "Event{ERR: %s}", error);
        }
        return "NZ.Resources.Event: I dont know this type: "+type.toString();
    }

    public ResourceEvent(Throwable e) {
        error = e;
        type = EventType.ERROR;
    }

    public ResourceEvent(String text) {
        this.text = text;
        type = EventType.TEXT;
    }

    public ResourceEvent(ResourceModelUpdate resourceUpdate) {
        modelUpdate = resourceUpdate;
        type = EventType.RESOURCEMODELUPDATE;
    }

    public ResourceEvent(ResourceRemoval resourceRemoval) {
        this.removal = resourceRemoval;
        type = EventType.RESOURCEREMOVAL;
    }
}
