/*
 * Shows one live session fetched by the "id" intent extra. setUpScreen builds the title bar, the
 * scroll container with the top box presenter, the gear list and the description card, all wrapped
 * in a ContentStateView, and then calls fetchSession. bindSession fills those views from the
 * fetched session and keeps the LiveSummary that later calendar actions reuse. The presenter calls
 * back through the implemented listener methods: a selected state joins or opens playback, a
 * finished countdown refetches with the loading view, a retry refetches quietly, and a refresh
 * request adds the session to the calendar once both calendar permissions are held.
 */
package lanrevan.com.hot;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;

import androidx.cardview.widget.CardView;

import java.util.Arrays;

import lanrevan.com.hot.listener.CountdownFinishListener;
import lanrevan.com.hot.listener.StateSelectListener;
import lanrevan.com.hot.listener.VoidAction;
import lanrevan.com.hot.model.Join;
import lanrevan.com.hot.model.LiveSummary;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.model.TrainingTabEntities;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.DurationFormatter;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.ReminderScheduler;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.DescriptionView;
import lanrevan.com.hot.widget.GearListView;
import lanrevan.com.hot.widget.LiveClassTopBoxView;
import lanrevan.com.hot.widget.TitleBar;
import lanrevan.com.hot.listener2.ScrollContainer;

public class LiveSessionActivity extends BaseActivity implements StateSelectListener, CountdownFinishListener, LiveClassTopBoxView.LiveClassTopBoxListener, VoidAction {
    ContentStateView loadingView;
    LinearLayout mainLayout;
    TitleBar titleBar;
    /**
     * Holds the "id" intent extra; it is -1 when the extra is absent.
     */
    Integer sessionId;
    /**
     * Null until the first successful fetch; bindSession, shareSession, joinSession and
     * openPlayback all read it without a null check.
     */
    TopPickItem.LiveSession session;
    private ScrollContainer pager;
    private AppBarLayout appBarLayout;
    private LiveClassTopBoxView presenter;
    private DescriptionView descriptionView;
    private GearListView gearListView;
    /**
     * Set by bindSession and read by both calendar paths (onRefreshRequested and
     * onRequestPermissionsResult), so it is null before the first bind.
     */
    private LiveSummary calendarSummary;

    /**
     * Needs a non-null session and views built by setUpScreen. It can run again after a refetch
     * and rewrites every view from the new data. Its tag list holds the formatted duration, the
     * category name and the level name, in that order.
     */
    private void bindSession() {
        gearListView.set(session.gearList);
        descriptionView.setDescription(session.description);
        this.titleBar.setTitleText(session.title);
        this.titleBar.setIconRightSideIcon(IconDataProvider.getShareIconData());
        this.titleBar.setOnClickRightSideIcon(this::shareSession);

        LiveSummary summary = (new LiveSummary(TrainingTabEntities.LIVE_SESSION, session.id, session.title, session.description, session.ambassador.name,
                Arrays.asList(DurationFormatter.formatDuration(session.duration), session.category.name, session.level.name), session.startTime, session.endTime
                , session.duration, StringProvider.getLetsGoString(), session.getState(), session.image));
        this.calendarSummary = summary;
        // The summary is bound with a click listener that does nothing. setButtonState then gets
        // the same summary, with this activity passed as both listeners, so button actions come
        // back into onStateSelected and the other callbacks here.
        presenter.bind(summary, view -> {});
        presenter.setButtonState(this.calendarSummary, this, this);
    }

