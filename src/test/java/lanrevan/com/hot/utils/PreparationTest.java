/*
 * Follows a cold first start. The launcher MainActivity shows "Please wait..." right after create,
 * then reaches Let's Go. By then conf.data, localization.index and resources.index are stored
 * non-empty under LanrevanUtils, and a resource payload has been fetched. A second launch must not
 * show "Please wait...". With Stand's short timers, the test waits for repeat fetches of
 * localization and configuration. The English table must be fetched only once and conf.data must
 * keep its modification time.
 */
package lanrevan.com.hot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.MainActivity;
import stub.server.StubServer;

/** The preparation screen on a first start, skipped on the next; checksums that did not change. */
@RunWith(RobolectricTestRunner.class)
public class PreparationTest {
    /**
     * The path segment that follows each endpoint in the app's requests.
     */
    private static final String APP = "/com.ahotlife.android";

    @Test
    public void firstStartLoadsAndStoresThenTheNextStartSkipsThePreparation() {
        StubServer server = Stand.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Backend.installProviders();
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class, launcher).create();
        Activity first = start.get();
        // Checked after create only, before start and resume, so the wait text must already be set
        // in onCreate.
        assertTrue(Backend.texts(first), Backend.texts(first).contains("Please wait..."));
        // The rest of the lifecycle, the same steps setup() would run, done after the check above.
        start.start().postCreate(null).resume().visible();
        Backend.runUntil(() -> Backend.find(first.getWindow().getDecorView(), "Let's Go") != null, 60000);
        File files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "LanrevanUtils");
        assertTrue(new File(files, "Configuration/conf.data").length() > 0);
        assertTrue(new File(files, "Localizations/localization.index").length() > 0);
        assertTrue(new File(files, "Resources/resources.index").length() > 0);
        // startsWith because the payload request carries more path after /payload.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /resources" + APP + "/payload")));

        Activity second = Backend.launch();
        // Read right after launch, with no wait, so the preparation screen must be skipped from
        // the start.
        assertFalse(Backend.texts(second).contains("Please wait..."));
        Backend.runUntil(() -> Backend.find(second.getWindow().getDecorView(), "Let's Go") != null, 5000);

        // the timers fetch again; with the same checksums nothing is loaded or stored again
        File config = new File(files, "Configuration/conf.data");
        // Taken before the waits so any rewrite during them would change the value compared below.
        long stored = config.lastModified();
        // count matches whole request strings, so at least two of each means the timers fetched
        // again after the first start.
        Backend.runUntil(() -> Stand.count(server, "GET /localization" + APP) >= 2
                && Stand.count(server, "GET /configuration" + APP) >= 2, 60000);
        // The English table has its own request; a single one over both starts means it was not
        // loaded again.
        assertEquals(1, Stand.count(server, "GET /localization/en" + APP));
        assertEquals(stored, config.lastModified());
    }
}
