/*
 * Represents one indexed asset, parsed from a JSON entry and stored under the resources directory
 * as a file named by its id. A downloaded file enters through commitFile, which checks its hash
 * and length against the expected values, moves it into place and records them. updateReadiness
 * rechecks the stored file and sets the transient ready flag that copyTo, getBitmap, getTypeface
 * and the index lookups depend on. applyUpdate merges a newer JSON entry and reports what changed,
 * clearing readiness when the expected hash moves. commitFile, copyTo, deleteFile, readBytes, the
 * decoders and applyUpdate synchronize on the instance.
 */
package com.lanrevan.LanrevanUtils.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;

import com.lanrevan.LanrevanUtils.ConfigCodec;
import com.lanrevan.LanrevanUtils.icon.ResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Resource implements Serializable{
    /**
     * Transient, so a deserialized resource starts false; it changes only through setReady, called
     * by updateReadiness or by applyUpdate on a hash change.
     */
    private transient boolean ready = false;

    public enum ResourceType {
        Icon(1),
        Image(2),
        Font(3),
        Other(4),
        Any(0);

        private ResourceType(int i) {}

        /**
         * Case-insensitive match; any other string maps to Any, the wildcard that ResourceIndex
         * lookups treat as skipping the type check.
         */
        public static ResourceType parse(String t) {
            t = t.toLowerCase();
            if (t.equals("icon")) return Icon;
            else if (t.equals("image")) return Image;
            else if (t.equals("font")) return Font;
            else if (t.equals("other")) return Other;
            else return Any;
        }
    }

    /**
     * Lower non-zero levels are more urgent; NONE has level 0, so every range check of the form
     * level <= x includes it.
     */
    public enum ResourcePriority {
        IMMEDIATE(1),
        ESSENTIAL(2),
        PREFERRED(3),
        ONDEMAND(4),
        NONE(0);

        private final int level;

        ResourcePriority(int levelIn) {
            this.level = levelIn;
        }

        public int getLevel() {
            return level;
        }

        /**
         * Case-insensitive; an unrecognised value becomes NONE, which the ResourceIndex readiness
         * checks always include.
         */
        public static ResourcePriority parse(String t){
            t = t.toUpperCase();
            if (t.equals("IMMEDIATE")) return IMMEDIATE;
            else if (t.equals("ESSENTIAL")) return ESSENTIAL;
            else if (t.equals("PREFERRED")) return PREFERRED;
            else if (t.equals("ONDEMAND")) return ONDEMAND;
            else return NONE;
        }
    }

    /**
     * size and computedHash hold the values accepted by the last successful commitFile and stay
     * null until then.
     */
    private Long  size;
    private Integer id;
    private String name;
    /**
     * Expected hash from the index entry; verifyFile compares each candidate hash against it.
     */
    private String hash;
    private String computedHash;
    private ResourceType type;
    private ResourcePriority priority;
    private Map<String,String> attributes;
    private String attributesHash;
    private Integer order;

    /**
     * Keys are read in order; a missing or mistyped key ends parsing there, leaving that field and
     * the ones after it null, and only the stack trace is printed.
     */
    public Resource(JSONObject o) {
        try {
            id = o.getInt("id");
            name = o.getString("name");
            type = ResourceType.parse(o.getString("type"));
            hash = o.getString("hash");
            priority = ResourcePriority.parse(o.getString("priority"));
            order = o.getInt("order");
            attributes = ConfigCodec.toStringMap(o.getJSONObject("attr"));
            attributesHash = o.getString("attr_hash");
            ready = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nested finally blocks close each stream that was opened, output first, even when opening the
     * output or the transfer throws.
     */
    private void copyFile(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        try {
            FileOutputStream outStream = new FileOutputStream(dst);
            try {
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();
                // Transfers from position 0 for the full source size in one call.
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                outStream.close();
            }
        } finally {
            inStream.close();
        }
    }

    /**
     * Fails when either value is null, the hash differs from the expected hash, or the file length
     * differs; e.g. a matching hash with a 900-byte file and size 1000 fails. PREFERRED and
     * ONDEMAND log at info level, all other priorities as errors.
     */
    private boolean verifyFile(String h, Long size, File file) {
        if (h==null || size==null || !h.equals(this.getHash()) || file.length() != size) {
                if ( priority.getLevel() == ResourcePriority.ESSENTIAL.getLevel()) {
                        Log.e("NZ.Resources.Resource","[ESSENTIAL] file mismatch! computedHash: "+computedHash+"\n"+toString());
                }
                else if ( priority.getLevel() == ResourcePriority.PREFERRED.getLevel()) {
                    Log.i("NZ.Resources.Resource","[PREFERRED] (possibly a download interruption) file mismatch! computedHash: "+computedHash+"\n"+toString());
                }
                else if ( priority.getLevel() == ResourcePriority.ONDEMAND.getLevel()) {
                        Log.i("NZ.Resources.Resource","[ONDEMAND] resource is ondemand name: "+getName());
                } else
                    Log.e("NZ.Resources.Resource","[WHATTT!??] file mismatch! computedHash: "+computedHash+"\n"+toString());
                return false;
            } else return true;

    }

    // should be called after file is verified and placed to location
    private boolean acceptFile(String hash, Long size) {
        // These become the reference values updateReadiness checks from now on, so the result
        // reflects the file at its final path.
        this.computedHash = hash;
        this.size = size;
        return updateReadiness();
    }

    private File getFile() {
        // The file name is the decimal id, e.g. id 42 gives "42"; Locale.US keeps the digits
        // ASCII.
        return new File(ResourceManager.getResourcesDir(),String.format(Locale.US,"%d",getId()));
    }

    // copy resource file into new location (still keeps it in resources dir)
    public synchronized boolean copyTo(File destination) throws IOException {
        if (ready) {
            copyFile(getFile(), destination);
            return true;
        } else return false;
    }

    public synchronized boolean deleteFile() {
        File f = getFile();
        // Leaves the ready flag unchanged.
        return f.delete();
    }

    public boolean updateReadiness() {
        // Checks the stored file against computedHash and size rather than rehashing it, so after
        // applyUpdate changes the expected hash this returns false until a new commit.
        File f = getFile();
        boolean upToDate = verifyFile(computedHash,size,f);
        setReady(upToDate);
        return ready;
    }

    // verifies and moves resource file into the resources directory
    public synchronized boolean commitFile(String hash, Long size, File file) {
        // The candidate is checked first, then renamed over the id-named file, then recorded; a
        // failed check or rename returns false and leaves hash, size and readiness as they were.
        if (verifyFile(hash,size,file)) {
            if (file.renameTo(getFile())) {
                return acceptFile(hash,size);
            } else return false;
        } else return false;
    }

    public synchronized String getAttribute(String key) {
        // Returns null for a key absent from the attribute map.
        return attributes.get(key);
    }

    public synchronized Bitmap getBitmap() {
        try {
            Bitmap b = null;
            // ResourceException is checked, so it is thrown through rethrow below and the method
            // declares no throws clause.
            if (type != ResourceType.Image) {
                throw new ResourceException("requested Image from a non-image resource:"+toString());
            }

            // A decode exception is printed and yields null, as does data BitmapFactory cannot
            // decode; a resource that is not ready yields null after logging.
            if (ready) {
                try {
                    b = BitmapFactory.decodeFile(getFile().getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return b;
            } else
                Log.e("NZ.Resources.Resource","Resource is not ready but getBitmap was called "+toString());
                return null;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public String getComputedHash() {
        return computedHash;
    }

    public String getHash() {
        return hash;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getOrder() {
        return order;
    }

    public ResourcePriority getPriority() {
        return priority;
    }

    public ResourceType getType() {
        return type;
    }

    public synchronized Typeface getTypeface() throws ResourceException {

        Typeface t = null;
        // Unlike getBitmap, the type mismatch is declared and propagates as a checked
        // ResourceException.
        if (type != ResourceType.Font) {
            throw new ResourceException("requested Font from a non-font resource:"+toString());
        }

        if (ready) {
            try {
                t = Typeface.createFromFile(getFile());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return t;
        } else Log.e("NZ.Resources.Resource","Resource is not ready but getTypeface was called "+toString());
        return null;
    }

    public boolean isReady() {
        return ready;
    }

    public synchronized byte[] readBytes() {
        try {
            File file = getFile();
            FileInputStream fis = new FileInputStream(file);
            try {
                // The buffer is sized from the file length cast to int and passed to a single read
                // call; any exception, including a missing file, yields null.
                byte buffer[] = new byte[(int)file.length()];
                fis.read(buffer, 0,(int)file.length());
                return buffer;
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reported by applyUpdate; UPTODATE is returned only on its own, when no other change was
     * found.
     */
    public enum ResourceChange {
        ATTRIBUTESUPDATED,
        ASSETDIRTY,
        UPTODATE,
        PRIORITYCHANGED,
        NAMECHANGED,
        ORDERCHANGED
    };

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Resource{");
        sb.append("id=").append(id);
        sb.append(", ready=").append(isReady()?"YES":"no");
        sb.append(", name='").append(name).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", hash='").append(hash).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public void setReady(boolean ready) {
       // Logs on every call, including repeated calls with the same value.
       Log.i("NZ.Resources.Resource",""+getName()+ (ready?" >> READY":" >> NOT READY!!!"));
       this.ready = ready;
    }

    /**
     * Compares each remote field with the local one, overwrites what differs and returns the set
     * of changes; e.g. a new hash and a new order give {ASSETDIRTY, ORDERCHANGED} and leave the
     * resource not ready.
     */
    public synchronized EnumSet<ResourceChange> applyUpdate(JSONObject j) {
        EnumSet<ResourceChange> result = EnumSet.noneOf(ResourceChange.class);

        try {
            boolean dirty = false;
            // Attributes are replaced only when attr_hash differs; the attribute contents
            // themselves are not compared.
            if (!attributesHash.equals(j.getString("attr_hash"))) {
                attributes = ConfigCodec.toStringMap(j.getJSONObject("attr"));
                attributesHash = j.getString("attr_hash");
                dirty = true;
                result.add(ResourceChange.ATTRIBUTESUPDATED);
            }

            if (!hash.equals(j.getString("hash"))) {
                // dirty asset (i.e. local hash != remote hash)
                result.add(ResourceChange.ASSETDIRTY);
                dirty = true;
                hash = j.getString("hash");
                // Clearing readiness here makes immediate lookups return null until the new file
                // is committed.
                setReady(false);
            }

            // Compared by level; an unrecognised remote value parses to NONE.
            if (priority.getLevel() != ResourcePriority.parse(j.getString("priority")).getLevel()) {
                priority = ResourcePriority.parse(j.getString("priority"));
                result.add(ResourceChange.PRIORITYCHANGED);
                dirty = true;
            }

            // order unboxes, so the comparison is numeric.
            if (order != j.getInt("order")) {
                order = j.getInt("order");
                result.add(ResourceChange.ORDERCHANGED);
                dirty = true;
            }

            if (!name.equals(j.getString("name"))) {
                name = j.getString("name");
                result.add(ResourceChange.NAMECHANGED);
                dirty = true;
            }

            if (!dirty) return EnumSet.of(ResourceChange.UPTODATE);

        } catch (JSONException e) {
            // On a JSON error the changes already applied stay in place and the partial set,
            // possibly empty, is returned.
            e.printStackTrace();
        }



        return result;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased and T is inferred as RuntimeException at each call site, so the
        // original throwable propagates undeclared; the return type lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }


}
