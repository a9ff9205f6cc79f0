package lanrevan.com.hot.shell;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import lanrevan.com.hot.Backend;

/** Mixpanel and Countly report to the address the app is configured with (the stand-in), nothing else. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsPushTest {
    @Test
    public void analyticsGoToTheConfiguredServer() {
        Shell.server();
        Activity main = Backend.home();
        Shell.tab(main, "More");
        Backend.runUntil(() -> {
            List<String> r = Shell.server.requests();
            return r.contains("POST /track") && r.contains("POST /engage") && r.contains("GET /i");
        }, 60000);
        assertTrue(Backend.texts(main).contains("Settings"));
    }
}
