/*
 * Collects the outcome of one ResourceIndex.sync: resources with changed metadata, resources whose
 * asset must be fetched again, newly listed resources and removed ones. The getters return the
 * live lists, not copies.
 */
package com.lanrevan.LanrevanUtils.resources;

import java.util.ArrayList;

public class IndexDiff {
    /**
     * Set only by addUpdate and addRemoval; added and dirty have no flag, so callers check the
     * sizes of those lists instead.
     */
    private boolean updatesPending;
    private boolean removalsPending;

    private ArrayList<ResourceModelUpdate> updates = new ArrayList<>();
    private ArrayList<Resource> dirty = new ArrayList<>();
    private ArrayList<Resource> added = new ArrayList<>();
    private ArrayList<ResourceRemoval> removed = new ArrayList<>();


    /**
     * sync uses this both for a changed remote hash and, when the checksum is unchanged, for a
     * committed file whose hash differs from the expected one.
     */
    public void addDirty(Resource r) {
        dirty.add(r);
    }

    public void addUpdate(ResourceModelUpdate u) {
        updates.add(u);
        updatesPending = true;
    }

    public void addNew(Resource r) {
        added.add(r);
    }

    public void addRemoval(ResourceRemoval r) {
        removed.add(r);
        removalsPending = true;
    }



    public ArrayList<Resource> getDirty() {
        return dirty;
    }

    public ArrayList<ResourceModelUpdate> getUpdates() {
        return updates;
    }

    public ArrayList<Resource> getAdded() {
        return added;
    }

    public ArrayList<ResourceRemoval> getRemoved() {
        return removed;
    }

    public boolean hasRemovals() {
        return removalsPending;
    }

    public boolean hasUpdates() {
        return updatesPending;
    }




}
