/*
 * Plays a workout full screen: it reads a JSON list of movements and a start index from the
 * intent, then runs the training session through the inherited helper, with a slide-out playlist
 * drawer on the end side. The playlist toggle button moves with the drawer as it slides. Skip
 * buttons appear only when the starting movement is long enough. Back returns RESULT_OK with the
 * playlist's active index under "index", so the caller can continue from the same movement.
 */
package lanrevan.com.hot;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.List;

import lanrevan.com.hot.model.Movement;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.ExtraKeys;
import lanrevan.com.hot.util.JsonHelper;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.widget.MovementListView;
import lanrevan.com.hot.widget.NotificationHelper;
import lanrevan.com.hot.widget.VideoController;

public class WorkoutFullScreenActivity extends BaseWorkoutActivity {

    DrawerLayout drawerLayout;

    FrameLayout contentContainer;

    /**
     * Set to Gravity.END in setUpScreen and used for the drawer's layout gravity and for every
     * open, close and open-check, so all of them refer to the same drawer.
     */
    int drawerGravity;

    MovementListView playlist;

    VideoController controls;

    List<Movement> movements;

    int startIndex;

    private void onSeekForward(View v) {
        workoutPlayer.seek(SizeProvider.getWorkoutSeekForwardSeconds(), false);
    }

    /**
     * Wires the playlist button to the drawer and makes it follow the drawer edge. The offsets are
     * computed in a one-time layout listener because the button's width is 0 before the first
     * layout.
     */
    private void bindSeekSlider() {
        controls.playListButton.setOnClickListener(this::onToggleDrawer);

        controls.playListButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                controls.playListButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The button starts shifted right by half its width less the inherited padding: a
                // 100px button with 16px padding gives 34px.
                final int startOffset = controls.playListButton.getWidth() / 2 - padding;

                controls.playListButton.setTranslationX(startOffset);

                drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerStateChanged(int state) {

                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        // The button moves left by the visible part of the playlist: with that
                        // 34px start and a 300px playlist half open (0.5), offset is 150 and
                        // translation is -116.
                        int offset = (int) (slideOffset * playlist.getWidth());
                        Utils.logDebug("offset-slider", offset + "");
                        controls.playListButton.setTranslationX(startOffset - offset);
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {

                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {

                    }
                });

            }
        });
    }

    private void onToggleDrawer(View v) {
        if (drawerLayout.isDrawerOpen(drawerGravity)) {
            drawerLayout.closeDrawer(drawerGravity);
        } else {
            drawerLayout.openDrawer(drawerGravity);
        }
    }

    private void onExitClicked(View view) {
        onBackPressed();
    }

    private void onSeekBackward(View v) {
        workoutPlayer.seek(SizeProvider.getWorkoutSeekBackwardSeconds(), true);
    }

    /**
     * The result goes back to the screen that opened this one, where WorkoutMovementsActivity
     * reads "index" for request code 34. Back always finishes with RESULT_OK, even when the
     * session has not moved.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("index", playlist.getActiveIndex());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean isFullscreenMode() {
        return true;
    }

    @Override
    public void setUpScreen() {
        super.setUpScreen();

        NotificationHelper.showSetupNotification(context);

        drawerGravity = Gravity.END;
        drawerLayout = new DrawerLayout(context);
        controls = new VideoController(context);
        controls.setControlsVisible(false, true, true, true, true, false);
        controls.setLiveMode(true, true);
        controls.hideControls();
        controls.setTopVisible(false);
        controls.timeLabel.setLefticon(IconDataProvider.getActionExitFullScreenData());
        controls.hideControls();

        setContentView(drawerLayout);
        keepScreenOn();

        // The movement list arrives as JSON and is parsed with a Gson type token so that the
        // generic List<Movement> type is kept.
        String moveListData = getIntent().getStringExtra("extra_data");

        movements = JsonHelper.getInstance().fromJson(moveListData, new com.google.gson.reflect.TypeToken<List<Movement>>() {
        }.getType());

        // A missing index extra means starting at the first movement; an index past the end of the
        // list makes movements.get below throw.
        startIndex = getIntent().getIntExtra("index", 0);

        contentContainer = new FrameLayout(context);

        LinearLayout controlsLayout = new LinearLayout(context);
        controlsLayout.setOrientation(LinearLayout.HORIZONTAL);

        playlist = new MovementListView(context);

        drawerLayout.addView(contentContainer, ParamsProvider.Drawer.getFullSizeParams());
        drawerLayout.addView(playlist, ParamsProvider.Drawer.getParams(SizeProvider.getFullScreenWorkoutPagePlayListWidth(), LinearLayout.LayoutParams.MATCH_PARENT).gravity(drawerGravity));

        ParamsProvider.Linear.Params controlsLayoutParams = ParamsProvider.Linear.getParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeProvider.getSmallButtonHeight());
        controlsLayoutParams.gravity(Gravity.CENTER_VERTICAL);
        controlsLayoutParams.rightMargin = padding;

        // Player, bottom-aligned controls row and full-size overlay controls stack in add order,
        // with the overlay drawn on top.
        contentContainer.addView(workoutPlayer, ParamsProvider.Frame.getFullSizeParams());
        contentContainer.addView(controlsLayout, ParamsProvider.Frame.getDefaultParams().gravity(Gravity.BOTTOM).margin(padding));
        contentContainer.addView(controls, ParamsProvider.Frame.getFullSizeParams());

        workoutPlayer.setMuteToggle(controls.muteButton);

        controls.timeLabel.setOnClickListener(this::onExitClicked);

        controls.statusLabel.setVisibility(View.GONE);

        // The start time comes from the intent so the session keeps its original start; without
        // that extra it starts now.
        runTrainingWithController(getIntent().getLongExtra(ExtraKeys.startTime, System.currentTimeMillis()), playlist, movements, workoutPlayer, controls, null);

        playlist.setActiveIndex(startIndex);

        Movement movement = movements.get(startIndex);

        // Only the starting movement's duration is checked: if the threshold were 30 seconds, a
        // 45-second movement would show the seek buttons and a 20-second one would not.
        if (movement.duration >= SizeProvider.getWorkoutSeekAvailabilitySeconds()) {
            controls.setSkipButtonsVisible(true);
            controls.setBackwardOnClickListener(this::onSeekBackward);
            controls.setForwardOnClickListener(this::onSeekForward);
        }

        bindSeekSlider();
    }

}
