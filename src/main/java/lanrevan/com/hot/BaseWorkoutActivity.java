/*
 * Base for workout screens. setUpScreen reads the workout and an optional program day from the
 * intent as JSON and records the start time; subclasses then hand a movement list and player to
 * runTrainingSession or runTrainingWithController. Both methods wrap the caller's listener so
 * that, when the list runs out, the caller is told first, the activity is marked completed, the
 * finished screen opens and completion analytics are sent. Leaving with back sends an end event
 * with the time since setUpScreen.
 */
package lanrevan.com.hot;

import java.util.HashMap;
import java.util.List;

import lanrevan.com.hot.adapter.MovementListAdapter;
import lanrevan.com.hot.model.Movement;
import lanrevan.com.hot.model.ProgramDayData;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.ExtraKeys;
import lanrevan.com.hot.util.JsonHelper;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.widget.MovementListView;
import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.widget.VideoController;
import lanrevan.com.hot.widget.VideoPlayerView;

public class BaseWorkoutActivity extends BaseActivity {

    /**
     * Parsed from the "data" extra in setUpScreen; null before then, which onBackPressed checks.
     */
    protected TopPickItem.Workout workout;
    /**
     * Null when the intent has no program-day extra, in which case program completion events are
     * skipped.
     */
    protected ProgramDayData programDay;

    VideoPlayerView workoutPlayer;
    /**
     * Set true when either training method's list empties; never reset in this class.
     */
    protected boolean completed;
    /**
     * Wall-clock milliseconds taken in setUpScreen, the base for watched time on back press.
     */
    long startTime;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnalyticsTracker analytics = AnalyticsTracker.getInstance();

        // Watched time counts from setUpScreen. The event is sent on every back press once the
        // workout is set up.
        if (workout == null) return;
        // Example: setUpScreen at 1,000,000 ms and back press at 1,600,000 ms give 600,000 ms
        // watched.
        long totalWatchedTime = System.currentTimeMillis() - startTime;
        HashMap<String, String> properties = AnalyticsTracker.workoutProperties(workout);
        AnalyticsTracker.withWatchedTime(properties, totalWatchedTime);
        analytics.trackEvent("Workout : END", null, properties);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (workoutPlayer != null) {
            // The player is paused whenever the activity pauses, so video does not keep playing
            // while the screen is hidden.
            workoutPlayer.setPaused(true);
        }
    }

    @Override
    public void setUpScreen() {
        startTime = System.currentTimeMillis();
        String workoutJson = getIntent().getStringExtra("data");
        String programDayJson = getIntent().getStringExtra(ExtraKeys.programDay);
        // Parsed only when the extra exists; otherwise programDay stays null.
        programDay = programDayJson == null ? null : JsonHelper.getInstance().fromJson(getIntent().getStringExtra(ExtraKeys.programDay), ProgramDayData.class);
        workout = JsonHelper.getInstance().fromJson(workoutJson, TopPickItem.Workout.class);
        // A new player is created here but not added to any layout by this method; subclasses
        // place it.
        workoutPlayer = new VideoPlayerView(context);
    }

    /**
     * For duration-based lists shown with time labels. The startTime parameter hides the field, so
     * watched time in these events is measured from the caller's value, not from setUpScreen.
     */
    protected void runTrainingSession(final long startTime, MovementListView movementList, List<Movement> transformedMovements,
                                      final VideoPlayerView workoutPlayer, TextLabelView timeText,
                                      TextLabelView remainingTimeText, TextLabelView totalTimeText,
                                      final MovementListAdapter.MovementListener listener) {
        movementList.bindDurationMovements(transformedMovements, workoutPlayer, timeText, remainingTimeText, totalTimeText,
                new MovementListAdapter.MovementListener() {
                    @Override
                    public void onEmpty() {
                        // The caller is told about the end before navigation and analytics run.
                        if (listener != null) listener.onEmpty();

                        completed = true;
                        Navigator navigator = Navigator.from(context);
                        // Opens the finished screen with the workout and the program day, which
                        // may be null.
                        navigator.openWorkoutFinished(workout, programDay);

                        AnalyticsTracker analytics = AnalyticsTracker.getInstance();
                        long totalWatchedTime = System.currentTimeMillis() - startTime;
                        HashMap<String, String> properties = AnalyticsTracker.workoutProperties(workout);
                        AnalyticsTracker.withWatchedTime(properties, totalWatchedTime);
                        analytics.trackEvent("DoneTrain", "Workout", properties);

                        // Sent only for program days, with a null category here and "Program" in
                        // runTrainingWithController.
                        if (programDay != null) {
                            AnalyticsTracker.getInstance().trackEvent("Workout : COMPLETE",
                                    null, AnalyticsTracker.dayProperties(programDay));
                        }
                    }

                    @Override
                    public void onMovementSelected(Movement movement) {
                        if (listener != null) listener.onMovementSelected(movement);
                    }
                });
    }

    /**
     * Same end-of-list flow as runTrainingSession, but the list is bound for full-screen playback
     * driven by a VideoController instead of time labels.
     */
    protected void runTrainingWithController(final long startTime, MovementListView movementList, List<Movement> transformedMovements,
                                             final VideoPlayerView workoutPlayer, final VideoController controlsView,
                                             final MovementListAdapter.MovementListener listener) {
        movementList.bindFullScreenMovements(transformedMovements, workoutPlayer, controlsView, new MovementListAdapter.MovementListener() {
            @Override
            public void onEmpty() {
                if (listener != null) listener.onEmpty();

                completed = true;
                Navigator navigator = Navigator.from(context);
                navigator.openWorkoutFinished(workout, programDay);

                AnalyticsTracker analytics = AnalyticsTracker.getInstance();
                long totalWatchedTime = System.currentTimeMillis() - startTime;
                HashMap<String, String> properties = AnalyticsTracker.workoutProperties(workout);
                AnalyticsTracker.withWatchedTime(properties, totalWatchedTime);
                analytics.trackEvent("DoneTrain", "Workout", properties);

                if (programDay != null) {
                    AnalyticsTracker.getInstance().trackEvent("Workout : COMPLETE", "Program",
                            AnalyticsTracker.dayProperties(programDay));
                }
            }

            @Override
            public void onMovementSelected(Movement movement) {
                if (listener != null) listener.onMovementSelected(movement);
            }
        });
    }
}
