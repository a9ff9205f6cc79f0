/*
 * Shows one workout fetched by the id in the launch intent: a header card with image, ambassador,
 * duration, category, level and a start action, then a gear list, a description card and a preview
 * toggle in a scrolling column under a title bar. setUpScreen builds the views and calls
 * loadWorkout, whose response fills the workout and movements fields that bindWorkout and the
 * click handlers read. An optional program day parsed from intent JSON is passed on when the
 * movements screen opens, and starting requires login.
 */
package lanrevan.com.hot;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import androidx.cardview.widget.CardView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.Movement;
import lanrevan.com.hot.model.ProgramDayData;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.ParamsProvider.AppBar;
import lanrevan.com.hot.provider.ParamsProvider.Linear;
import lanrevan.com.hot.provider.ParamsProvider.NestedScroll;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.util.DurationFormatter;
import lanrevan.com.hot.util.ExtraKeys;
import lanrevan.com.hot.util.JsonHelper;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.DescriptionView;
import lanrevan.com.hot.widget.GearListView;
import lanrevan.com.hot.widget.ImageCardView;
import lanrevan.com.hot.widget.TitleBar;
import lanrevan.com.hot.widget.WorkoutPreviewToggle;

public class WorkoutActivity extends BaseActivity {
    ContentStateView stateView;
    NestedScrollView scrollView;
    LinearLayout rootLayout;
    LinearLayout contentLayout;
    TitleBar titleBar;
    GearListView gearView;
    ImageCardView headerView;
    DescriptionView descriptionView;
    WorkoutPreviewToggle previewButton;
    /**
     * -1 when the "id" extra is missing, which makes setUpScreen finish.
     */
    Integer workoutId;

    /**
     * Null when the intent has no program day JSON; forwarded unchanged to the movements screen.
     */
    ProgramDayData programDay;

    TopPickItem.Workout workout;
    List<Movement> movements;

    /**
     * Needs a loaded workout with ambassador, category and level present; the header chips are
     * duration, category and level in that order. The share icon and its listener are attached
     * only here, after loading.
     */
    private void bindWorkout() {
        gearView.set(workout.gearList);
        descriptionView.setDescription(workout.description);
        titleBar.setTitleText(workout.name);
        titleBar.setIconRightSideIcon(IconDataProvider.getShareIconData());
        titleBar.setOnClickRightSideIcon(this::onShareClicked);

        headerView.bindWithAction(workout.image, workout.ambassador.name, Arrays.asList(DurationFormatter.formatDuration(workout.duration), workout.category.name, workout.level.name), StringProvider.getLetsGoString(), this::onLetsGoClicked);
    }

    private void loadWorkout() {
        stateView.showLoading();
        ApiClient.getInstance().getWorkout(workoutId, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override public void onSuccess(Object response) {
                // The loading state ends before the data is bound.
                stateView.showEmpty();


                Model workoutModel = (Model) response;

                // Assumes the response data is a TopPickItem.Workout; its movements are kept for
                // the preview screen.
                workout = (TopPickItem.Workout) workoutModel.data;
                movements = workout.movements;

                bindWorkout();
            }

            @Override public void onError(ApiClient.ApiError error) {
                stateView.showRetry(this::retryLoad);
            }

            private void retryLoad(View view) {
                loadWorkout();
            }
        });
    }

    /**
     * Requires login first; on success it logs a "LetsGoTap" event whose properties go through
     * withNow and a "Workout : LETS GO" event with fresh properties, then opens the movements
     * screen. On login failure the screen stays as it is.
     */
    private void onLetsGoClicked(View view) {
        AuthManager.getInstance().requireLogin(context, new AuthManager.Callback() {
            @Override public void onSuccess() {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                HashMap<String, String> props = AnalyticsTracker.workoutProperties(workout);
                AnalyticsTracker.withNow(props);
                tracker.trackEvent("LetsGoTap", "Workout", props);
                AnalyticsTracker.getInstance().trackEvent("Workout : LETS GO", null, AnalyticsTracker.workoutProperties(workout));
                Navigator.from(context).openWorkoutMovements(workout, programDay);
            }

            @Override public void onFailure() {

            }
        }, true);
    }

    private void onPreviewClicked(View view) {

        AnalyticsTracker.getInstance().trackEvent("Workout : preview", null, AnalyticsTracker.workoutProperties(workout));

        Intent intent = new Intent(context, WorkoutMovementsPreviewActivity.class);
        // Movements travel as a JSON string in the "data" extra, and the screen opens with a
        // slide-up animation.
        intent.putExtra("data", JsonHelper.getJson().toJson(movements));
        startActivity(intent);
        overridePendingTransition(com.ahotlife.android.R.anim.start_slide_up, com.ahotlife.android.R.anim.start_slide_down);
    }

    private void onShareClicked(View view) {

        AnalyticsTracker.getInstance().trackEvent("Workout : share", null, AnalyticsTracker.workoutProperties(workout));

        // Shares the workout's share link, with its name passed as the title.
        Utils.shareText(this, workout.shareLink, workout.name);
    }

    @Override public void setUpScreen() {
        workoutId = getIntent().getIntExtra("id", -1);

        // Parsed from JSON only when the extra is present, and before the id check.
        programDay = (getIntent().getStringExtra(ExtraKeys.programDay) != null) ? JsonHelper.getJson().fromJson(getIntent().getStringExtra(ExtraKeys.programDay), ProgramDayData.class) : null;

        if (workoutId == -1) {
            finish();
            return;
        }

        stateView = new ContentStateView(context);

        scrollView = new NestedScrollView(context);
        rootLayout = new LinearLayout(context);
        contentLayout = new LinearLayout(context);
        titleBar = new TitleBar(context);
        previewButton = new WorkoutPreviewToggle(context, false);

        scrollView.addView(contentLayout, NestedScroll.getDefaultParams());
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(titleBar, ParamsProvider.getLinearLayoutParams(MATCH_PARENT, SizeProvider.getTitleBarHeight()));
        rootLayout.addView(scrollView, Linear.getAvailableHeightParams());
        rootLayout.setBackgroundColor(ColorProvider.getLightBg());

        // rootLayout, title bar included, becomes the state view's content.
        stateView.setupContent(rootLayout);
        setContentView(stateView);

        gearView = new GearListView(context);
        headerView = new ImageCardView(context);

        // A CardView used as a plain FrameLayout to wrap the description, whose margin uses the
        // inherited padding value.
        FrameLayout frameLayout = new CardView(context);

        descriptionView = new DescriptionView(context);
        frameLayout.addView(descriptionView, AppBar.getDefaultParams().scroll().margin(padding));


        // Overridden by the dark-mode-aware colour set below.
        rootLayout.setBackgroundColor(ColorProvider.getLightBg());

        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.addView(headerView, ParamsProvider.getAppBarContentLayoutParams(Gravity.CENTER_HORIZONTAL, 0));
        contentLayout.addView(gearView, AppBar.getParams(WRAP_CONTENT, WRAP_CONTENT));
        contentLayout.addView(frameLayout, AppBar.getParams(MATCH_PARENT, WRAP_CONTENT));
        contentLayout.addView(previewButton, Linear.getWrapContentParams().gravity(Gravity.CENTER));
        gearView.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColorCard() : ColorProvider.getDefaultPageBackgroundColor());
        rootLayout.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getDefaultPageBackgroundColor());

        previewButton.setOnClickListener(this::onPreviewClicked);

        // Called last, once every view the response binds into exists.
        loadWorkout();
    }
}
