/*
 * Holds one language's string table with its identifier, display name, direction and checksum.
 * fetch() downloads the language's values, stores them in this same object and writes it as a
 * serialized .localization file named after the identifier. Only when that write succeeds is the
 * object emitted. Lookups and replacement of the table go through a read-write lock.
 */
package com.lanrevan.LanrevanUtils.localization.model;

import android.util.AtomicFile;

import com.lanrevan.LanrevanUtils.ConfigCodec;
import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;

import lib.shared.core.app.ContextHolder;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class Localization implements Serializable {
    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private String checksum;
    private String identifier;
    private String name;
    private Boolean rtl;
    /**
     * Null until parseLocalization sets it. LocalizationManager adds a localization to the index
     * only after a fetch has filled it.
     */
    private HashMap<String, String> strings;

    /**
     * The id is accepted but not stored.
     */
    public Localization(int id, String identifier, String name, Boolean rtl, String checksum) {
        this.identifier = identifier;
        this.name = name;
        this.checksum = checksum;
        this.rtl = rtl;
    }

    /**
     * No-op hook called with the file's absolute path after a successful write.
     */
    public void onFileWritten(String filePath) {
    }

    private boolean writeFile(File f, Localization localization) {
        FileOutputStream fos = null;
        AtomicFile atomicFile = null;
        try {
            // The write goes through AtomicFile, so a failure leaves any earlier file for this
            // language in place.
            atomicFile = new AtomicFile(f);
            fos = atomicFile.startWrite();
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(localization);
            os.flush();
            atomicFile.finishWrite(fos);
            return true;
        } catch (Exception e) {
            if (atomicFile != null && fos != null) {
                atomicFile.failWrite(fos);
            }
            return false;
        }
    }

    private File getFile(Localization localization) {
        File mainFolder = new File(ContextHolder.context.getFilesDir(), "LanrevanUtils/Localizations");
        if (!mainFolder.exists()) {
            mainFolder.mkdirs();
        }
        // The file is named after the identifier, e.g. "en" gives
        // LanrevanUtils/Localizations/en.localization.
        File file = new File(mainFolder, localization.getIdentifier() + ".localization");
        try {
            String base = mainFolder.getCanonicalPath() + File.separator;
            // The canonical path must stay inside the folder, so an identifier such as "../conf"
            // is rejected with IllegalArgumentException. parseLocalization turns that into
            // Single.error.
            if (!file.getCanonicalPath().startsWith(base)) {
                throw new IllegalArgumentException("invalid localization identifier: " + localization.getIdentifier());
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return file;
    }

    private SingleSource parseLocalization(JSONObject l) {
        try {
            // Strings and checksum are updated in memory before the file write, so they stay
            // changed even if the write fails.
            setStrings(ConfigCodec.toStringMap(l.getJSONObject("values")));
            this.checksum = l.getString("checksum");
            File file = getFile(this);
            if (writeFile(file, this)) {
                onFileWritten(file.getAbsolutePath());
                return Single.just(this);
            }
            return Single.error(new Throwable("could not write locale file"));
        } catch (Exception ex) {
            ex.printStackTrace();
            return Single.error(ex);
        }
    }

    public String getChecksum() {
        return this.checksum;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getName() {
        return this.name;
    }

    public Boolean isRtl() {
        return this.rtl;
    }

    public String getString(String key) {
        this.lock.readLock().lock();
        try {
            // Returns null for an unknown key, which LocalizationManager treats as a missing
            // translation.
            return this.strings.get(key);
        } finally {
            this.lock.readLock().unlock();
        }
    }

    public void setStrings(HashMap<String, String> strings_) {
        this.lock.writeLock().lock();
        this.strings = strings_;
        this.lock.writeLock().unlock();
    }

    public Single<Localization> fetch() {
        // The identifier selects what is downloaded. The response's "values" and "checksum" are
        // handled by parseLocalization.
        return LanrevanUtilsSignals.fetchLocalization(getIdentifier()).flatMap(jsonObject -> parseLocalization(jsonObject));
    }
}
