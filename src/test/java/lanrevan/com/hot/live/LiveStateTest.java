/*
 * Parses JSON for live classes and sessions with the app's JsonHelper parser and checks the
 * LiveState each derives. The cases show an order. A link, or for a session a live room, gives
 * LIVE even with a playback present or a start still ahead. Otherwise a playback gives PLAYBACK.
 * Otherwise the start date decides between NOT_STARTED and FINISHED_NO_PLAYBACK, and a date that
 * cannot be read gives INVALID_TIME.
 */
package lanrevan.com.hot.live;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import lanrevan.com.hot.model.LiveState;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.util.JsonHelper;

/** The rule the live screens rest on: a live's state from its link (or live room), playback and start date. */
public class LiveStateTest {
    private static String at(long minutesFromNow) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Formats the time in UTC with 30 s added, keeping it off the exact minute: at(5) is 5 min
        // 30 s ahead and at(-5) is 4 min 30 s behind.
        return format.format(new Date(System.currentTimeMillis() + minutesFromNow * 60_000L + 30_000L));
    }

    private static LiveState liveClass(String fields) {
        // Every item gets id 1; the given fields are spliced into the same JSON object.
        return JsonHelper.getParser().fromJson("{\"id\":1," + fields + "}", TopPickItem.LiveClass.class).getState();
    }

    private static LiveState liveSession(String fields) {
        return JsonHelper.getParser().fromJson("{\"id\":1," + fields + "}", TopPickItem.LiveSession.class).getState();
    }

    @Test
    public void linkThenPlaybackThenStartDateDecide() {
        String url = "{\"url\":\"http://x/v.mp4\"}";
        // The link wins even though the start is 30 min ahead and a playback is present.
        assertEquals(LiveState.LIVE, liveClass("\"start_date\":\"" + at(30) + "\",\"link\":" + url + ",\"playback\":" + url));
        assertEquals(LiveState.PLAYBACK, liveClass("\"start_date\":\"" + at(-90) + "\",\"playback\":" + url));
        assertEquals(LiveState.NOT_STARTED, liveClass("\"start_date\":\"" + at(5) + "\""));
        assertEquals(LiveState.FINISHED_NO_PLAYBACK, liveClass("\"start_date\":\"" + at(-5) + "\""));
        // A start date that is not a date string must give INVALID_TIME.
        assertEquals(LiveState.INVALID_TIME, liveClass("\"start_date\":\"soon\""));

        assertEquals(LiveState.LIVE, liveSession("\"start_date\":\"" + at(-5) + "\",\"live\":{\"provider\":\"vonage\"}"));
        assertEquals(LiveState.PLAYBACK, liveSession("\"start_date\":\"" + at(-90) + "\",\"playback\":" + url));
        assertEquals(LiveState.NOT_STARTED, liveSession("\"start_date\":\"" + at(120) + "\""));
        // With no live room and no playback, a start in the past gives FINISHED_NO_PLAYBACK,
        // whether 5 or 120 minutes ago.
        assertEquals(LiveState.FINISHED_NO_PLAYBACK, liveSession("\"start_date\":\"" + at(-120) + "\""));
    }
}
