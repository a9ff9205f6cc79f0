/*
 * Shows the screen after a workout ends: it reads the workout, and a program day when one is
 * passed, from the intent, builds a cover image with a gradient and a details column, then reports
 * completion to the server. Two pill-shaped stat rows start with "..." and are filled by showStats
 * only after the done request succeeds. On failure the content view offers a retry that repeats
 * the same request. A successful request also sets finished, which turns Back into a jump to the
 * home screen with the stack cleared.
 */
package lanrevan.com.hot;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lanrevan.com.hot.model.DoneData;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.ProgramDayData;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.DurationFormatter;
import lanrevan.com.hot.util.ExtraKeys;
import lanrevan.com.hot.util.JsonHelper;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.TrackingConstants;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.util.imageloader.ImageLoader;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.GradientOverlay;
import lanrevan.com.hot.widget.PrimaryButton;
import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.widget.TitleBar;

public class WorkoutFinishedActivity extends BaseActivity {
    ContentStateView contentView;
    LinearLayout contentLayout;
    LinearLayout detailsLayout;

    FrameLayout overlayLayout;

    ImageView coverImage;

    PriceTextView greatJobView;
    TextLabelView descriptionView;
    TextLabelView timeView, caloriesView;
    TitleBar titleBar;
    PrimaryButton doneButton;

    /**
     * Workout model.
     */
    TopPickItem.Workout workout;

    /**
     * Null when the intent has no program-day extra; setUpScreen then reports the plain workout
     * instead of the day.
     */
    ProgramDayData programDay;

    /**
     * Appends one stat row to detailsLayout and returns its value view so the caller can rewrite
     * the value later. detailsLayout must already exist, and rows appear in call order. Each row
     * is the label, then a weight-1 spacer that pushes the value to the right edge, then the
     * value.
     */
    private TextLabelView createStatRow(String labelText, String valueText) {
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextLabelView labelView = new TextLabelView(context);
        labelView.setText(labelText);

        TextLabelView valueView = new TextLabelView(context);
        valueView.setText(valueText);

        rowLayout.addView(labelView, ParamsProvider.Linear.getWrapContentParams());
        rowLayout.addView(new View(context), ParamsProvider.Linear.getParams(0, 2, 1));
        rowLayout.addView(valueView, ParamsProvider.Linear.getWrapContentParams());

        int padding = SizeProvider.getWorkoutDonePadding();

        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        rowLayout.setPadding(SizeProvider.getGeneralPadding(), 0, SizeProvider.getGeneralCornerRadius(), 0);

        // Row height is four times the label's text size and the corner radius is half of that,
        // which gives round ends: a 40px label gives a 160px row with radius 80.
        int height = (int) (labelView.getTextSize() * 4);
        rowLayout.setBackground(Utils.createRoundedDrawable(ColorProvider.getWorkoutDoneItemBackgroundColor(), height / 2, false));

        labelView.setTextColor(ColorProvider.getLightColor());
        valueView.setTextColor(ColorProvider.getAccentColor());

        detailsLayout.addView(rowLayout, ParamsProvider.Linear.getParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
                .margins(padding, padding / 3, padding, padding / 3)
                .gravity(Gravity.CENTER));

        return valueView;
    }

