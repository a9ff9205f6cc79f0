/*
 * Top banner for a live class or session: a cropped background image under a gradient, a centered
 * name and bullet list, and a bottom column holding a countdown line, the action button and a
 * badge. Callers bind a summary, then call setButtonState, which picks per LiveState what the
 * button shows and does. For NOT_STARTED, LIVE and PLAYBACK that replaces the handler set in bind.
 * A join request, a calendar-then-reminder dialog chain, the start countdown and a delayed retry
 * branch from there. Joins and refresh requests go out through LiveClassTopBoxListener; retries go
 * through VoidAction.
 */
package lanrevan.com.hot.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import lanrevan.com.hot.dialog.AddEventDialog;
import lanrevan.com.hot.listener.CountdownFinishListener;
import lanrevan.com.hot.listener.StateSelectListener;
import lanrevan.com.hot.listener.ValueCallback;
import lanrevan.com.hot.listener.VoidAction;
import lanrevan.com.hot.model.LiveState;
import lanrevan.com.hot.model.LiveSummary;
import lanrevan.com.hot.model.TrainingTabEntities;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.counter.CounterView;
import lanrevan.com.hot.util.DateUtil;
import lanrevan.com.hot.util.EventMaker;
import lanrevan.com.hot.util.ReminderInserter;
import lanrevan.com.hot.util.ReminderScheduler;
import lanrevan.com.hot.util.ToastHelper;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.util.imageloader.ImageLoader;

public class LiveClassTopBoxView extends FrameLayout {

    String logTag = "LiveClassTopBoxView>>";
    /**
     * Holds the current start countdown; startCountdown cancels it before creating a new one, and
     * cancelCountdown stops it.
     */
    ValueAnimator countdownAnimator;
    TextLabelView nameText;
    SeparatedTextView bulletsView;
    public ImageView backgroundImage;
    CountdownView statusText;
    AddEventDialog addEventDialog;
    AddEventDialog addReminderDialog;
    TextLabelView joinButton;
    LiveClassTopBoxListener listener;
    private final LinearLayout actionsLayout;
    /**
     * Shared instance that records which summaries were joined; setJoinButton reads it and a
     * successful join writes it.
     */
    private final ReminderScheduler joinStatusTracker;
    CounterView reminderBadge;
    private Handler handler;
    VoidAction callback;

    public LiveClassTopBoxView(Activity activity, LiveClassTopBoxListener listener, VoidAction callback) {
        super(activity);

        this.listener = listener;
        int padding = SizeProvider.getGeneralPadding();

        this.joinStatusTracker = ReminderScheduler.getInstance(activity);
        this.backgroundImage = new ImageView(activity);
        LinearLayout content = new LinearLayout(activity);
        this.bulletsView = new SeparatedTextView(activity);
        this.nameText = new TextLabelView(activity);
        this.statusText = new CountdownView(activity);
        this.joinButton = new TextLabelView(activity);
        this.reminderBadge = new CounterView(activity);


        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        nameText.setTextColor(ColorProvider.getLightColor());
        nameText.setBold(true);
        nameText.setPadding(padding, padding, padding,padding);

        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(nameText, ParamsProvider.getWrapContentParams());
        content.addView(bulletsView, ParamsProvider.getWrapContentParams());
        actionsLayout = new LinearLayout(activity);
        actionsLayout.setOrientation(LinearLayout.VERTICAL);
        actionsLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        reminderBadge.setVisibility(GONE);
        // The badge's counter is started once here while the badge is hidden; setButtonState later
        // only toggles its visibility.
        reminderBadge.startCountdown();

        joinButton.setTextColor(ColorProvider.getLiveClassOverLayTextColor());
        joinButton.setText(StringProvider.getTopBoxLetsGo());
        joinButton.setBold(true);

        statusText.setTextColor(ColorProvider.getLiveClassOverLayTextColor());
        statusText.setGravity(Gravity.CENTER);

        // Column order from top to bottom is countdown text, action button, badge; setButtonState
        // hides the ones a state doesn't use.
        actionsLayout.addView(statusText, ParamsProvider.Linear.getParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    .gravity(Gravity.CENTER));

        actionsLayout.addView(joinButton, ParamsProvider.Linear.getParams(LayoutParams.MATCH_PARENT, SizeProvider.getLargeButtonHeight())
                .gravity(Gravity.CENTER)
                .margin(padding));

        actionsLayout.addView(this.reminderBadge, ParamsProvider.Linear.getParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                .gravity(Gravity.CENTER)
                .margins(SizeProvider.getTimeMargin(),SizeProvider.getTimeMargin(),SizeProvider.getTimeMargin(),SizeProvider.getGeneralPadding()));



        joinButton.setGravity(Gravity.CENTER);

        // The minimum height is the screen width times a provided factor (1080px at 0.5 gives
        // 540px), which gives the image view a floor height regardless of its drawable.
        backgroundImage.setMinimumHeight(
                (int) (SizeProvider.getScreenWidth() * SizeProvider.getLiveClassTopBoxView()));

        // Children draw in add order: image, gradient, text column, then the actions column on
        // top.
        addView(backgroundImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GradientOverlay gradientView = new GradientOverlay(activity);
        addView(gradientView, ParamsProvider.getFullSizeFrameLayoutParams());
        addView(content, ParamsProvider.getFrameLayoutContentParams(padding, Gravity.CENTER));


        addView(actionsLayout,
                ParamsProvider.Frame.getParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.BOTTOM)
        );

        // A no-argument Handler binds to the Looper of the thread running this constructor, so
        // delayed retries run on that thread.
        handler = new Handler();
        this.callback = callback;

    }

