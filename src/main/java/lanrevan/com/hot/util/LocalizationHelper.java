/*
 * Connects the app's language selection to the RemoteSettings localization modules. Switching
 * language resets the module for the chosen code and records an analytics event. Listing turns
 * every module summary into a Language, and the current-language lookups read RemoteSettings'
 * current module. When LocalizationSettings.enabled is false, setCurrentLanguage does nothing and
 * the lookups fall back to a single English entry.
 */
package lanrevan.com.hot.util;

import android.util.Log;

import com.lanrevan.LanrevanUtils.RemoteSettings;
import com.lanrevan.LanrevanUtils.localization.model.LocalizationSummary;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class LocalizationHelper {
    public static void setCurrentLanguage(Language language) {
        if (LocalizationSettings.enabled) {
            Log.d("LocalizationHelper", "setCurrentLanguage -> " + language.name);
            // The module is reset by language.code, while the analytics event uses language.name
            // as its first argument with the category "Language".
            RemoteSettings.resetModule(language.code);
            AnalyticsTracker.getInstance().trackEvent(language.name, "Language", null);
        }
    }

    public static List<Language> getLanguages() {
        if (LocalizationSettings.enabled) {
            List<Language> languages = new LinkedList<>();

            for (LocalizationSummary module : RemoteSettings.getModules()) {
                // Each entry takes the module identifier as code and the module's value as name;
                // the third argument, stored in selected, is the module's isRtl() result.
                languages.add(new Language(module.getIdentifier(), RemoteSettings.getModuleValue(module.getName()), module.isRtl()));
            }

            return languages;
        } else {
            return Arrays.asList(new Language("en", "English", false));
        }
    }

    public static Language getCurrentLanguage() {
        if (LocalizationSettings.enabled) {
            try {
                LocalizationSummary module = RemoteSettings.getCurrentModule();
                return new Language(module.getIdentifier(), RemoteSettings.getModuleValue(module.getName()), module.isRtl());
            } catch (NullPointerException e) {
                e.printStackTrace();

                return getLanguages().get(0);
            }
        } else {
            return getLanguages().get(0);
        }
    }

    public static String getCurrentLanguageCode() {
        if (LocalizationSettings.enabled) {
            LocalizationSummary module = RemoteSettings.getCurrentModule();

            // Unlike getCurrentLanguage, a missing current module gives null here instead of
            // falling back to the first language.
            if (module == null) {
                return null;
            }

            return module.getIdentifier();
        } else {
            return getLanguages().get(0).code;
        }
    }

    public static class Language {
        public String code;
        public String name;
        public boolean selected;

        public Language(String code, String name, boolean selected) {
            this.code = code;
            this.name = name;
            this.selected = selected;
        }
    }
}
