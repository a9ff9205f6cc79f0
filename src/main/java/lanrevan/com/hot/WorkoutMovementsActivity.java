/*
 * Shows a workout's movement playlist under a video player: it fetches the movements from the API,
 * builds a collapsing layout with the player, a duration stats row and a titled list, and starts
 * the training session once the list is non-empty. Selecting a movement rewrites the stats row as
 * a duration or a repetition count. The full-screen button opens the full-screen player with
 * request code 34 and the current index, and the index it returns is put back into the playlist.
 * Back logs an end-of-training analytics event with progress and watched time.
 */
package lanrevan.com.hot;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;
import java.util.List;

import lanrevan.com.hot.adapter.MovementListAdapter;
import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.Movement;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.ToastHelper;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.ActionButton;
import lanrevan.com.hot.layout.AspectRatioFrameLayout;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.ControllerBarView;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.MovementListView;
import lanrevan.com.hot.widget.MuteIconView;
import lanrevan.com.hot.widget.NotificationHelper;
import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.widget.TitleBar;

public class WorkoutMovementsActivity extends BaseWorkoutActivity {

    LinearLayout rootLayout;
    ContentStateView contentView;
    CoordinatorLayout coordinatorLayout;
    AppBarLayout appBarLayout;

    TitleBar titleBar;
    AspectRatioFrameLayout videoFrame;

    LinearLayout statsLayout, listContainer;

    TextLabelView listTitleView;

    TextLabelView durationLabelView;
    TextLabelView durationValueView;

    ActionButton statusButton;

    ControllerBarView muteButton;

    MovementListView playlistView;

    /**
     * Filled only by a successful loadMovements, and the full-screen button is added only after a
     * non-empty load, so that button always has a list to pass.
     */
    List<Movement> movements;

    /**
     * Runs only after a non-empty load; it adds the full-screen button, sets the title and starts
     * the session with the status button as its control.
     */
    private void showMovementList() {
        muteButton.addFullScreenButton(true, WorkoutMovementsActivity.this::openFullScreen);

        titleBar.setTitleText(workout.name);

        runTrainingSession(startTime, playlistView, movements, workoutPlayer, statusButton, null, null, new MovementListAdapter.MovementListener() {
            @Override
            public void onMovementSelected(Movement movement) {
                // For a duration-based movement the value is a formatted time. For a
                // repetition-based one the duration field holds the count, so 12 shows as "12"
                // followed by the reps text. A movement that is neither keeps the previous label
                // and value.
                if (movement.isDurationBased()) {
                    durationLabelView.setText(StringProvider.getWorkoutMovementsDuration());
                    durationValueView.setText(Utils.formatTime(movement.duration));
                } else if (movement.isRepeationgBased()) {
                    durationLabelView.setText(StringProvider.getWorkoutMovementsReps());
                    durationValueView.setText(movement.duration + StringProvider.getMovementsReps());
                }
            }

            @Override
            public void onEmpty() {

            }
        });
    }