    /**
     * Puts the content state into loading, then on success stores the session, calls showEmpty and
     * binds. On failure it shows a retry whose click calls fetchSession again, which restarts the
     * whole loading cycle.
     */
    private void fetchSession() {
        loadingView.showLoading();
        ApiClient.getInstance().getLiveSession(this.sessionId, RequestOptions.create(this.context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                Model _object = (Model) object;
                LiveSessionActivity.this.session = ((TopPickItem.LiveSession) _object.data);
                LiveSessionActivity.this.loadingView.showEmpty();
                LiveSessionActivity.this.bindSession();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                LiveSessionActivity.this.loadingView.showRetry(this::retryFetch);
            }

            private void retryFetch(View view) {
                LiveSessionActivity.this.fetchSession();
            }
        });
    }

    /**
     * Passes the current session to the playback screen and finishes this one.
     */
    private void openPlayback() {
        Log.d("LiveSessionActivity", "getToPlayback");
        Navigator.from(this.context).openPlaybackSession(this.session);
        finish();
    }

    /**
     * Navigates only when the response carries a Join with non-null info. Errors and responses
     * without info leave the screen unchanged and give no feedback.
     */
    private void joinSession() {
        ApiClient apiClient = ApiClient.getInstance();
        RequestOptions requestOptions = RequestOptions.create(this);
        ApiClient.ResponseCallback responseCallback = new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                Model _object = (Model) object;
                Join join = (Join) _object.data;
                if (join != null && join.info != null) {
                    Navigator.from(LiveSessionActivity.this.context).openOnlineLiveSession(LiveSessionActivity.this.session, join.info);
                    LiveSessionActivity.this.finish();
                }

            }

            @Override
            public void onError(ApiClient.ApiError error) {
            }
        };
        apiClient.joinLiveSession(this.session.id, requestOptions, responseCallback);
    }

    /**
     * The Gson serialization feeds only the debug log. Sharing sends the session's shareLink with
     * its title after an analytics event.
     */
    private void shareSession(View view) {
        String sessionString = new com.google.gson.Gson().toJson(session);
        Log.d("LiveClassActivity>>>", "set: " + sessionString);
        AnalyticsTracker.getInstance().trackEvent("LiveSession : share", null, AnalyticsTracker.liveSessionProperties(session));
        Utils.shareText(this, session.shareLink, session.title);
    }


    @Override
    public void onSessionJoined() {
        AnalyticsTracker.getInstance().trackEvent("LiveSession : COUNT ME IN", null, AnalyticsTracker.liveSessionProperties(session));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the presenter's countdown while the screen is paused.
        presenter.cancelCountdown();
    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // The code 1000 matches the request in onRefreshRequested, where READ_CALENDAR is index 0
        // and WRITE_CALENDAR is index 1. Both must be granted before the saved calendarSummary is
        // added.
        if (requestCode == 1000) {
            // an interrupted request delivers empty results and counts as denied
            if (grantResults.length > 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                presenter.onAddToCalendar(calendarSummary);
                Log.d("LiveSessionActivity", "Calendar Permissions Granted");
            } else {
                Log.e("LiveSessionActivity", "Calendar Permissions Denied");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStop() {
        Log.d("LiveClassActivity>>>", "onStop: ");

        // Cancels the presenter's pending retry before the stop goes up to the base class.
        presenter.cancelRetry();
        super.onStop();
    }

    /**
     * Refetches and rebinds without touching the ContentStateView, so the current content stays
     * visible. Errors are ignored.
     */
    @Override
    public void onRetry() {
        ApiClient.getInstance().getLiveSession(this.sessionId, RequestOptions.create(this.context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                Model _object = (Model) object;
                LiveSessionActivity.this.session = ((TopPickItem.LiveSession) _object.data);
                LiveSessionActivity.this.bindSession();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
            }
        });
    }

    /**
     * When the countdown ends, the session is fetched again with the loading view so the state
     * shown comes from the server.
     */
    @Override
    public void onFinished() {
        this.fetchSession();
    }

    @Override
    public void setUpScreen() {
        Log.d("LiveClassActivity>>>", "startPage: " + "Live Session opened");

        ReminderScheduler.getInstance(this.context);
        // A missing extra gives -1, and setup then consults validateInput. When validateInput
        // returns true, setup stops here. When it returns false, setup continues with the id still
        // -1.
        this.sessionId = getIntent().getIntExtra("id", -1);
        if (this.sessionId == -1) {
            if (validateInput())
                return;
        }


        this.loadingView = new ContentStateView(this.context);

        this.mainLayout = new LinearLayout(this.context);
        LinearLayout pagerContent = new LinearLayout(this.context);

        this.presenter = new LiveClassTopBoxView(this.context, this, this);
        this.appBarLayout = new AppBarLayout(this.context);
        this.titleBar = new TitleBar(this.context);
        this.gearListView = new GearListView(this.context);
        pagerContent.setOrientation(LinearLayout.VERTICAL);
        pagerContent.addView(this.appBarLayout, ParamsProvider.getAppBarLayoutParams());
        // The scroll container receives the presenter and pagerContent, which holds the app bar
        // with the gear list and the description card.
        this.pager = new ScrollContainer(this, this.presenter, null, pagerContent);
        FrameLayout appBarLayoutContent;
        this.mainLayout.setOrientation(LinearLayout.VERTICAL);
        this.mainLayout.addView(this.titleBar, ParamsProvider.getLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getTitleBarHeight()));
        this.mainLayout.addView(this.pager, ParamsProvider.Linear.getAvailableHeightParams());
        this.mainLayout.setBackgroundColor(Utils.isDarkMode(this.context) ? ColorProvider.getbgDarkColor() : ColorProvider.getDefaultPageBackgroundColor());
        gearListView.setBackgroundColor(Utils.isDarkMode(this.context) ? ColorProvider.getbgDarkColorCard() : ColorProvider.getDefaultPageBackgroundColor());
        // The ContentStateView owns mainLayout and is itself the content view, so loading, empty
        // and retry states cover the whole screen, title bar included.
        this.loadingView.setupContent(this.mainLayout);
        this.setContentView(this.loadingView);

        // A CardView is used where a FrameLayout is declared, which works because CardView extends
        // FrameLayout. padding is a field this class inherits.
        appBarLayoutContent = new CardView(this.context);
        this.descriptionView = new DescriptionView(this.context);
        appBarLayoutContent.addView(this.descriptionView, ParamsProvider.AppBar.getDefaultParams().scroll().margin(padding));
        this.appBarLayout.setBackgroundColor(ColorProvider.getLightBg());
        this.appBarLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        appBarLayout.addView(this.gearListView, ParamsProvider.AppBar.getParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        appBarLayout.addView(appBarLayoutContent, ParamsProvider.AppBar.getParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        // The fetch runs last because bindSession writes into the views created above.
        this.fetchSession();
    }


    @Override
    public void onRefreshRequested() {
        // Check for READ_CALENDAR and WRITE_CALENDAR permissions
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {

            // Permissions already granted, call the method to add the event
            Log.d("LiveSessionActivity", "Calendar Permissions Granted");
            presenter.onAddToCalendar(calendarSummary);
        } else {
            // Request permissions if not granted
            ActivityCompat.requestPermissions(LiveSessionActivity.this,
                    new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                    1000);
        }
    }

    @Override
    public void onStateSelected(int type) {
        switch (type) {
            case 1:
                joinSession();
                break;
            case 2:
                openPlayback();
                break;
        }
    }
}