    /**
     * Marks the standalone workout as done; the loading state stays until one of the callbacks
     * replaces it.
     */
    private void submitWorkout() {
        contentView.showLoading();
        ApiClient.getInstance().markDone(TrackingConstants.ActivityTypes.workout, workout.id, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // Set before showStats so that any Back press from now on leaves to home rather
                // than to the previous screen.
                finished = true;
                showStats();
                contentView.showEmpty();
            }

            // Retry sends the whole request again, so each failure leads to another retry prompt
            // until a request succeeds.
            private void retry(View v) {
                submitWorkout();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                contentView.showRetry(this::retry);
            }
        });
    }

    /**
     * Writes the stats into the value views made by createStatRow; the calorie number becomes text
     * by concatenation with an empty string.
     */
    private void showStats() {
        timeView.setText(DurationFormatter.formatDuration(workout.duration));
        caloriesView.setText(workout.calorie + "");
    }

    private void onDoneClicked(View v) {
        onBackPressed();
    }

    /**
     * False until a done request succeeds; only onBackPressed reads it.
     */
    private boolean finished;

    @Override
    public void onBackPressed() {
        if (finished) {
            Navigator.from(context).openHomeClearingStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Same flow as submitWorkout, but it reports the program day by its id and may also send an
     * analytics event.
     */
    private void submitProgramDay() {
        contentView.showLoading();
        ApiClient.getInstance().markDone(TrackingConstants.ActivityTypes.programDay, programDay.id, RequestOptions.create(context), new ApiClient.ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                // The response is read only to decide on the analytics event, which fires when the
                // returned type equals the program activity type and the program's user stat is
                // not yet done.
                if (response != null) {
                    try {
                        Model<DoneData> model = (Model<DoneData>) response;
                        DoneData data = model.data;
                        if (data != null) {
                            String dataType = data.type;
                            if (dataType != null && (dataType.equals(TrackingConstants.ActivityTypes.program))) {
                                if (!programDay.program.userStat.done) {
                                    AnalyticsTracker.getInstance().trackEvent("Program : DAY COMPLETE", null, AnalyticsTracker.programProperties(programDay.program));
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                // Any exception while reading the response, such as a failed cast or a null
                // program, is ignored, so these steps run after every successful response.
                finished = true;
                showStats();
                contentView.showEmpty();
            }

            private void retry(View v) {
                submitProgramDay();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                contentView.showRetry(this::retry);
            }
        });
    }

    @Override
    public void setUpScreen() {
        // A parse error leaves workout null instead of ending setup with an exception.
        try {
            workout = JsonHelper.getInstance().fromJson(getIntent().getStringExtra("data"), TopPickItem.Workout.class);
        } catch (Exception ignored) {
        }

        // Setup stops here only when workout is null and validateInput() returns true; otherwise
        // it goes on.
        if (workout == null && validateInput()) {
            return;
        }

        // Whether the program-day extra is present decides which done request is sent at the end
        // of setup.
        if (getIntent().getStringExtra(ExtraKeys.programDay) != null) {
            programDay = JsonHelper.getInstance().fromJson(getIntent().getStringExtra(ExtraKeys.programDay), ProgramDayData.class);
        } else {
            programDay = null;
        }

        contentView = new ContentStateView(context);
        contentLayout = new LinearLayout(context);
        detailsLayout = new LinearLayout(context);

        overlayLayout = new FrameLayout(context);

        coverImage = new ImageView(context);

        greatJobView = new PriceTextView(context);
        descriptionView = new TextLabelView(context);

        doneButton = new PrimaryButton(context);

        // The state view wraps contentLayout and becomes the activity's root, so loading and retry
        // states can replace the content.
        contentView.setupContent(contentLayout);
        setContentView(contentView);

        contentLayout.setOrientation(LinearLayout.VERTICAL);

        detailsLayout.setOrientation(LinearLayout.VERTICAL);

        titleBar = new TitleBar(context);
        contentLayout.addView(titleBar, ParamsProvider.Linear.getTitleBarParams());

        contentLayout.addView(overlayLayout, ParamsProvider.Linear.getAvailableHeightParams());

        // The three full-size children stack in add order, so the details column is drawn over the
        // gradient, which is drawn over the cover image.
        overlayLayout.addView(coverImage, ParamsProvider.Frame.getFullSizeParams());
        overlayLayout.addView(new GradientOverlay(context), ParamsProvider.Frame.getFullSizeParams());
        overlayLayout.addView(detailsLayout, ParamsProvider.Frame.getFullSizeParams());

        detailsLayout.addView(greatJobView, ParamsProvider.Linear.getDefaultParams());
        detailsLayout.addView(descriptionView, ParamsProvider.Linear.getDefaultParams().margins(0, 0, 0, SizeProvider.getGeneralPadding()));

        // Both rows show "..." until showStats replaces the values after a successful done
        // request.
        timeView = createStatRow(StringProvider.getWorkoutDoneTime(), "...");
        caloriesView = createStatRow(StringProvider.getApproxCallories(), "...");


        // A spacer that takes the remaining height pushes the done button to the bottom of the
        // details column.
        detailsLayout.addView(new View(context), ParamsProvider.Linear.getAvailableHeightParams());
        detailsLayout.addView(doneButton, ParamsProvider.Linear.getParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeProvider.getLargeButtonHeight()));

        doneButton.setFillColorWithRadius(ColorProvider.getAccentColor(), false, true);
        doneButton.setTextColor(ColorProvider.getLightColor());

        int padding = SizeProvider.getWorkoutDonePadding();
        detailsLayout.setPadding(padding, padding, padding, padding);

        greatJobView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeProvider.getGreatJobTextSize());
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeProvider.getWorkoutDoneTextSize());

        greatJobView.setTextColor(ColorProvider.getLightColor());
        descriptionView.setTextColor(ColorProvider.getLightColor());

        greatJobView.setGravity(Gravity.CENTER);
        descriptionView.setGravity(Gravity.CENTER);

        doneButton.setText(StringProvider.getWorkoutDoneDone());

        ImageLoader.getInstance().loadImageUncached(coverImage, this.workout.image);

        // The heading is built from two spans: the greeting in the light background colour and "
        // !" in the accent colour.
        greatJobView.setTexts(
                PriceTextView.PriceSpan.create(ColorProvider.getLightBg(), StringProvider.getGreatJobString()),
                PriceTextView.PriceSpan.create(ColorProvider.getAccentColor(), " !")
        );

        descriptionView.setText(StringProvider.getWorkoutFinishedString());

        titleBar.setTitleText(this.workout.name);

        // Done goes through onBackPressed, so it follows the same finished rule as the system Back
        // key.
        doneButton.setOnClickListener(this::onDoneClicked);

        // Called last because the success callbacks write to timeView and caloriesView, which must
        // exist by then.
        if (programDay == null) {
            submitWorkout();
        } else {
            submitProgramDay();
        }
    }
}
