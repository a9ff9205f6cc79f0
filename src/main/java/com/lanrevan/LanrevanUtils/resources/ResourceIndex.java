/*
 * Keeps the list of known resources plus the checksum of the last remote index applied, and
 * persists the whole object through Java serialization to resources.index. load restores it or
 * starts empty and rechecks every resource file. sync reconciles it with a remote JSON index and
 * returns an IndexDiff, and verifyAndCommit hands downloaded files to the matching Resource.
 * Lookups, readiness checks and sync all hold the instance lock.
 */
package com.lanrevan.LanrevanUtils.resources;

import android.util.AtomicFile;
import android.util.Log;

import com.lanrevan.LanrevanUtils.icon.ResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceIndex implements Serializable {
    /**
     * load and save share this one path inside the resources directory, beside the resource files
     * named by id.
     */
    private static File indexFile() {
        return new File(ResourceManager.getResourcesDir(),"resources.index");
    }

    /**
     * Kept in insertion order; sync appends new resources at the end and removes dropped ones, and
     * every lookup returns the first match.
     */
    ArrayList<Resource> resources = new ArrayList<>();
    /**
     * Null on a fresh index, so the first sync always takes the full comparison path.
     */
    String checksum;
    /**
     * Not serialized; true only after a successful load or save.
     */
    transient boolean loaded;

    /**
     * Any failure, including a missing or unreadable file or a class mismatch, yields a new empty
     * index whose loaded flag is false.
     */
    public static ResourceIndex load() {
        FileInputStream fis = null;
        try {
            File f = indexFile();
            fis = new FileInputStream(f);
            ObjectInputStream ois = new ObjectInputStream(fis);
            ResourceIndex ri = (ResourceIndex)ois.readObject();
            ois.close();
            fis.close();
            ri.loaded = true;
            for (Resource r: ri.resources) {
                // ready is transient, so every deserialized resource stays not ready until its
                // file is rechecked against the stored hash and size.
                r.updateReadiness();
            }
            return ri;
        } catch (Exception e) {
            if (fis != null) { try { fis.close(); } catch (Exception ignored) { } }
            return new ResourceIndex();
        }
    }



    /**
     * Counts every resource whose level is at most ESSENTIAL's 2, which includes NONE (0) and
     * IMMEDIATE (1); an empty index returns true.
     */
    public synchronized boolean areEssentialReady() {
        for (Resource r: resources) {
            if (r.getPriority().getLevel() <= Resource.ResourcePriority.ESSENTIAL.getLevel()) {
                if (!r.isReady()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Expects the id to be present in the index; returns the resource only when its file passed
     * verification and was moved into place, otherwise null.
     */
    public synchronized Resource verifyAndCommit(File f, Long id, MessageDigest digest, Long size) {
        Resource r = findByIdQuiet(id,false);
        // commitFile compares this encoded digest with the expected hash using equals, so both
        // must use the same encoding.
        String hash = helper.crypto.digest.encoding.DigestEncoder.encode(digest);
        if (r.commitFile(hash,size,f)) return r; else return null;
    }

    /**
     * Matches by id, then enforces the type unless Any is requested; with immediate set, a
     * resource that is not ready yields null rather than the search continuing.
     */
    public synchronized Resource findById(long id, Resource.ResourceType type, boolean immediate) throws ResourceException {
        for (Resource r : resources) {
            // The Integer id unboxes, so the comparison with the long is by value.
            if (r.getId() == id) {
                if (type != Resource.ResourceType.Any && r.getType() != type) {
                    throw new ResourceException("findByName: typechecking failed for: " + id + " requested type: " + type.toString() + " actual type: " + r.getType().toString());
                }

                if (immediate) {
                    if (r.isReady()) {
                        return r;
                    } else return null;
                } else return r;
            }
        }
        return null;
    }

    /**
     * The type is Any, so the type-check exception cannot occur; the catch only satisfies the
     * checked signature.
     */
    public  Resource findByIdQuiet(long id, boolean immediate) {
        try {
            return findById(id, Resource.ResourceType.Any,immediate);
        } catch (ResourceException e) {
            return null;
        }
    }



    /**
     * Same rules as findById, keyed on exact, case-sensitive name equality; the first resource
     * with that name wins.
     */
    public synchronized Resource findByName(String name, Resource.ResourceType type, boolean immediate) throws ResourceException {
        for (Resource r : resources) {
            if (r.getName().equals(name)) {
                if (type != Resource.ResourceType.Any && r.getType() != type) {
                    throw new ResourceException("findByName: typechecking failed for: " + name + " requested type: " + type.toString() + " actual type: " + r.getType().toString());
                }

                if (immediate) {
                    if (r.isReady()) {
                        return r;
                    } else return null;
                } else return r;
            }
        }
        return null;
    }

    public Resource findByNameQuiet(String name, boolean immediate) {
        try {
            return findByName(name, Resource.ResourceType.Any,immediate);
        } catch (ResourceException e) {
            return null;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public synchronized boolean isResourceReady(Resource  resource) {
        return resource.isReady();
    }

    /**
     * Not synchronized itself; sync calls it while already holding the lock.
     */
    public boolean save() {
        FileOutputStream fos = null;
        AtomicFile af = null;
        try {
            File f = indexFile();
            af = new AtomicFile(f);
            // AtomicFile keeps the previous index recoverable until finishWrite, and failWrite
            // below restores it when serialization throws.
            fos = af.startWrite();
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(this);
            oos.flush();
            af.finishWrite(fos);
            this.loaded = true;
            return true;
        } catch (Exception e) {
            if(af != null && fos != null) { af.failWrite(fos); }
            return false;
        }
    }

    /**
     * Returns a diff describing how the local index changed; when the remote checksum matches, it
     * only reports files that still need committing. Any exception, including JSON errors and a
     * failed save, is rethrown unchecked.
     */
    public synchronized IndexDiff sync(JSONObject jindex)  {
        try {
            IndexDiff diff = new IndexDiff();

            String jchecksum = jindex.getString("checksum");
            // A null local checksum never equals the remote one, so a fresh index always compares
            // in full.
            if (!jchecksum.equals(checksum)) {
                // Resource index cmp with remote

                HashSet<Integer> newSet = new HashSet<>();
                JSONArray jitems = jindex.getJSONArray("items");
                for (int i = 0; i < jitems.length(); i++) {
                    JSONObject jitem = (JSONObject) jitems.get(i);
                    // The collected ids mark which local resources survive; any resource absent
                    // from the set is treated as removed below.
                    newSet.add(jitem.getInt("id"));
                    Resource r = findByIdQuiet(jitem.getInt("id"),false);
                    if (r != null) {
                        EnumSet<Resource.ResourceChange> changes = r.applyUpdate(jitem);
                        // ASSETDIRTY alone does not produce a model update; a resource whose hash
                        // and order both changed lands in both the update and dirty lists.
                        if (changes.contains(Resource.ResourceChange.ATTRIBUTESUPDATED) ||
                                changes.contains(Resource.ResourceChange.PRIORITYCHANGED) ||
                                changes.contains(Resource.ResourceChange.NAMECHANGED) ||
                                changes.contains(Resource.ResourceChange.ORDERCHANGED)) {
                            // record model update
                            diff.addUpdate(new ResourceModelUpdate(r, changes));
                        }
                        if(changes.contains(Resource.ResourceChange.ASSETDIRTY)) {
                            // note dirty assets
                            diff.addDirty(r);
                        }

                    } else {
                        // new resource
                        Resource nres = new Resource(jitem);
                        // New resources start without a computed hash and not ready, so they must
                        // be downloaded and committed.
                        resources.add(nres);
                        diff.addNew(nres);
                    }
                }

                // find disappeared resources
                ArrayList<Resource> disappeared = null;
                // Candidates are gathered first so the list is not modified while it is iterated.
                for (int i = 0; i < resources.size(); i++) {
                    Resource r = resources.get(i);
                    if (!newSet.contains(r.getId())) {
                        if (disappeared==null) disappeared = new ArrayList<>();
                        disappeared.add(r);
                       }
                }

                // remove disappeared resources
                if (disappeared != null) {
                    Log.i("NZ.Resources.Index","Attempting to remove "+disappeared.size()+" items");
                    for (Resource r: disappeared) {
                        Log.i("NZ.Resources.Index","Removing resource: "+r.toString());
                        // A resource leaves the list and is reported as removed only when
                        // deleteFile returns true.
                        if (r.deleteFile()) {
                            if (resources.remove(r)) {
                                diff.addRemoval(new ResourceRemoval(r.getId(), r.getName()));
                            }
                        }
                    }
                }

                // The checksum is stored before saving, so a failed save leaves the in-memory copy
                // updated while the exception propagates.
                checksum = jchecksum;
                if (save()) return diff;
                else throw new Exception("could not sync index to file");
            } else {
                // index not updated but check for obsolete file
                for (Resource r: resources) {
                    // A null computed hash means no file was ever accepted, so the resource is
                    // reported as new; an accepted file with a stale hash is reported dirty.
                    if (r.getComputedHash() == null) {
                        diff.addNew(r);
                    }
                    else if(!r.getComputedHash().equals(r.getHash())) diff.addDirty(r);
                }
                return diff;
            }
        } catch (Throwable e) {

            throw rethrow(e);
        }
    }

    /**
     * Checks every resource at or below the given level; e.g. PREFERRED (3) covers NONE,
     * IMMEDIATE, ESSENTIAL and PREFERRED but not ONDEMAND (4).
     */
    public synchronized boolean areReadyUpTo(Resource.ResourcePriority priority) {
        for (Resource r: resources) {
            if (r.getPriority().getLevel() <= priority.getLevel()) {
                if (!r.isReady()) {
                    return false;
                }
            }
        }

        return true;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked throwables leave sync
        // undeclared while the original object is thrown.
        throw (T) thrown;
    }
}
