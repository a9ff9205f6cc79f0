/*
 * Immutable view of a localization's identifier, display name and right-to-left flag, built by
 * LocalizationIndex for the current language and the language list.
 */
package com.lanrevan.LanrevanUtils.localization.model;

public class LocalizationSummary {
    String identifier;
    String name;
    Boolean rtl;

    public LocalizationSummary(String identifier, String name, Boolean rtl) {
        this.identifier = identifier;
        this.name = name;
        this.rtl = rtl;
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
}
