/*
 * Sets introTitleTextSize to 33 before launch, and the title's pixel size must equal 33 times
 * density. It then sets 41, waits for one configuration fetch beyond the counted ones, and expects
 * a new launch to use 41. introSloganTextSize must reach the server's configuration dump, while
 * the served introTitleTextSize must not.
 */
package lanrevan.com.hot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lanrevan.com.hot.Backend;
import stub.server.StubServer;

/** Sizes come from the stand-in's configuration, a changed one after the next fetch; read defaults are dumped. */
@RunWith(RobolectricTestRunner.class)
public class RemoteValuesTest {
    @Test
    public void servedSizeShowsChangedSizeShowsAfterTheNextFetchAndDefaultsAreDumped() {
        StubServer server = Stand.start();
        server.catalogue().config().addProperty("introTitleTextSize", "33");
        Activity first = Backend.launch();
        Backend.runUntil(() -> Backend.find(first.getWindow().getDecorView(), "Train with the best") != null, 60000);
        float density = first.getResources().getDisplayMetrics().density;
        // getTextSize returns pixels, so the served 33 is multiplied by density; the 1f tolerance
        // covers rounding.
        assertEquals(33 * density, Backend.find(first, "Train with the best").getTextSize(), 1f);

        server.catalogue().config().addProperty("introTitleTextSize", "41");
        // Counted before the wait so that only a fetch made after the change ends it.
        long fetches = Stand.count(server, "GET /configuration/com.ahotlife.android");
        Backend.runUntil(() -> Stand.count(server, "GET /configuration/com.ahotlife.android") > fetches, 45000);
        // Extra run time after the fetch, before the next launch reads the size.
        Backend.runFor(1000);
        Activity second = Backend.launch();
        Backend.runUntil(() -> Backend.find(second.getWindow().getDecorView(), "Train with the best") != null, 5000);
        assertEquals(41 * density, Backend.find(second, "Train with the best").getTextSize(), 1f);

        // introSloganTextSize is not served, so the dump must list it, while the served
        // introTitleTextSize must stay out.
        Backend.runUntil(() -> server.resources().configDump().containsKey("introSloganTextSize"), 60000);
        assertFalse(server.resources().configDump().containsKey("introTitleTextSize"));
    }
}