    /**
     * Fetches the workout's movements; the loading state covers the screen until a callback
     * replaces it.
     */
    private void loadMovements() {
        contentView.showLoading();
        ApiClient.getInstance().getWorkoutMovements(workout.id, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                contentView.showEmpty();
                Model<ItemsContainer<Movement>> model = (Model<ItemsContainer<Movement>>) response;
                // An empty list closes the screen with an error toast, since there is nothing to
                // play.
                movements = model.data.items;
                if (movements.size() > 0) {
                    showMovementList();
                } else {
                    ToastHelper.showErrorToast(StringProvider.getInvalidWorkoutNoMovement());
                    finish();
                }
            }

            // Retry calls loadMovements again, which shows loading and sends a fresh request.
            private void retry(View v) {
                loadMovements();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                contentView.showRetry(this::retry);
            }
        });
    }

    /**
     * Passes the active playlist index so the full-screen player starts on the same movement; 34
     * is the request code matched in onActivityResult.
     */
    private void openFullScreen(View view) {
        Navigator.from(context).openWorkoutFullScreen(movements, workout, programDay, playlistView.getActiveIndex(), 34);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK result with data moves the playlist; any other outcome keeps the
        // current index, and a missing "index" extra selects 0.
        if (requestCode == 34) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    int index = data.getIntExtra("index", 0);
                    playlistView.setActiveIndex(index);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no workout there is nothing to report, so Back behaves normally.
        if (workout == null) {
            super.onBackPressed();
            return;
        }
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // The event carries the playlist's progress plus the time since the inherited startTime: a
        // session started 90000 ms ago records 90000.
        HashMap<String, String> properties = AnalyticsTracker.workoutProgressProperties(workout, playlistView.getProgress());
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        AnalyticsTracker.withWatchedTime(properties, elapsed);
        tracker.trackEvent("EndTrain", "Workout", properties);
        super.onBackPressed();
    }

    @Override
    public void setUpScreen() {
        super.setUpScreen();

        // The state view wraps the root layout and becomes the activity's content, so loading and
        // retry states can replace it.
        contentView = new ContentStateView(context);
        rootLayout = new LinearLayout(context);

        contentView.setupContent(rootLayout);
        setContentView(contentView);

        keepScreenOn();
        NotificationHelper.showSetupNotification(context);

        coordinatorLayout = new CoordinatorLayout(context);
        appBarLayout = new AppBarLayout(context);
        titleBar = new TitleBar(context);

        videoFrame = new AspectRatioFrameLayout(context, SizeProvider.getVideoFrameRatio());

        appBarLayout.setOutlineProvider(null);
        // The app bar and the list title both switch to the dark background in dark mode, so the
        // collapsing area matches the list.
        appBarLayout.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getLightBg());

        statsLayout = new LinearLayout(context);

        durationLabelView = new TextLabelView(context);
        durationValueView = new TextLabelView(context);

        statusButton = new ActionButton(context);

        muteButton = new ControllerBarView(context);

        playlistView = new MovementListView(context);

        // Add Title View to MovementList
        listContainer = new LinearLayout(context);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listTitleView = new TextLabelView(context);
        listTitleView.setTextSizePixel(SizeProvider.getTitleMovementListSize());
        listTitleView.setText(StringProvider.getMovementListTitle());
        listTitleView.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getListProgramTitleColor());
        listTitleView.setGravity(Gravity.CENTER);
        listTitleView.setBold(true);
        listTitleView.setPadding(padding);
        listContainer.addView(listTitleView, ParamsProvider.getDefaultLayoutParams());
        listContainer.addView(playlistView, ParamsProvider.getDefaultLayoutParams());


        durationValueView.setBold(true);

        statusButton.setColors(ColorProvider.getAccentColor(), ColorProvider.getLightColor());

        // The action button is handled as a plain TextView for its padding and its slot in the
        // stats row.
        TextView statusLabelView = statusButton;

        statusLabelView.setPadding(padding * 2, 0, padding * 2, 0);

        rootLayout.setOrientation(LinearLayout.VERTICAL);

        statsLayout.addView(durationLabelView, ParamsProvider.Linear.getWrapContentParams().margin(padding));
        statsLayout.addView(durationValueView, ParamsProvider.Linear.getWrapContentParams().margin(padding));
        // A flexible spacer pushes the status button to the far end of the stats row.
        statsLayout.addView(new View(context), ParamsProvider.Linear.getAvailableWidthParams());
        statsLayout.addView(statusLabelView, ParamsProvider.Linear.getParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeProvider.getSmallButtonHeight()).margin(padding));

        rootLayout.addView(titleBar, ParamsProvider.Linear.getTitleBarParams());
        rootLayout.addView(coordinatorLayout, ParamsProvider.Linear.getAvailableHeightParams());

        coordinatorLayout.addView(appBarLayout, ParamsProvider.getAppBarLayoutParams());
        coordinatorLayout.addView(listContainer, ParamsProvider.getCoordinatorLayoutScrollerParams());

        videoFrame.addView(workoutPlayer, ParamsProvider.Frame.getFullSizeParams());
        videoFrame.addView(muteButton, ParamsProvider.Frame.getWrapContentParams().gravity(Gravity.BOTTOM | Gravity.END).margin(padding));

        appBarLayout.addView(videoFrame, ParamsProvider.AppBar.getDefaultParams().stay());
        appBarLayout.addView(statsLayout, ParamsProvider.AppBar.getDefaultParams().stay());
        appBarLayout.addView(new DividerView(context), ParamsProvider.AppBar.getParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeProvider.getOneUnit()).stay());
        appBarLayout.addView(new DividerView(context), ParamsProvider.AppBar.getParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeProvider.getOneUnit()).scroll());

        // The mute icon is created inside the controller bar over the video and given to the
        // player as its mute toggle.
        MuteIconView muteView = muteButton.addIconButton();
        workoutPlayer.setMuteToggle(muteView);

        // Loading starts last, after every view exists, because the success path writes into
        // playlistView, titleBar and muteButton.
        loadMovements();
    }
}
