/*
 * Changes the intro_pages payload on the server three times and watches the preparation screen.
 * First, valid JSON bytes with their true length must fail. Then an empty body declared as 24
 * bytes must fail. Each failure must show Preparation Failed, and Retry must fetch again. After a
 * null payload with size 0, the preparation must reach Let's Go.
 */
package lanrevan.com.hot.utils;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import lanrevan.com.hot.Backend;
import stub.server.StubServer;

/** A downloaded resource whose MD5 or size does not match the index fails the preparation. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCheckTest {
    @Test
    public void md5OrSizeMismatchFailsTheDownload() {
        StubServer server = Stand.start();
        byte[] pages = "{\"pages\":[{\"title\":\"Train with the best\",\"caption\":\"Live every day\"}]}"
                .getBytes(StandardCharsets.UTF_8);
        // Bytes and stated length agree, so this failure is expected to come from the checksum.
        server.resources().replacePayload("intro_pages", pages, pages.length);
        Activity activity = Backend.launch();
        Backend.runUntil(() -> Backend.find(activity.getWindow().getDecorView(), "Preparation Failed") != null, 60000);

        // An empty body against a stated size of 24 covers the size check.
        server.resources().replacePayload("intro_pages", new byte[0], 24);
        Backend.click(activity, "Retry");
        Backend.runUntil(() -> Backend.find(activity.getWindow().getDecorView(), "Preparation Failed") != null, 60000);

        server.resources().replacePayload("intro_pages", null, 0);
        Backend.click(activity, "Retry");
        Backend.runUntil(() -> Backend.find(activity.getWindow().getDecorView(), "Let's Go") != null, 60000);
    }
}
