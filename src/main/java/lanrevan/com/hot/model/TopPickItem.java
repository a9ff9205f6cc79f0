/*
 * Gson-mapped model for one entry of a top-picks feed. Each entry carries a type string, a title
 * and one field per kind of content, and the nested classes give the shape of each kind: banner,
 * mixed program/live-group item, exclusive summary, ambassador, workout, program, live group, live
 * class and live session. Gson fills the fields, so absent JSON keys leave object and Integer
 * fields null and primitive fields at zero or false. Behaviour is limited to the ambassador stat
 * text, Program cloning, and two getState methods that derive a LiveState from which video fields
 * are present and from DateUtil.minutesUntil on the start time.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.DateUtil;

public class TopPickItem {

    /**
     * Nothing in this class reads the type, so nothing here ties it to which of the data fields
     * below is filled.
     */
    @SerializedName("type")
    public String type;

    @SerializedName("title")
    public String title;

    @SerializedName("promotion_data")
    public Banner promotionData;

    @SerializedName("all_data")
    public ItemsContainer<All> allData;

    @SerializedName("program_data")
    public ItemsContainer<Program> programData;

    @SerializedName("livegroup_data")
    public ItemsContainer<LiveGroup> liveGroupData;

    @SerializedName("liveclass_data")
    public ItemsContainer<LiveClass> liveClassData;

    @SerializedName("livesession_data")
    public ItemsContainer<LiveSession> liveSessionData;

    @SerializedName("exclusive_data")
    public Exclusive exclusive_data;

    @SerializedName("workout_data")
    public ItemsContainer<Workout> workoutData;

    @SerializedName("ambassador_data")
    public ItemsContainer<Ambassedor> ambassadorData;

    /**
     * Promotional banner with a title, an image and a button that holds a title string and an
     * action string.
     */
    public static class Banner {
        public static class Button {
            @SerializedName("title")
            public String title;
            @SerializedName("action")
            public String action;
        }

        @SerializedName("title")
        public String title;
        @SerializedName("button")
        public Button button;
        @SerializedName("image")
        public Image image;

        public Banner() {
        }
    }

    /**
     * Entry of the mixed list: a type string next to a program slot and a live group slot; nothing
     * here checks which slot holds data.
     */
    public static class All {
        public All() {

        }

        @SerializedName("type")
        public String type;
        @SerializedName("program")
        public Program program;
        @SerializedName("livegroup")
        public LiveGroup livegroup;
    }

    /**
     * Counts are primitive ints, so a key missing from the JSON reads as 0, unlike the nullable
     * counts in Ambassedor.Stat.
     */
    public static class Stats {
        @SerializedName("programs")
        public int programs;

        @SerializedName("workouts")
        public int workouts;
        @SerializedName("liveclasses")
        public int liveclasses;
        @SerializedName("livesessions")
        public int livesessions;
    }

    public static class Exclusive {
        @SerializedName("selected")
        public String selected;

        @SerializedName("stats")
        public Stats stats;

        public Exclusive() {

        }
    }

    /**
     * Ambassador profile, reused as the ambassador field of Workout, Program, LiveGroup, LiveClass
     * and LiveSession.
     */
    public static class Ambassedor {
        public static class Instagram {
            @SerializedName("username")
            public String username;
            @SerializedName("url")
            public String url;
        }

        /**
         * Counts are nullable: a null count is left out of toString entirely, while 0 is printed
         * as the no-stats text.
         */
        public static class Stat {
            @SerializedName("programs")
            public Integer programs;

            @SerializedName("workouts")
            public Integer workouts;
            @SerializedName("liveclasses")
            public Integer liveClasses;
            @SerializedName("livesessions")
            public Integer liveSessions;

            /**
             * Returns string with one "<count> <word> " chunk appended, or returns the input
             * unchanged when stat is null. Example: stat 3 with word W turns "" into "3 W ".
             */
            private String appendStat(String string, Integer stat, String word) {
                if (stat == null)
                    return string;
                // Zero is swapped for StringProvider's no-stats text instead of printing the
                // digit.
                string += stat == 0 ? StringProvider.getAmbassadorStatsNoString() : stat;
                string += " ";
                string += word + " ";

                return string;
            }

            @Override
            public String toString() {
                // Chunks go in a fixed order: programs, workouts, live classes, live sessions.
                // Example: programs 2, workouts null, liveClasses 0, liveSessions 5 yields "2
                // <programs> <no-stats> <live class> 5 <live session> ", skipping workouts and
                // ending with a trailing space; all four null yields "".
                String string = "";
                string = appendStat(string, programs, StringProvider.getProgramsString());
                string = appendStat(string, workouts, StringProvider.getWorkoutsString());
                string = appendStat(string, liveClasses, StringProvider.getLiveClassString());
                string = appendStat(string, liveSessions, StringProvider.getSingleLiveSessionString());
                return string;
            }

            public Stat() {
            }
        }

        public Ambassedor() {

        }

        @SerializedName("id")
        public Integer id;
        @SerializedName("is_visible")
        public boolean isVisible;
        @SerializedName("name")
        public String name;
        @SerializedName("image")
        public Image image;
        @SerializedName("level")
        public BasicEntity level;
        @SerializedName("description")
        public String description;
        @SerializedName("category")
        public Category category;
        @SerializedName("instagram")
        public Instagram instagram;
        @SerializedName("stats")
        public Stat stat;

        /**
         * Per-user bookmark and done flags for this ambassador.
         */
        @SerializedName("user_stats")
        public UserStat userStat;
        @SerializedName("share_link")
        public String shareLink;
    }

    public static class Workout {
        public Workout() {

        }

        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String name;
        @SerializedName("is_visible")
        public boolean isVisible;
        @SerializedName("category")
        public BasicEntity category;
        @SerializedName("level")
        public BasicEntity level;
        @SerializedName("description")
        public String description;
        @SerializedName("duration")
        public Integer duration;
        @SerializedName("calorie")
        public int calorie;
        @SerializedName("gears")
        public List<Gear> gearList;
        @SerializedName("image")
        public Image image;
        @SerializedName("thumbnail")
        public Image thumbnail;
        @SerializedName("movements")
        public List<Movement> movements;
        @SerializedName("ambassador")
        public Ambassedor ambassador;

        @SerializedName("user_stats")
        public UserStat userStat;

        /**
         * Top-level flag from the "done" key, read separately from userStat.done.
         */
        @SerializedName("done")
        public boolean done;
        @SerializedName("share_link")
        public String shareLink;
    }

    /**
     * Program with its day-by-day plan in programDays; implementing Cloneable lets clone() call
     * Object.clone without throwing.
     */
    public static class Program implements Cloneable {
        public Program() {

        }

        /**
         * Object.clone makes a shallow copy, so the clone shares the same lists, images, category,
         * ambassador and user stats; changing those through either instance shows in both.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String name;
        @SerializedName("is_visible")
        public boolean isVisible;
        @SerializedName("description")
        public String descriptoin;
        @SerializedName("category")
        public Category category;
        @SerializedName("level")
        public BasicEntity level;
        @SerializedName("duration")
        public Integer duration;
        @SerializedName("image")
        public Image image;
        @SerializedName("thumbnail")
        public Image thumbnail;
        @SerializedName("gears")
        public List<Gear> gearList;
        @SerializedName("plan")
        public List<ProgramDay> programDays;
        @SerializedName("ambassador")
        public Ambassedor ambassador;

        @SerializedName("user_stats")
        public UserStat userStat;
        @SerializedName("share_link")
        public String shareLink;
    }

    /**
     * Live group holding its list of live sessions, plus a target session id and an exclusivity
     * flag taken from the payload.
     */
    public static class LiveGroup {
        public LiveGroup() {

        }

        @SerializedName("id")
        public Integer id;
        @SerializedName("target_livesession_id")
        public Integer target_livesession_id;
        @SerializedName("name")
        public String name;
        @SerializedName("is_visible")
        public boolean isVisible;
        @SerializedName("description")
        public String description;
        @SerializedName("is_exclusive")
        public boolean is_exclusive;
        @SerializedName("image")
        public Image image;
        @SerializedName("thumbnail")
        public Image thumbnail;
        @SerializedName("duration")
        public Integer duration;
        @SerializedName("category")
        public Category category;
        @SerializedName("level")
        public BasicEntity level;
        @SerializedName("gears")
        public List<Gear> gearList;
        @SerializedName("livesessions")
        public List<LiveSession> livesessions;
        @SerializedName("ambassador")
        public Ambassedor ambassador;

        @SerializedName("user_stats")
        public UserStat userStat;
        @SerializedName("share_link")
        public String shareLink;
    }

    public static class LiveClass {
        public LiveClass() {

        }

        @SerializedName("id")
        public Integer id;
        /**
         * The JSON "name" key lands in title.
         */
        @SerializedName("name")
        public String title;
        @SerializedName("start_date")
        public String startTime;
        @SerializedName("end_date")
        public String endTime;
        @SerializedName("image")
        public Image image;
        @SerializedName("description")
        public String description;
        /**
         * The "link" value is read as an Image object, not a string; getState only tests it for
         * null.
         */
        @SerializedName("link")
        public Image liveVideo;
        @SerializedName("playback")
        public Image playBackVideo;
        @SerializedName("flive")
        public boolean flive;
        @SerializedName("is_visible")
        public boolean isVisible;
        @SerializedName("duration")
        public Integer duration;
        @SerializedName("category")
        public Category category;
        @SerializedName("level")
        public BasicEntity level;
        @SerializedName("gears")
        public List<Gear> gearList;
        @SerializedName("ambassador")
        public Ambassedor ambassador;

        @SerializedName("user_stats")
        public UserStat userStat;
        @SerializedName("share_link")
        public String shareLink;

        /**
         * Checks in a fixed priority: live link, then playback, then start time, so a class with
         * both link and playback counts as LIVE. Example: no link, no playback and minutesUntil
         * returning 15 gives NOT_STARTED; returning 0 or -20 gives FINISHED_NO_PLAYBACK.
         */
        public LiveState getState() {
            // Computed before the branches even when a link decides the result; a null value leads
            // to INVALID_TIME only if neither link nor playback is present.
            Integer secondsUntilStart = DateUtil.minutesUntil(startTime);
            if (liveVideo != null) {
                return LiveState.LIVE;
            } else if (playBackVideo != null) {
                return LiveState.PLAYBACK;
            } else if (secondsUntilStart == null) {
                return LiveState.INVALID_TIME;
            } else if (secondsUntilStart > 0) {
                return LiveState.NOT_STARTED;
            } else {
                return LiveState.FINISHED_NO_PLAYBACK;
            }
        }
    }

    public static class LiveSession {
        public LiveSession() {

        }

        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String title;
        @SerializedName("start_date")
        public String startTime;
        @SerializedName("end_date")
        public String endTime;
        @SerializedName("image")
        public Image image;
        @SerializedName("description")
        public String description;
        @SerializedName("live")
        public Live live;
        @SerializedName("playback")
        public Image playBackVideo;
        @SerializedName("is_visible")
        public boolean isVisible;
        @SerializedName("duration")
        public Integer duration;
        @SerializedName("calorie")
        public Integer calorie;
        @SerializedName("category")
        public Category category;
        @SerializedName("level")
        public BasicEntity level;
        @SerializedName("gears")
        public List<Gear> gearList;
        @SerializedName("ambassador")
        public Ambassedor ambassador;

        @SerializedName("user_stats")
        public UserStat userStat;
        @SerializedName("share_link")
        public String shareLink;

        /**
         * Same priority as LiveClass.getState, except the live check tests the Live object from
         * the "live" key rather than a link image.
         */
        public LiveState getState() {
            Integer secondsUntilStart = DateUtil.minutesUntil(startTime);
            if (live != null) {
                return LiveState.LIVE;
            } else if (playBackVideo != null) {
                return LiveState.PLAYBACK;
            } else if (secondsUntilStart == null) {
                return LiveState.INVALID_TIME;
            } else if (secondsUntilStart > 0) {
                return LiveState.NOT_STARTED;
            } else {
                return LiveState.FINISHED_NO_PLAYBACK;
            }
        }
    }
}
