/*
 * Pairs a resource with the change set from its applyUpdate; ResourceIndex.sync creates one when
 * metadata changed, and ResourceEvent prints its id and changes.
 */
package com.lanrevan.LanrevanUtils.resources;

import java.util.EnumSet;

public class ResourceModelUpdate {

    private Resource resource;
    private EnumSet<Resource.ResourceChange> changes;

    public ResourceModelUpdate(Resource r, EnumSet<Resource.ResourceChange> changes) {
        resource = r;
        this.changes = changes;
    }

    public Resource getResource() {
        return resource;
    }

    public EnumSet<Resource.ResourceChange> getChanges() {
        return changes;
    }
}
