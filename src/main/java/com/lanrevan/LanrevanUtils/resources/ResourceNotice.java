/*
 * Holds an event type and a resource, both assigned once in the constructor and exposed through
 * getters.
 */
package com.lanrevan.LanrevanUtils.resources;

public class ResourceNotice {


    private ResourceEvent.EventType type;
    private Resource resource;

    public ResourceNotice(ResourceEvent.EventType type, Resource resource, ResourceRemoval removal) {
        this.type = type;
        this.resource = resource;
    }


    public Resource getResource() {
        return resource;
    }

    public ResourceEvent.EventType getType() {
        return type;
    }

}