    /**
     * Builds a calendar event titled with the upcoming-class prefix plus the summary title,
     * starting at the parsed UTC start time and lasting the summary's duration. If the start time
     * can't be parsed, the method returns with no event and no message. The builder's callback
     * continues the chain in handleEventDialogResult.
     */
    private void addCalendarEvent(LiveSummary summary) {
        String title = StringProvider.getUpComingHotLiveClass() + " " + summary.getTitle();
        String description = summary.getDescription();
        Date begin = DateUtil.parseUtcDateTime(summary.getServerStartTime());
        if (begin == null) {
            return;
        }
        EventMaker event = new EventMaker.EventBuilder(getContext(), title, begin, summary.getDuration(), description,
                this::handleEventDialogResult)
                .build();
        event.createEvent();
    }

    /**
     * Inserts a reminder for the created event id; the success toast appears only when the
     * callback reports true, otherwise nothing is shown.
     */
    private void addReminder(long id) {
        new ReminderInserter.Builder(getContext(), id, 0, new ValueCallback<Boolean>() {
            @Override
            public void onValue(Boolean value) {
                if(value)
                    ToastHelper.showSuccessToast(StringProvider.getReminderIsSet());
            }
        })
                .build()
                .execute();
    }

    /**
     * Second step of the chain: only a created event produces a toast and the reminder dialog for
     * its id.
     */
    private void handleEventDialogResult(EventMaker.EventResult result) {
        if (result.isCreated()) {
            ToastHelper.showSuccessToast(StringProvider.getEventIsSet());
            showReminderDialog(result.getEventId());
        }
    }

