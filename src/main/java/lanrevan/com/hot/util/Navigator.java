/*
 * Builds and starts Intents for the app's screens, plus external URL viewing and text sharing,
 * from a Context wrapped by Navigator.from. Most methods create an explicit Intent for one
 * Activity and attach plain extras such as "id" or keys from ExtraKeys. Model objects are
 * serialized to JSON strings with JsonHelper so the target can rebuild them. Screens that return a
 * result use startActivityForResult, either by casting the context to BaseActivity directly or
 * through launchIntent, which falls back to a plain start for other contexts. Only shareText
 * checks that a handler exists before starting.
 */
package lanrevan.com.hot.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import lanrevan.com.hot.AchievementsActivity;
import lanrevan.com.hot.AmbassadorActivity;
import lanrevan.com.hot.BaseActivity;
import lanrevan.com.hot.BookmarksActivity;
import lanrevan.com.hot.DoneLiveClassesActivity;
import lanrevan.com.hot.DoneLiveSessionsActivity;
import lanrevan.com.hot.DoneProgramsActivity;
import lanrevan.com.hot.DoneWorkoutsActivity;
import lanrevan.com.hot.ExclusiveActivity;
import lanrevan.com.hot.FilterActivity;
import lanrevan.com.hot.ListActivity;
import lanrevan.com.hot.LiveClassActivity;
import lanrevan.com.hot.LiveFullScreenVideoActivity;
import lanrevan.com.hot.LiveGroupActivity;
import lanrevan.com.hot.LiveSessionActivity;
import lanrevan.com.hot.MainActivity;
import lanrevan.com.hot.PlaybackFullScreenVideoActivity;
import lanrevan.com.hot.ProgramActivity;
import lanrevan.com.hot.SelectPicActivity;
import lanrevan.com.hot.WebPageActivity;
import lanrevan.com.hot.WorkoutActivity;
import lanrevan.com.hot.WorkoutFinishedActivity;
import lanrevan.com.hot.WorkoutFullScreenActivity;
import lanrevan.com.hot.WorkoutMovementsActivity;
import lanrevan.com.hot.model.Join;
import lanrevan.com.hot.model.Movement;
import lanrevan.com.hot.model.ProgramDayData;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.ui.screen.changeemail.ChangeEmailActivity;
import lanrevan.com.hot.ui.screen.changeheight.ChangeHeightActivity;
import lanrevan.com.hot.ui.screen.changephone.ChangePhoneNumberActivity;
import lanrevan.com.hot.ui.screen.changeweight.ChangeWeightActivity;
import lanrevan.com.hot.ui.screen.livesessionsummery.LiveSessionSummeryActivity;
import lanrevan.com.hot.ui.screen.onlinelivesession.OnlineLiveSessionActivity;
import lanrevan.com.hot.ui.screen.verifyphone.VerifyPhoneNumberActivity;
import lanrevan.com.hot.ui.screen.walkthrough.WalkThroughActivity;
import lanrevan.com.hot.ui.screen.walkthrough.Build;

/**
 * Centralized class for handling {@link Intent}s.
 */
public class Navigator {
    /**
     * Used to build every Intent, to reach the PackageManager and to start activities. Methods
     * that cast it to BaseActivity need an Activity of that type, otherwise a ClassCastException
     * is thrown.
     */
    private Context context;

    private Navigator(Context context) {
        this.context = context;
    }

    /**
     * resolveActivity returns null when no installed app can handle the intent. In that case an
     * error toast is shown and false is returned so the caller skips startActivity, which would
     * otherwise throw ActivityNotFoundException.
     */
    private boolean isResolvable(Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastHelper.showErrorToast(StringProvider.getIntentUnresolvable());
            return false;
        }

