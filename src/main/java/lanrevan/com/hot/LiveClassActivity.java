/*
 * Shows one live class, fetched by the integer id passed in the launching intent under "id".
 * setUpScreen builds the view tree in code and starts loadLiveClass. A successful response is
 * stored in liveClass, and bindLiveClass copies it into the gear list, the description, the title
 * bar and a LiveSummary that drives the top box view held in presenter. The activity implements
 * the listener interfaces it hands to that top box. A state selection opens another screen and
 * finishes this one, a finished countdown reloads, and a refresh request adds the class to the
 * calendar once both calendar permissions are held. Countdown and retry work in the top box is
 * cancelled on pause and on stop.
 */
package lanrevan.com.hot;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Arrays;

import lanrevan.com.hot.util.JsonHelper;

import lanrevan.com.hot.listener.CountdownFinishListener;
import lanrevan.com.hot.listener.StateSelectListener;
import lanrevan.com.hot.listener.VoidAction;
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

import androidx.cardview.widget.CardView;

public class LiveClassActivity extends BaseActivity implements StateSelectListener, CountdownFinishListener, LiveClassTopBoxView.LiveClassTopBoxListener, VoidAction {
    ContentStateView contentView;
    LinearLayout rootLayout;
    TitleBar titleBar;
    private ScrollContainer scrollContainer;
    private AppBarLayout appBar;
    /**
     * Top box view showing the LiveSummary, its action button and countdown; it is built in
     * setUpScreen with this activity passed as its listener arguments.
     */
    private LiveClassTopBoxView presenter;
    private DescriptionView descriptionView;
    private GearListView gearListView;
    TopPickItem.LiveClass liveClass;
    /**
     * Built only in bindLiveClass; onRefreshRequested and the permission result hand this same
     * summary to the top box for the calendar entry.
     */
    private LiveSummary liveSummary;
    /**
     * Boxed id read from the intent, -1 when the extra is absent; each fetch reuses it, so reloads
     * and retries ask for the same class.
     */
    Integer liveClassId;

    /**
     * Needs liveClass set, so it runs only from the success callbacks of loadLiveClass and
     * onRetry. The summary's meta list holds, in order, the formatted duration, category name and
     * level name, while start and end time, duration and state come straight from liveClass for
     * the top box to pick its button and countdown.
     */
    private void bindLiveClass() {
        gearListView.set(liveClass.gearList);
        descriptionView.setDescription(liveClass.description);
        titleBar.setTitleText(liveClass.title);
        titleBar.setIconRightSideIcon(IconDataProvider.getShareIconData());
        titleBar.setOnClickRightSideIcon(this::shareLiveClass);
        liveSummary = new LiveSummary(
                TrainingTabEntities.LIVE_CLASS,
                liveClass.id,
                liveClass.title,
                liveClass.description,
                liveClass.ambassador.name,
                Arrays.asList(
                        DurationFormatter.formatDuration(liveClass.duration),
                        liveClass.category.name,
                        liveClass.level.name
                ),
                liveClass.startTime,
                liveClass.endTime,
                liveClass.duration,
                StringProvider.getLetsGoString(),
                liveClass.getState(),
                liveClass.image
        );
        // The click handler given here does nothing; the button actions are wired by
        // setButtonState on the next line, which receives this activity for both listener
        // arguments.
        presenter.bind(liveSummary, view -> {
        });
        presenter.setButtonState(liveSummary, this, this);
    }

