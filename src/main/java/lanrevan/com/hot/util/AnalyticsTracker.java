/*
 * Sends app analytics to Mixpanel and turns on Countly crash reporting, keeping every piece of
 * state in static fields. init creates the Handler and the Mixpanel client, registers activity
 * lifecycle callbacks and opens the first session. The identity and session methods then use those
 * fields. The *Properties helpers turn model objects into string maps, which callers pass to
 * trackEvent. trackEvent prefixes the event name with the page, drops empty values and sends the
 * map to Mixpanel. The identity methods read the stored auth token JSON to choose the id they
 * identify with.
 */
package lanrevan.com.hot.util;

import static lanrevan.com.hot.util.MapBuilder.toMap;
import static lanrevan.com.hot.util.MapBuilder.KeyValue.of;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.opentok.android.OpentokError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;

import lanrevan.com.hot.model.BasicEntity;
import lanrevan.com.hot.model.Gear;
import lanrevan.com.hot.model.ProgramDayData;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.model.request.FilterRequest;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.AuthResponse;

/**
 * All state is static. init must run first: the client and handler stay null until then, and most
 * methods here use them.
 */
public class AnalyticsTracker {

    /**
     * Created lazily by getInstance. trackEvent is an instance method, so the static session
     * methods go through it.
     */
    private static AnalyticsTracker instance;
    /**
     * Set only at the end of init, so a second init call returns before it can create a second
     * Handler or register the callbacks twice.
     */
    private static boolean initialized;

    private static com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel;
    private static Handler handler;
    /**
     * True from a SessionStart event until the next SessionEnd event. startSession checks it, so
     * repeated resumes send only one start.
     */
    private static boolean sessionActive = false;

    private AnalyticsTracker() {
    }

    /**
     * reset drops the client's current identity. syncUserIdentity then re-identifies with the
     * stored user id or the client's new distinct id, and flush sends what is queued.
     */
    public static void refreshIdentity()
    {
        mixpanel.reset();
        syncUserIdentity();
        mixpanel.flush();
    }

    /**
     * Unlike refreshIdentity, this identifies with the caller's id and does not look at the stored
     * token.
     */
    public static void identify(String id)
    {
        mixpanel.reset();
        mixpanel.identify(id);
        mixpanel.flush();
    }