    /**
     * Shows the placeholder and blocks clicks while the request is outstanding, then sends the
     * count-me-in call that matches the entity type. On success it restores the button, tells the
     * listener, records the join, redraws the button as joined and asks for a refresh. On error it
     * only restores the text and clickability, so the user can tap again.
     */
    private void joinLiveSession(final LiveSummary b, View view) {
        joinButton.saveAndShowPlaceholder();
        ApiClient.ResponseCallback responseCallback = new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                joinButton.restoreText();
                listener.onSessionJoined();
                // The join must be recorded before setJoinButton runs, because that method reads
                // the tracker to choose the joined look and drop the click handler.
                joinStatusTracker.markJoined(b);
                setJoinButton(b);
                requestRefresh();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                joinButton.restoreText();
            }
        } ;
        if (b.getEntity() == TrainingTabEntities.LIVE_CLASS)
            ApiClient.getInstance().countMeInLiveClass(b.getId(), RequestOptions.create(getContext()), responseCallback);
        else if (b.getEntity() == TrainingTabEntities.LIVE_SESSION)
            ApiClient.getInstance().countMeInLiveSession(b.getId(), RequestOptions.create(getContext()), responseCallback);
    }

    /**
     * Runs on every animator frame. Values are truncated, so with 300 seconds the label reads 299
     * after half a second and 0 for the whole last second. Removing the listeners on the first 0
     * therefore makes onFinished fire once. The listener parameter shadows the field of the same
     * name.
     */
    private void onCountdownTick(CountdownFinishListener listener, ValueAnimator countdown) {
        final int value = (int) countdown.getAnimatedValue();
        statusText.setTime(StringProvider.getLiveClassStartsIn(), Utils.formatTime(value));
        if (value == 0) {
            countdown.removeAllUpdateListeners();
            listener.onFinished();
        }
    }

    /**
     * Two looks chosen from the tracker. Joined: the joined text, the bordered drawable with its
     * flag false, and no click handler. Otherwise: count-me-in, the flag true, and a click that
     * starts the join. The corner radius is a quarter of the large button height, so a 48px button
     * gets 12px.
     */
    private void setJoinButton(LiveSummary b) {
        if (joinStatusTracker.isJoined(b)) {
            joinButton.setOnClickListener(null);
            joinButton.setText(StringProvider.getLiveClassJoined());
            joinButton.setBackground(
                    Utils.createBorderedDrawable(
                            ColorProvider.getAccentColor(),
                            SizeProvider.getThreeUnit(),
                            SizeProvider.getLargeButtonHeight()/4,
                            false
                    )
            );
        } else {
            joinButton.setText(StringProvider.getLiveClassCountMeIn());
            joinButton.setBackground(
                    Utils.createBorderedDrawable(
                            ColorProvider.getAccentColor(),
                            SizeProvider.getThreeUnit(),
                            SizeProvider.getLargeButtonHeight()/4,
                            true
                    )
            );
            joinButton.setOnClickListener(view -> joinLiveSession(b, view));
        }
    }

    /**
     * Cancels any earlier timer, then turns the whole minutes until start into seconds and
     * animates linearly from that value to 0 over the same number of seconds: 5 minutes gives 300,
     * which runs for 300000 ms. A negative value is turned into an exception, and that or any
     * other failure while reading the time is swallowed, leaving no new countdown and the label as
     * it was.
     */
    private void startCountdown(LiveSummary b, CountdownFinishListener listener) {
        cancelCountdown();
        try {
            int seconds = DateUtil.minutesUntil(b.getServerStartTime()).intValue() * 60;
            if (seconds < 0) throw new IllegalStateException();

            countdownAnimator = ValueAnimator.ofInt(seconds, 0);
            countdownAnimator.setDuration(seconds * 1000);
            countdownAnimator.setInterpolator(new LinearInterpolator());
            countdownAnimator.addUpdateListener(countdown -> onCountdownTick(listener, countdown));
            countdownAnimator.start();

        } catch (Exception e) {
        }
    }

    /**
     * First step of the calendar flow: positive adds the event and dismisses, negative only
     * dismisses. The callbacks reach the dialog through the field, which is assigned before
     * show(), so it is set by the time a button is tapped.
     */
    private void showCalendarDialog(LiveSummary summary) {
        addEventDialog =
                new AddEventDialog(getContext(), new AddEventDialog.AddEventCallback() {
                    @Override public void onPositive() {
                        addCalendarEvent(summary);
                        addEventDialog.dismiss();
                    }

                    @Override public void onNegative() {
                        addEventDialog.dismiss();
                    }
                });
        addEventDialog.setIcon(IconDataProvider.getCalendarIconData());
        addEventDialog.setHeading(StringProvider.getAddEventDialogTitle());
        addEventDialog.setDescription(StringProvider.getAddEventDialogDescription());
        addEventDialog.show();
    }

    /**
     * Same dialog type used for the reminder step, keyed by the event id that the calendar result
     * returned.
     */
    private void showReminderDialog(long id) {
        addReminderDialog =
                new AddEventDialog(getContext(), new AddEventDialog.AddEventCallback() {
                    @Override public void onPositive() {
                        addReminder(id);
                        addReminderDialog.dismiss();
                    }

                    @Override public void onNegative() {
                        addReminderDialog.dismiss();
                    }
                });
        addReminderDialog.setIcon(IconDataProvider.getBellIconData());
        addReminderDialog.setHeading(StringProvider.getAddReminderDialogTitle());
        addReminderDialog.setDescription(StringProvider.getAddReminderDialogDescription());
        addReminderDialog.show();
    }

    /**
     * Does nothing if no countdown was ever started; a cancelled timer sends no further ticks, so
     * it never reaches onFinished.
     */
    public void cancelCountdown() {
        if (countdownAnimator != null) countdownAnimator.cancel();
    }

    public void onAddToCalendar(LiveSummary summary) {
        showCalendarDialog(summary);
    }

    /**
     * Posts the shared runnable after the configured number of seconds, so 30 becomes 30000 ms.
     * Each call adds another pending post; cancelRetry removes them all because every post uses
     * the same Runnable instance.
     */
    private void scheduleRetry() {
        handler.postDelayed(retryRunnable, TimeUnit.SECONDS.toMillis(ConfigProvider.getLiveClassRetryDuration()));
    }

    /**
     * Kept as one instance so removeCallbacks can find it. It reads callback when it runs, after
     * the constructor has set it.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            callback.onRetry();
        }
    };

    public void cancelRetry() {
        handler.removeCallbacks(retryRunnable);
    }

    private void requestRefresh() {
        listener.onRefreshRequested();
    }

    /**
     * Sets the image, name, bullets and default button text and handler. setButtonState called
     * afterwards overwrites the button's text and handler for NOT_STARTED, LIVE and PLAYBACK, so
     * bind must run first. The listener parameter shadows the field.
     */
    public void bind(LiveSummary b, OnClickListener listener) {
        bulletsView.setSeparatedText(ColorProvider.getLightColor(), ColorProvider.getAccentColor(), b.getItems());
        ImageLoader.getInstance().loadImageUncached(backgroundImage, b.getImage());

        nameText.setText(b.getAmbassadorName());
        joinButton.setText(b.getButtonText());
        joinButton.setOnClickListener(listener);
    }

    /**
     * Shows the countdown with its button, the button alone or the badge, depending on state.
     */
    public void setButtonState(LiveSummary b, StateSelectListener stateListener, CountdownFinishListener finishListener) {
        Log.d(logTag, "setButtonState: end time : " + b.getServerEndTime());
        LiveState state = b.getState();
        // The button is configured and shown while the countdown runs.
        if (state.equals(LiveState.NOT_STARTED)) {
            this.statusText.setVisibility(VISIBLE);
            startCountdown(b, finishListener);
            setJoinButton(b);
            this.reminderBadge.setVisibility(GONE);
            this.joinButton.setVisibility(VISIBLE);
        } else if (state.equals(LiveState.LIVE)) {
            // LIVE uses the bordered drawable with its flag true and reports 1 to the state
            // listener; PLAYBACK below uses the flag false and reports 2.
            this.joinButton.setBackground(
                    Utils.createBorderedDrawable(
                            ColorProvider.getAccentColor(),
                            SizeProvider.getThreeUnit(),
                            SizeProvider.getLargeButtonHeight()/4,
                            true
                    )
            );
            this.joinButton.setText(StringProvider.getLetsGoString());
            this.joinButton.setOnClickListener(view -> stateListener.onStateSelected(1));
            this.reminderBadge.setVisibility(GONE);
            this.joinButton.setVisibility(VISIBLE);
            this.statusText.setVisibility(GONE);
        } else if (state.equals(LiveState.PLAYBACK)) {
            this.joinButton.setBackground(
                    Utils.createBorderedDrawable(
                            ColorProvider.getAccentColor(),
                            SizeProvider.getThreeUnit(),
                            SizeProvider.getLargeButtonHeight()/4,
                            false
                    )
            );
            this.joinButton.setText(StringProvider.getLetsGoString());
            this.joinButton.setOnClickListener(view -> stateListener.onStateSelected(2));
            this.reminderBadge.setVisibility(GONE);
            this.statusText.setVisibility(GONE);
            this.joinButton.setVisibility(VISIBLE);
        } else if (state.equals(LiveState.FINISHED_NO_PLAYBACK)) {
            // Whole minutes to start are multiplied by 60000 to get milliseconds; Math.abs below
            // makes the window the same size before and after the start.
            long millis = DateUtil.minutesUntil(b.getServerStartTime()).intValue() * 60 * 1000;
            this.joinButton.setVisibility(GONE);
            this.statusText.setVisibility(GONE);

            // The badge and a retry appear only inside the configured window and only while no end
            // time is set. With millis at -180000 and a 300-second setting, 180000 < 300000, so
            // the badge shows and a retry is scheduled.
            if(Math.abs(millis) <
                    TimeUnit.SECONDS.toMillis(ConfigProvider.getLiveClassConterDuration())
                    && b.getServerEndTime() == null){
                this.reminderBadge.setVisibility(VISIBLE);
                scheduleRetry();
            } else {
                this.reminderBadge.setVisibility(GONE);
            }

        }
    }

    /**
     * Host hooks: onSessionJoined fires after a successful join request, and onRefreshRequested
     * fires right after the button switches to joined.
     */
    public interface LiveClassTopBoxListener {

        void onSessionJoined();

        void onRefreshRequested();
    }
}