        return true;
    }

    /**
     * Creates a new Navigator on each call; nothing is cached, so the context is held only as long
     * as the caller keeps the instance.
     */
    public static Navigator from(Context context) {
        return new Navigator(context);
    }

    /**
     * The requestCode only takes effect when the context is a BaseActivity. For example,
     * openBookmarks(5) from a non-activity context starts BookmarksActivity with no result
     * delivered and ignores the 5.
     */
    private void launchIntent(Intent intent, int requestCode) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * The Build object is put as an extra directly rather than converted to JSON like the model
     * objects elsewhere in this class.
     */
    public void openWalkThrough(Build data) {
        Intent intent = new Intent(context, WalkThroughActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    public void openUrl(String url) {
        openUrl(url, false);
    }

    /**
     * A null url shows an error toast and starts nothing. With isInApp true the url opens in
     * WebPageActivity under the "url" extra; otherwise ACTION_VIEW lets the system choose a
     * handler.
     */
    public void openUrl(String url, boolean isInApp) {
        if (url == null) {
            ToastHelper.showErrorToast(StringProvider.getInvalidUrlString());
        } else {
            if (isInApp) {
                Intent intent = new Intent(context, WebPageActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            } else {
                // Uri.parse does not validate the string, so any non-null text reaches the
                // ACTION_VIEW intent as is.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
            }
        }
    }

    public void openChangeWeight() {
        Intent intent = new Intent(context, ChangeWeightActivity.class);
        context.startActivity(intent);
    }

    /**
     * Because id is a boxed Integer, Java picks the Serializable overload of putExtra, so a null
     * id is stored rather than unboxed.
     */
    public void openWorkout(Integer id) {
        Intent intent = new Intent(context, WorkoutActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public void openWorkoutWithData(Integer id, ProgramDayData data) {
        Intent intent = new Intent(context, WorkoutActivity.class);
        intent.putExtra("id", id);
        // The program day travels as a JSON string under ExtraKeys.programDay next to the id, for
        // the target to parse back.
        intent.putExtra(ExtraKeys.programDay, JsonHelper.getInstance().toJson(data));
        context.startActivity(intent);
    }

    public void openWorkoutFinished(TopPickItem.Workout data, ProgramDayData programDay) {
        Intent intent = new Intent(context, WorkoutFinishedActivity.class);
        intent.putExtra(ExtraKeys.programDay, JsonHelper.getInstance().toJson(programDay));
        intent.putExtra("data", JsonHelper.getInstance().toJson(data));
        context.startActivity(intent);
    }

    /**
     * The movement list becomes a JSON array under "extra_data", and index is passed as an int.
     * The context must be a BaseActivity because the result is requested through a direct cast.
     */
    public void openWorkoutFullScreen(List<Movement> extraData, TopPickItem.Workout data, ProgramDayData programDay, int index, int requestCode) {
        Intent intent = new Intent(context, WorkoutFullScreenActivity.class);
        intent.putExtra(ExtraKeys.programDay, JsonHelper.getInstance().toJson(programDay));
        intent.putExtra("index", index);
        intent.putExtra("extra_data", JsonHelper.getInstance().toJson(extraData));
        intent.putExtra("data", JsonHelper.getInstance().toJson(data));
        ((BaseActivity) context).startActivityForResult(intent, requestCode);
    }

    public void openWorkoutMovements(TopPickItem.Workout data, ProgramDayData programDay) {
        Intent intent = new Intent(context, WorkoutMovementsActivity.class);
        intent.putExtra(ExtraKeys.programDay, JsonHelper.getInstance().toJson(programDay));
        intent.putExtra("data", JsonHelper.getInstance().toJson(data));
        context.startActivity(intent);
    }

    /**
     * finishAffinity is called first so that the current activity and those below it with the same
     * affinity are finished. MainActivity is then started as the remaining screen. This needs the
     * context to be a BaseActivity.
     */
    public void openHomeClearingStack() {
        Intent intent = new Intent(context, MainActivity.class);
        ((BaseActivity) context).finishAffinity();
        context.startActivity(intent);
    }

    /**
     * ACTION_SEND with type text/plain lets the user pick any app that accepts plain text; the
     * resolvability check stops a crash when none exists.
     */
    public void shareText(String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        if (isResolvable(sendIntent)) {
            context.startActivity(sendIntent);
        }
    }

    public void openAchievements() {
        Intent intent = new Intent(context, AchievementsActivity.class);
        context.startActivity(intent);
    }

    public void openAmbassador(Integer id) {
        Intent intent = new Intent(context, AmbassadorActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * This screen and the Done* screens go through launchIntent, so they can be opened from any
     * Context, with a result only when it is a BaseActivity.
     */
    public void openBookmarks(int requestCode) {
        Intent intent = new Intent(context, BookmarksActivity.class);
        launchIntent(intent, requestCode);
    }

    public void openChangeEmail() {
        Intent intent = new Intent(context, ChangeEmailActivity.class);
        context.startActivity(intent);
    }

    public void openChangePhone() {
        Intent intent = new Intent(context, ChangePhoneNumberActivity.class);
        context.startActivity(intent);
    }

    public void openDonePrograms(int requestCode) {
        Intent intent = new Intent(context, DoneProgramsActivity.class);
        launchIntent(intent, requestCode);
    }

    public void openDoneWorkouts(int requestCode) {
        Intent intent = new Intent(context, DoneWorkoutsActivity.class);
        launchIntent(intent, requestCode);
    }

    public void openDoneLiveClasses(int requestCode) {
        Intent intent = new Intent(context, DoneLiveClassesActivity.class);
        launchIntent(intent, requestCode);
    }

    public void openDoneLiveSessions(int requestCode) {
        Intent intent = new Intent(context, DoneLiveSessionsActivity.class);
        launchIntent(intent, requestCode);
    }

    public void openExclusive(String type) {
        Intent intent = new Intent(context, ExclusiveActivity.class);
        intent.putExtra(ExtraKeys.type, type);
        context.startActivity(intent);
    }

    /**
     * The four arguments are forwarded as boolean and string extras. As with
     * openWorkoutFullScreen, the context must be a BaseActivity.
     */
    public void openFilter(int requestCode, boolean isIncludeCalendar, boolean isIncludeGears, boolean isOtherFilter, String className) {
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra(ExtraKeys.includeCalendar, isIncludeCalendar);
        intent.putExtra(ExtraKeys.includeGears, isIncludeGears);
        intent.putExtra(ExtraKeys.otherFilter, isOtherFilter);
        intent.putExtra(ExtraKeys.className, className);
        ((BaseActivity) context).startActivityForResult(intent, requestCode);
    }

    public void openChangeHeight() {
        Intent intent = new Intent(context, ChangeHeightActivity.class);
        context.startActivity(intent);
    }

    /**
     * The method argument is stored under ExtraKeys.mode, not "method", and typeOfTitle under
     * ExtraKeys.title.
     */
    public void openList(String method, String typeOfTitle) {
        Intent intent = new Intent(context, ListActivity.class);
        intent.putExtra(ExtraKeys.mode, method);
        intent.putExtra(ExtraKeys.title, typeOfTitle);
        context.startActivity(intent);
    }

    public void openLiveClass(Integer id) {
        Intent intent = new Intent(context, LiveClassActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * The "method" extra names the payload type, so the receiver knows which model to parse from
     * the "data" JSON.
     */
    public void openLiveFullScreen(TopPickItem.LiveClass liveClass) {
        Intent intent = new Intent(context, LiveFullScreenVideoActivity.class);
        intent.putExtra("data", JsonHelper.getInstance().toJson(liveClass));
        intent.putExtra("method", ContentTypes.liveClass);
        context.startActivity(intent);
    }

    public void openLiveGroup(Integer id) {
        Intent intent = new Intent(context, LiveGroupActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public void openLiveSession(Integer id) {
        Intent intent = new Intent(context, LiveSessionActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public void openLiveSessionSummary(String data) {
        Intent intent = new Intent(context, LiveSessionSummeryActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    public void openMainTab(int tabIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(ExtraKeys.tabIndex, tabIndex);
        context.startActivity(intent);
    }

    /**
     * section is stored under ExtraKeys.type and position under ExtraKeys.category. Being a boxed
     * Integer, position may be null.
     */
    public void openMain(int tabIndex, int section, Integer position) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(ExtraKeys.tabIndex, tabIndex);
        intent.putExtra(ExtraKeys.type, section);
        intent.putExtra(ExtraKeys.category, position);
        context.startActivity(intent);
    }

    /**
     * Both the session and the join info are serialized to JSON, under "data" and "extra_data"
     * respectively.
     */
    public void openOnlineLiveSession(TopPickItem.LiveSession data, Join.Info extraData) {
        Intent intent = new Intent(context, OnlineLiveSessionActivity.class);
        intent.putExtra("data", JsonHelper.getInstance().toJson(data));
        intent.putExtra("extra_data", JsonHelper.getInstance().toJson(extraData));
        context.startActivity(intent);
    }

    /**
     * Both playback methods target the same Activity and differ only in the "data" payload and the
     * ContentTypes value in "method".
     */
    public void openPlaybackClass(TopPickItem.LiveClass liveClass) {
        Intent intent = new Intent(context, PlaybackFullScreenVideoActivity.class);
        intent.putExtra("data", JsonHelper.getInstance().toJson(liveClass));
        intent.putExtra("method", ContentTypes.liveClass);
        context.startActivity(intent);
    }

    public void openPlaybackSession(TopPickItem.LiveSession liveSession) {
        Intent intent = new Intent(context, PlaybackFullScreenVideoActivity.class);
        intent.putExtra("data", JsonHelper.getInstance().toJson(liveSession));
        intent.putExtra("method", ContentTypes.liveSession);
        context.startActivity(intent);
    }

    public void openProgram(Integer id) {
        Intent intent = new Intent(context, ProgramActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * code is passed only as the ExtraKeys.code extra; this screen is started with startActivity,
     * not for a result.
     */
    public void openSelectPic(String method, int code) {
        Intent intent = new Intent(context, SelectPicActivity.class);
        intent.putExtra("method", method);
        intent.putExtra(ExtraKeys.code, code);
        context.startActivity(intent);
    }

    /**
     * data is passed as an already built string, and the result comes back to the BaseActivity
     * under requestCode.
     */
    public void openVerifyPhone(int requestCode, String data) {
        Intent intent = new Intent(context, VerifyPhoneNumberActivity.class);
        intent.putExtra("data", data);
        ((BaseActivity) context).startActivityForResult(intent, requestCode);
    }
}
