/*
 * Waits for the intro's Let's Go, then reads the private iconBounds of every ResourceIconView
 * under the window by reflection, and each must be 24 by 24. It then takes the typeface of the
 * Let's Go text and asks the Robolectric shadow for its family name. A file with that base name
 * must exist under the app's LanrevanUtils/Resources directory.
 */
package lanrevan.com.hot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.lanrevan.LanrevanUtils.icon.IconView;
import com.lanrevan.LanrevanUtils.icon.ResourceIconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Field;

import lanrevan.com.hot.Backend;

/** Icons drawn from the downloaded NZIcon resources (24x24 there), texts in the downloaded fonts. */
@RunWith(RobolectricTestRunner.class)
public class IconsFontsTest {
    @Test
    public void iconsAndFontsComeFromTheDownloadedResources() throws Exception {
        Stand.start();
        Activity activity = Backend.launch();
        Backend.runUntil(() -> Backend.find(activity.getWindow().getDecorView(), "Let's Go") != null, 60000);
        // iconBounds is private in IconView, so it is read by reflection; renaming the field makes
        // getDeclaredField throw NoSuchFieldException.
        Field bounds = IconView.class.getDeclaredField("iconBounds");
        bounds.setAccessible(true);
        for (ResourceIconView icon : Backend.all(activity.getWindow().getDecorView(), ResourceIconView.class)) {
            RectF drawn = (RectF) bounds.get(icon);
            // The 0.01 tolerance covers float rounding. If no ResourceIconView is found, the loop
            // checks nothing and passes.
            assertEquals(24f, drawn.width(), 0.01f);
            assertEquals(24f, drawn.height(), 0.01f);
        }

        Typeface bold = Backend.find(activity, "Let's Go").getTypeface();
        // For a typeface made from a file, the shadow's family name holds that file's path.
        String file = Shadows.shadowOf(bold).getFontDescription().getFamilyName();
        File resources = new File(RuntimeEnvironment.getApplication().getFilesDir(), "LanrevanUtils/Resources");
        // Only the base name is compared, so the file must exist in the resources directory under
        // the same name.
        assertTrue(file, new File(resources, new File(file).getName()).isFile());
    }
}
