/*
 * Loads the regular, bold and semi-bold typefaces named by ConfigProvider once, when getInstance
 * first builds the shared instance, and hands out the same cached objects afterwards. A font that
 * fails to load or resolves to null is replaced by a system default, which is bold for both
 * heavier weights.
 */
package lanrevan.com.hot.provider;

import android.graphics.Typeface;

import com.lanrevan.LanrevanUtils.icon.ResourceFont;

public class TypeFaceProvider {
    private static TypeFaceProvider instance;
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    private Typeface semiBoldTypeface;

    private TypeFaceProvider() {
        regularTypeface = loadTypeface(ConfigProvider.getRegularFont(), Typeface.DEFAULT);
        boldTypeface = loadTypeface(ConfigProvider.getBoldFont(), Typeface.DEFAULT_BOLD);
        semiBoldTypeface = loadTypeface(ConfigProvider.getSemiBoldFont(), Typeface.DEFAULT_BOLD);
    }

    /**
     * Catches any exception from ResourceFont, so a bad font name yields def.
     */
    private Typeface loadTypeface(String fontName, Typeface def) {
        Typeface result = null;
        try {
            result = ResourceFont.getTypeface(fontName);
        } catch (Exception ignore) {
        }
        return result != null ? result : def;
    }

    public static TypeFaceProvider getInstance() {
        if (instance == null) instance = new TypeFaceProvider();
        return instance;
    }

    public Typeface getBold() {
        return boldTypeface;
    }

    public Typeface getRegular() {
        return regularTypeface;
    }

    public Typeface getSemiBold() {
        return semiBoldTypeface;
    }
}
