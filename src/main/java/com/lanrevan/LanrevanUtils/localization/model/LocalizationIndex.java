/*
 * Keeps every known Localization by identifier plus the chosen language, persisted as one
 * serialized localization.index file in the same folder as the per-language files. load() restores
 * it and re-links the current localization, or returns an empty unloaded index on any failure.
 * Changing the language persists the whole index. Saving serializes every Localization in the map,
 * string tables included.
 */
package com.lanrevan.LanrevanUtils.localization.model;

import android.util.AtomicFile;

import lib.shared.core.app.ContextHolder;
import lib.shared.core.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocalizationIndex implements Serializable {
    /**
     * Persisted identifier of the chosen language. currentLocalization is transient and is rebuilt
     * from it in load().
     */
    String currentLanguage;
    transient Localization currentLocalization;
    /**
     * False on a fresh instance. It turns true only after a successful load() or save(), and
     * LocalizationManager uses it to decide whether to run the fetch timer.
     */
    transient boolean loaded;
    /**
     * Insertion-ordered, so getSummaries lists languages in the order they were first added.
     */
    LinkedHashMap<String, Localization> localizations = new LinkedHashMap<>();

    /**
     * Creates the LanrevanUtils/Localizations folder if needed. Per-language files are written into
     * the same folder.
     */
    private static File getIndexFile() {
        File f = new File(ContextHolder.context.getFilesDir(), "LanrevanUtils/Localizations");
        if (!f.exists()) {
            f.mkdirs();
        }
        return new File(f, "localization.index");
    }

    public static LocalizationIndex load() {
        try {
            File f = getIndexFile();
            try (FileInputStream bas = new FileInputStream(f)) {
                ObjectInputStream ois = new ObjectInputStream(bas);
                LocalizationIndex index = (LocalizationIndex) ois.readObject();
                if (StringUtils.isPresent(index.currentLanguage)) {
                    // tryPersisting is false because this only restores the transient link after
                    // reading and should not rewrite the file.
                    index.setCurrentLanguage(index.currentLanguage, false);
                }
                ois.close();
                bas.close();
                index.loaded = true;
                return index;
            }
        } catch (Exception e) {
            return new LocalizationIndex();
        }
    }

    private Boolean setCurrentLanguage(String language, boolean tryPersisting) {
        if (!StringUtils.isPresent(language)) {
            return Boolean.valueOf(false);
        }
        Localization loc = this.localizations.get(language);
        // An unknown identifier returns false and leaves the current language unchanged.
        if (loc == null) {
            return Boolean.valueOf(false);
        }
        this.currentLanguage = language;
        this.currentLocalization = loc;
        if (language == null) {
            return Boolean.valueOf(false);
        }
        // If saving fails, the in-memory language has already switched, yet the method still
        // returns false.
        if (tryPersisting && !save()) {
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    public void addLocalization(Localization localization) {
        // A re-fetched localization with the same identifier replaces the old entry and keeps its
        // original position.
        this.localizations.put(localization.getIdentifier(), localization);
    }

    public Localization getLocalization(String identifier) {
        return this.localizations.get(identifier);
    }

    public LocalizationSummary getCurrentSummary() {
        // Returns null when no language has been chosen.
        if (!StringUtils.isPresent(this.currentLanguage)) {
            return null;
        }
        Localization localization = this.localizations.get(this.currentLanguage);
        return new LocalizationSummary(this.currentLanguage, localization.getName(), localization.isRtl());
    }

    public Localization getCurrentLocalization() {
        return this.currentLocalization;
    }

    public ArrayList<LocalizationSummary> getSummaries() {
        ArrayList<LocalizationSummary> list_ = new ArrayList<>();
        for (Map.Entry<String, Localization> entry : this.localizations.entrySet()) {
            Localization l = entry.getValue();
            list_.add(new LocalizationSummary(l.getIdentifier(), l.getName(), l.isRtl()));
        }
        return list_;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public Boolean setLanguage(String language) {
        return setCurrentLanguage(language, true);
    }

    public boolean save() {
        FileOutputStream fos = null;
        AtomicFile atomicFile = null;
        try {
            File f = getIndexFile();
            atomicFile = new AtomicFile(f);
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
