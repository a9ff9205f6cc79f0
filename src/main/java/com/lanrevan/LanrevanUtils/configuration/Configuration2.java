/*
 * Keeps a language string and a string-to-string map of values, persisted as one Java-serialized
 * object in conf.data under the app's files directory. load() reads that file back and returns an
 * empty, unloaded instance on any failure. save() writes the whole object through AtomicFile. The
 * map is guarded by a read-write lock, while language is a plain field.
 */
package com.lanrevan.LanrevanUtils.configuration;

import android.util.AtomicFile;

import lib.shared.core.app.ContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Configuration2 implements Serializable {
    String language;
    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Transient, so it is false after deserialization until load() sets it. True means this object
     * was read from disk or written to it.
     */
    transient boolean loaded;
    private HashMap<String, String> values = new HashMap<>();

    public Configuration2() {
    }

    /**
     * Creates the LanrevanUtils/Configuration folder on first use so that both load and save can open
     * conf.data inside it.
     */
    private static File getConfigFile() {
        File f = new File(ContextHolder.context.getFilesDir(), "LanrevanUtils/Configuration");
        if (!f.exists()) {
            f.mkdirs();
        }
        return new File(f, "conf.data");
    }

    public static Configuration2 load() {
        FileInputStream bas = null;
        try {
            File f = getConfigFile();
            bas = new FileInputStream(f);
            ObjectInputStream ois = new ObjectInputStream(bas);
            // Any failure here falls to the catch and yields a new empty instance with loaded
            // false. That includes a missing file on first run, corrupt data or an incompatible
            // class.
            Configuration2 conf = (Configuration2) ois.readObject();
            ois.close();
            bas.close();
            conf.loaded = true;
            return conf;
        } catch (Exception e) {
            if (bas != null) {
                try {
                    bas.close();
                } catch (IOException ignored) {
                }
            }
            return new Configuration2();
        }
    }

    public String getLanguage() {
        return this.language;
    }

    public String getValue(String key) {
        this.lock.readLock().lock();
        String val = this.values.get(key);
        this.lock.readLock().unlock();
        return val;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setValues(HashMap<String, String> values) {
        this.lock.writeLock().lock();
        // The caller's map becomes the field itself, so later changes the caller makes to it are
        // seen by getValue.
        this.values = values;
        this.lock.writeLock().unlock();
    }

    public boolean save() {
        FileOutputStream fos = null;
        AtomicFile atomicFile = null;
        try {
            File f = getConfigFile();
            atomicFile = new AtomicFile(f);
            // AtomicFile writes to a new file and only replaces conf.data in finishWrite. On
            // error, failWrite leaves the previous file as it was.
            fos = atomicFile.startWrite();
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(this);
            os.flush();
            atomicFile.finishWrite(fos);
            this.loaded = true;
            return true;
        } catch (Exception e) {
            if (atomicFile != null && fos != null) {
                atomicFile.failWrite(fos);
            }
            return false;
        }
    }
}
