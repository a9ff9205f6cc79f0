/*
 * Overrides one value in the English table before launch, and the screen must show the override,
 * so texts are looked up by key. CHOOSE LANGUAGE is shown while the key "Choose Language" appears
 * in missingStrings, so a key missing from the table shows its default and is reported to the
 * server. Let's Go must not be reported.
 */
package lanrevan.com.hot.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lanrevan.com.hot.Backend;
import stub.server.StubServer;

/** Texts come from the current language's table; a key missing there shows the default and is dumped. */
@RunWith(RobolectricTestRunner.class)
public class LocalizedTextTest {
    @Test
    public void textsComeFromTheTableAndMissingKeysAreDumped() {
        StubServer server = Stand.start();
        // Only the entry whose identifier is en is changed, so other languages keep their values.
        for (JsonElement language : server.catalogue().languages()) {
            if (language.getAsJsonObject().get("identifier").getAsString().equals("en")) {
                // The key is the default English text, mapped here to a different text so a lookup
                // can be told apart from the default.
                language.getAsJsonObject().getAsJsonObject("values").addProperty("Train with the best", "Train with the very best");
            }
        }
        Activity activity = Backend.launch();
        Backend.runUntil(() -> Backend.find(activity.getWindow().getDecorView(), "Let's Go") != null, 60000);
        assertTrue(Backend.texts(activity).contains("Train with the very best"));
        assertTrue(Backend.texts(activity).contains("CHOOSE LANGUAGE"));
        // Stand.start sets the localization dump interval to 2, so this wait can span several
        // dumps.
        Backend.runUntil(() -> server.resources().missingStrings().contains("Choose Language"), 60000);
        assertFalse(server.resources().missingStrings().contains("Let's Go"));
    }
}
