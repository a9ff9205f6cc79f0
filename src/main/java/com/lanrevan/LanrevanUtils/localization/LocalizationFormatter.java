/*
 * Hook that rewrites a looked-up string, given the current localization, before it is returned.
 */
package com.lanrevan.LanrevanUtils.localization;

import com.lanrevan.LanrevanUtils.localization.model.Localization;

public abstract class LocalizationFormatter {
    public abstract String format(String str, Localization localization);
}