    /**
     * Shows the loading state, then fetches by liveClassId. On success the state view is switched
     * with showEmpty before binding. On error a retry control calls this method again through the
     * local reload helper, so each failure offers retry again.
     */
    private void loadLiveClass() {
        contentView.showLoading();
        ApiClient.getInstance().getLiveClass(liveClassId, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Model model = (Model) data;
                liveClass = (TopPickItem.LiveClass) model.data;
                contentView.showEmpty();
                bindLiveClass();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                contentView.showRetry(this::reload);
            }

            private void reload(View view) {
                loadLiveClass();
            }
        });

    }

    /**
     * Refetches and rebinds without touching the state view, unlike loadLiveClass; a failed
     * request leaves the currently bound data in place.
     */
    @Override
    public void onRetry() {
        ApiClient.getInstance().getLiveClass(liveClassId, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Model model = (Model) data;
                liveClass = (TopPickItem.LiveClass) model.data;
                bindLiveClass();
            }

            @Override
            public void onError(ApiClient.ApiError error) {

            }
        });
    }

    /**
     * Countdown end reloads through loadLiveClass, so the class state, and with it the top box
     * button, is rebuilt from a fresh response.
     */
    @Override
    public void onFinished() {
        loadLiveClass();
    }

    /**
     * Opens the playback screen for the current class, then finishes so this detail page leaves
     * the back stack.
     */
    private void bookClass() {
        Navigator.from(context).openPlaybackClass(liveClass);
        finish();
    }

    /**
     * Opens the full-screen live player for the current class, then finishes this page.
     */
    private void unbookClass() {
        Navigator.from(context).openLiveFullScreen(liveClass);
        finish();
    }

    /**
     * Bound as the title bar's right icon action in bindLiveClass, so it runs only after a class
     * has loaded.
     */
    private void shareLiveClass(View view) {
        Log.d("LiveClassActivity>>>", "set: " + JsonHelper.getInstance().toJson(liveClass));
        AnalyticsTracker.getInstance().trackEvent("Live : share", null, AnalyticsTracker.liveClassProperties(liveClass));
        Utils.shareText(this, liveClass.shareLink, liveClass.title);
    }

    /**
     * Only records the analytics event; no navigation or state change happens here.
     */
    @Override
    public void onSessionJoined() {
        AnalyticsTracker.getInstance().trackEvent("Live : COUNT ME IN", null, AnalyticsTracker.liveClassProperties(liveClass));
    }

    /**
     * Action codes from the top box: 1 opens the full-screen live player through unbookClass, 2
     * opens playback through bookClass, and any other code is ignored.
     */
    @Override
    public void onStateSelected(int action) {
        switch (action) {
            case 1:
                unbookClass();
                break;
            case 2:
                bookClass();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the top box countdown whenever the screen leaves the foreground.
        presenter.cancelCountdown();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // calendar permissions requested in onRefreshRequested
            case 1000:
                // Code 1000 pairs with the requestPermissions call in onRefreshRequested. Read and
                // write calendar must both be granted, so the array needs two entries in request
                // order; an empty result, as on an interrupted request, falls to the denied
                // branch.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // Permissions were granted
                    presenter.onAddToCalendar(liveSummary);
                    Log.d("LiveClassActivity", "Calendar Permissions Granted");
                } else {
                    // Permissions were denied
                    Log.e("LiveClassActivity" , "Calendar Permissions Denied");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    protected void onStop() {
        // Cancels pending retry work in the top box before the superclass stop.
        presenter.cancelRetry();
        super.onStop();
    }

    @Override
    public void setUpScreen() {
        Log.d("LiveClassActivity>>>", "startPage: Live class opened");
        // Obtains the scheduler singleton for this context up front; the returned instance is not
        // kept.
        ReminderScheduler.getInstance(context);

        liveClassId = getIntent().getIntExtra("id", -1);
        // A missing extra yields -1. Setup stops early only when validateInput also returns true;
        // otherwise layout continues and the fetch runs with -1.
        if (liveClassId == -1 && validateInput()) return;

        contentView = new ContentStateView(context);

        rootLayout = new LinearLayout(context);
        LinearLayout scrollableLayout = new LinearLayout(context);

        presenter = new LiveClassTopBoxView(context, this, this);
        appBar = new AppBarLayout(context);
        titleBar = new TitleBar(context);

        gearListView = new GearListView(context);
        scrollableLayout.setOrientation(LinearLayout.VERTICAL);
        scrollableLayout.addView(appBar, ParamsProvider.getAppBarLayoutParams());
        // The scroll container receives the top box and the scrollable column that starts with the
        // app bar; the description card and gear list are added to that app bar further down.
        scrollContainer = new ScrollContainer(this, presenter, null, scrollableLayout);

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(titleBar, ParamsProvider.getLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeProvider.getTitleBarHeight()));
        rootLayout.addView(scrollContainer, ParamsProvider.Linear.getAvailableHeightParams());

        // Dark mode picks separate page and card colours; otherwise both use the default page
        // background.
        rootLayout.setBackgroundColor(Utils.isDarkMode(context)?ColorProvider.getbgDarkColor():ColorProvider.getDefaultPageBackgroundColor());
        gearListView.setBackgroundColor(Utils.isDarkMode(context)?ColorProvider.getbgDarkColorCard() :ColorProvider.getDefaultPageBackgroundColor());

        // rootLayout becomes the content of the state view, whose showLoading, showEmpty and
        // showRetry calls in the load paths switch what is visible.
        contentView.setupContent(rootLayout);
        setContentView(contentView);

        FrameLayout container = new CardView(context);
        descriptionView = new DescriptionView(context);
        container.addView(descriptionView, ParamsProvider.AppBar.getDefaultParams().scroll().margin(padding));
        appBar.setBackgroundColor(ColorProvider.getLightBg());
        appBar.setGravity(Gravity.CENTER_HORIZONTAL);
        appBar.addView(gearListView, ParamsProvider.AppBar.getParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        appBar.addView(container, ParamsProvider.AppBar.getParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        // The fetch starts only after every view that bindLiveClass touches has been created.
        loadLiveClass();
    }

    @Override
    public void onRefreshRequested() {
        // When both calendar permissions are already granted, the summary goes straight to the top
        // box. Otherwise both are requested under code 1000 and onRequestPermissionsResult
        // completes the calendar add.
        if (
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
        ){
            Log.d("LiveClassActivity", "Calendar Permissions Granted");
            presenter.onAddToCalendar(liveSummary);
        }else{
            // Request calendar permissions
            String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            ActivityCompat.requestPermissions(this, permissions, 1000);
        }
    }
}