    /**
     * Asks the backend to set the alias. On success it marks the stored user as aliased. An error
     * is ignored, so the stored flag simply stays as it was.
     */
    public static void syncProfile(final Context context) {


        ApiClient apiClient = ApiClient.getInstance();

        RequestOptions options = RequestOptions.create(context);
        apiClient.setAlias(options, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object cancelResponse) {

                // This key holds the AuthResponse as JSON. When it is null or empty there is no
                // signed-in user, and nothing is rewritten.
                String tokenObj = AppPreferences.getInstance().getString("token_db_key");

                if (tokenObj != null && !tokenObj.isEmpty()) {
                    AuthResponse response = JsonHelper.getInstance().fromJson(tokenObj, AuthResponse.class);

                    if (response.user != null) {
                        response.user.isAlias = true;
                        // The whole response is serialised again and written back under the same
                        // key, so the isAlias flag is kept for later reads of the token.
                        String tok2 = new com.google.gson.Gson().toJson(response);

                        AppPreferences.getInstance().putString("token_db_key", tok2);
                    }
                }

                Log.d("AnalyticsTracker", "yes");
            }

            @Override
            public void onError(ApiClient.ApiError error) {

            }
        });

    }


    public static void trackDownloadDate(Context c) {
        Log.d("AnalyticsTracker", Utils.getInstallDate(c));

        // setOnce keeps the first value written to the profile, so later launches do not overwrite
        // the install date.
        mixpanel.getPeople().setOnce("download date",Utils.getInstallDate(c));
        mixpanel.flush();
    }

    /**
     * Builds a comma-separated list by appending "name," for each item and then cutting the
     * trailing comma. For example, Mat and Band give "Mat,Band," and then "Mat,Band". An empty
     * list gives "" through the else branch.
     */
    private static String joinGearNames(List<Gear> gearList) {

        String join = "";

        for (Gear gear : gearList) {
            join += gear.name + ",";

        }


        if (join.length() > 1)
            join = join.substring(0, join.length() - 1);
        else
            return "";

        return join;
    }

    /**
     * Collects the names and serialises them as a JSON array, for example ["Beginner","Advanced"],
     * rather than a comma list.
     */
    private static String joinEntityNames(List<BasicEntity> gearList, boolean json) {

        List<String> gearNames = new LinkedList<>();
        for (BasicEntity gear : gearList) {
            gearNames.add(gear.name);
        }
        return JsonHelper.getInstance().toJson(gearNames);
    }

    /**
     * Called from onActivityResumed in the lifecycle callbacks registered by init.
     */
    static void resumeSession() {
        startSession();
    }

    /**
     * Runs from the runnable that onActivityPaused posts with a 100 ms delay.
     */
    static void pauseSession() {
        endSession();
    }

    /**
     * Requires init. Hands appId and the current distinct id to the client, then syncs the
     * profile alias.
     */
    public static void onAppLaunch(Context c, String appId) {
        // Links appId to the distinct id currently in use, then syncs the alias with the backend.
        Log.d("AnalyticsTracker", appId);

        String id = AnalyticsTracker.getDistinctId();
        mixpanel.alias(appId, id);
        AnalyticsTracker.syncProfile(c);
    }

    private static void endSession() {
        // The flag is cleared first, so the next resume opens a new session.
        sessionActive = false;
        getInstance().trackEvent("SessionEnd", null, null);
    }

    private static void startSession() {
        // Clearing every pending message on the handler cancels a delayed pauseSession posted by
        // onActivityPaused. Going from one activity to the next therefore sends no end/start pair.
        handler.removeCallbacksAndMessages(null);
        if (sessionActive)
            return;

        sessionActive = true;
        getInstance().trackEvent("SessionStart", null, null);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so {"name":"Yoga","level":null} becomes
     * {"name":"Yoga"}.
     */
    private HashMap<String, String> withoutEmptyValues(HashMap<String, String> map) {

        HashMap<String, String> nonEmpty = new HashMap<String, String>();

        for (String key : map.keySet()) {
            String val = map.get(key);
            if (!TextUtils.isEmpty(val))
                nonEmpty.put(key, val);
        }

        return nonEmpty;
    }

    /**
     * The error code is the numeric code of the OpenTok error code enum, written as a string.
     */
    public static HashMap<String, String> errorProperties(OpentokError error) {
        return toMap(
                of("error_domain", error.getErrorDomain().name()),
                of("error_code", String.valueOf(error.getErrorCode().getErrorCode())),
                of("error_message", error.getMessage())
        );
    }

    /**
     * Takes the program's properties and adds the day title under "day".
     */
    public static HashMap<String, String> dayProperties(ProgramDayData day) {
        HashMap<String, String> map = programProperties(day.program);
        map.put("day", day.title);
        return map;
    }


    /**
     * stat is read without a null check, so the ambassador must carry one. A missing userStat
     * gives bookmark "false".
     */
    public static HashMap<String, String> ambassadorProperties(TopPickItem.Ambassedor ambassedor) {

        return toMap(
                of("id", ambassedor.id + ""),
                of("name", ambassedor.name),
                of("level", ambassedor.level == null ? null : ambassedor.level.name),
                of("bookmark", (ambassedor.userStat != null && ambassedor.userStat.bookmark) + ""),
                of("lives", ambassedor.stat.liveClasses + ""),
                of("programs", ambassedor.stat.programs + ""),
                of("workouts", ambassedor.stat.workouts + "")
        );
    }


    public static HashMap<String, String> bannerProperties(TopPickItem.Banner banner) {

        return toMap(
                of("title", banner.title),
                of("action", banner.button.action)
        );
    }

    /**
     * Null level, category, ambassador or duration become null values, and trackEvent later drops
     * them.
     */
    public static HashMap<String, String> liveClassProperties(TopPickItem.LiveClass liveClass) {
        Log.d("EventLogger>>>", "createMap: " + liveClass.gearList);
        return toMap(
                of("id", liveClass.id + ""),
                of("name", liveClass.title),
                of("level", liveClass.level == null ? null : liveClass.level.name),
                of("category", liveClass.category == null ? null : liveClass.category.name),
                of("equipments", joinGearNames(liveClass.gearList)),
                of("ambassador", liveClass.ambassador == null ? null : liveClass.ambassador.name),
                of("duration", liveClass.duration != null ? liveClass.duration + "" : null),
                of("bookmark", (liveClass.userStat != null && liveClass.userStat.bookmark) + "")
        );
    }

    /**
     * Uses the same keys as liveClassProperties, but the group's name field fills "name" instead
     * of a title.
     */
    public static HashMap<String, String> liveGroupProperties(TopPickItem.LiveGroup liveGroup) {

        Log.d("EventLogger>>>", "createMap: " + liveGroup.gearList);
        return toMap(
                of("id", liveGroup.id + ""),
                of("name", liveGroup.name),
                of("level", liveGroup.level == null ? null : liveGroup.level.name),
                of("category", liveGroup.category == null ? null : liveGroup.category.name),
                of("equipments", joinGearNames(liveGroup.gearList)),
                of("ambassador", liveGroup.ambassador == null ? null : liveGroup.ambassador.name),
                of("duration", liveGroup.duration != null ? liveGroup.duration + "" : null),
                of("bookmark", (liveGroup.userStat != null && liveGroup.userStat.bookmark) + "")
        );
    }


    /**
     * Uses the same key set as liveClassProperties, built from the session's title.
     */
    public static HashMap<String, String> liveSessionProperties(TopPickItem.LiveSession liveSession) {

        Log.d("EventLogger>>>", "createMap: " + liveSession.gearList);
        return toMap(
                of("id", liveSession.id + ""),
                of("name", liveSession.title),
                of("level", liveSession.level == null ? null : liveSession.level.name),
                of("category", liveSession.category == null ? null : liveSession.category.name),
                of("equipments", joinGearNames(liveSession.gearList)),
                of("ambassador", liveSession.ambassador == null ? null : liveSession.ambassador.name),
                of("duration", liveSession.duration != null ? liveSession.duration + "" : null),
                of("bookmark", (liveSession.userStat != null && liveSession.userStat.bookmark) + "")
        );
    }


    /**
     * The program's duration is reported as "days". Without userStat, "done" is null and is
     * dropped later, while "bookmark" is "false".
     */
    public static HashMap<String, String> programProperties(TopPickItem.Program program) {

        return toMap(
                of("id", program.id + ""),
                of("name", program.name),
                of("ambassador", program.ambassador == null ? null : program.ambassador.name),
                of("level", program.level == null ? null : program.level.name),
                of("category", program.category == null ? null : program.category.name),
                of("equipments", joinGearNames(program.gearList)),
                of("days", program.duration + ""),
                of("done", program.userStat != null ? program.userStat.done + "" : null),
                of("bookmark", (program.userStat != null && program.userStat.bookmark) + "")
        );
    }

    /**
     * Unlike programProperties, a missing userStat gives done "false" rather than null.
     */
    public static HashMap<String, String> workoutProperties(TopPickItem.Workout workout) {

        return toMap(
                of("id", workout.id + ""),
                of("name", workout.name),
                of("duration", workout.duration + ""),
                of("ambassador", workout.ambassador == null ? null : workout.ambassador.name),
                of("equipments", joinGearNames(workout.gearList)),
                of("level", workout.level == null ? null : workout.level.name),
                of("category", workout.category == null ? null : workout.category.name),
                of("bookmark", (workout.userStat != null && workout.userStat.bookmark) + ""),
                of("done", (workout.userStat != null && workout.userStat.done) + "")
        );
    }



    /**
     * A missing category is sent as "-". The level, ambassador and equipments keys appear only
     * when originalFilter exists, each as a JSON array or "-" when empty. "Group/Solo" and
     * "Calendar" are added only when set.
     */
    public static HashMap<String, String> filterProperties(FilterRequest filterRequest, String type) {

        HashMap<String, String> map = toMap(
                of("type", type));

        if (filterRequest.categoryObject != null)
            map.put("category", filterRequest.categoryObject.name);
        else
            map.put("category", "-");

        if (filterRequest.originalFilter != null) {
            if (filterRequest.originalFilter.difficulties != null && filterRequest.originalFilter.difficulties.size() > 0)
                map.put("level", joinEntityNames(filterRequest.originalFilter.difficulties,true));
            else
                map.put("level", "-");

            if (filterRequest.originalFilter.ambassadors != null && filterRequest.originalFilter.ambassadors.size() > 0)
                map.put("ambassador", joinEntityNames(filterRequest.originalFilter.ambassadors,true));
            else
                map.put("ambassador", "-");

            if (filterRequest.originalFilter.equipments != null && filterRequest.originalFilter.equipments.size() > 0)
                map.put("equipments", joinEntityNames(filterRequest.originalFilter.equipments,true));
            else
                map.put("equipments", "-");

        }

        // bookmarked is a Boolean, and null counts as false, giving "false".
        map.put("onlyBookmark", (filterRequest.bookmarked != null && filterRequest.bookmarked) + "");

        if (!TextUtils.isEmpty(filterRequest.group))
            map.put("Group/Solo", filterRequest.group);

        if (filterRequest.date != null)
            map.put("Calendar", filterRequest.date);

        return map;
    }

    /**
     * A null progress is written as the text "null".
     */
    public static HashMap<String, String> workoutProgressProperties(TopPickItem.Workout workout, Integer progress) {

        HashMap<String, String> properties = workoutProperties(workout);
        properties.put("progress", progress + "");
        return properties;
    }


    /**
     * Uses a 12-hour clock with an AM/PM marker, in the default locale and time zone.
     */
    public static String currentTimestamp() {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
        Date now = new Date();
        return sdf.format(now);
    }

    public static String getDistinctId() {
        String id = mixpanel.getDistinctId();
        Log.d("AnalyticsTracker", id);
        return  id;
    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }

        return instance;
    }

    /**
     * Chooses the stored user's id when the token JSON holds a user. Otherwise it keeps the
     * client's current distinct id. It then identifies both events and the people profile with
     * that id.
     */
    public static void syncUserIdentity() {

        String newId = null;
        String tokenObj = AppPreferences.getInstance().getString("token_db_key");

        if (tokenObj != null && !tokenObj.isEmpty()) {
            AuthResponse response = JsonHelper.getInstance().fromJson(tokenObj, AuthResponse.class);

            if (response.user != null)
                newId = response.user.id + "";
            else
            {
                newId=getDistinctId();
            }
        } else
        {
            newId=getDistinctId();
        }

         mixpanel.identify(newId);

            mixpanel.getPeople().identify(newId);

        mixpanel.flush();

    }

    /**
     * Queues each entry as a people property, then re-identifies and flushes. The two log lines
     * show the distinct id before and after syncUserIdentity.
     */
    public static void updateUserProperties(Map<String,Object> baseProperties)
    {
        Log.d("AnalyticsTracker", "1 "+ mixpanel.getDistinctId());
        for (Map.Entry<String, Object> entry: baseProperties.entrySet())
        {
            mixpanel.getPeople().set(entry.getKey(), entry.getValue());
        }

        syncUserIdentity();

        Log.d("AnalyticsTracker", "2 "+ mixpanel.getDistinctId());
        mixpanel.flush();
    }


    /**
     * Changes the given map in place and returns it. The value is a UTC timestamp in the
     * "yyyy-MM-dd HH:mm:ss" form.
     */
    public static HashMap<String, String> withNow(HashMap<String, String> map) {

        map.put("now", DateUtil.nowUtcDateTime());

        return map;
    }

    /**
     * Turns milliseconds into whole seconds before formatting: 125500 ms becomes 125 s. Any
     * exception leaves the map without "watchedTime".
     */
    public static HashMap<String, String> withWatchedTime(HashMap<String, String> map, long watchedDuration) {

        try {
            map.put("watchedTime", Utils.formatTime((int) (watchedDuration / 1000)));
        } catch (Exception ex) {

        }

        return map;
    }

    public static void init(final Application a) {

        if (initialized)
            return;

        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one, such as the main thread.
        handler = new Handler();

        Countly.sharedInstance()
                .init(new CountlyConfig(a, ConfigProvider.getCountlyAppKey(), ConfigProvider.getCountlyServerAddress()).enableCrashReporting());


        mixpanel = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(a, ConfigProvider.getMixPanelNewToken());
        mixpanel.setServerURL(ConfigProvider.getMixPanelServerUrl());

        a.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumeSession();
                Utils.logDebug("session-track", "resume");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Utils.logDebug("session-track", "pause");
                // Delayed so that a resume right after cancels the session end
                handler.postDelayed(() -> pauseSession(), 100);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Opens a session straight away. Because sessionActive is then true, the first
        // onActivityResumed does not send a second SessionStart.
        startSession();
        initialized = true;
    }

    /**
     * A page of "Workout" turns event "Play" into "Workout : Play". Any exception is swallowed, so
     * tracking never throws into the caller.
     */
    public void trackEvent(String event, String page, HashMap<String, String> properties) {

        try {
            event = (page == null ? "" : page + " : ") + event;

            if (properties == null) {
                properties = new HashMap<>();
            }

            // appPage is written into the caller's own map, and only when that map already has
            // entries, so events without properties carry no page key.
            if (!properties.isEmpty() && page != null) {
                properties.put("appPage", page);
            }

            mixpanel.trackMap(event, new HashMap<>(withoutEmptyValues(properties)));

            Utils.logDebug("ss-log", "event  ->  " + event + (properties == null ? "no map" : JsonHelper.getInstance().toJson(properties)));

        } catch (Exception ex) {
            // Do nothing
        }
    }

    /**
     * Only writes a debug log; nothing is sent to Mixpanel.
     */
    public void trackView(String activityTitle) {
        Utils.logDebug("ss-log", "view  ->  " + activityTitle);
    }
}
