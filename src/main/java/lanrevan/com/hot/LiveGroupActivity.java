/*
 * Shows a live group fetched by the intent's "id": a header card, gear list and description in an
 * app bar above a list of the group's live sessions, with a floating filter button. setUpScreen
 * builds the layout, sets the filter button from any cached filter, then loadLiveGroup fills
 * sessions from the response and bindLiveGroup creates the adapter and header. The filter screen
 * is opened with request code 232; when it returns OK, applyFilter reads the filter cached under
 * this class's simple name and narrows sessions by equipment. That cached filter is removed when
 * the user clears it or presses back.
 */
package lanrevan.com.hot;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanrevan.com.hot.util.JsonHelper;

import lanrevan.com.hot.adapter.LiveSessionAdapter;
import lanrevan.com.hot.model.BasicEntity;
import lanrevan.com.hot.model.Filter;
import lanrevan.com.hot.model.Gear;
import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.LiveState;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.model.TrainingTabEntities;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.LayoutManagerProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.DurationFormatter;
import lanrevan.com.hot.util.FilterCache;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.DescriptionView;
import lanrevan.com.hot.widget.FilterView;
import lanrevan.com.hot.widget.GearListView;
import lanrevan.com.hot.widget.ImageCardView;
import lanrevan.com.hot.widget.PaddedRecyclerView;
import lanrevan.com.hot.widget.TitleBar;

import androidx.cardview.widget.CardView;

public class LiveGroupActivity extends BaseActivity {
    /**
     * Set to LIVE_GROUP in setUpScreen; read only to build the filter screen arguments.
     */
    private TrainingTabEntities trainingEntities;
    ContentStateView contentView;
    FrameLayout frameLayout;
    LinearLayout rootLayout;
    CoordinatorLayout coordinatorLayout;
    PaddedRecyclerView recyclerView;
    FilterView filterButton;
    AppBarLayout appBar;
    TitleBar titleBar;
    GearListView gearListView;
    ImageCardView headerView;
    DescriptionView descriptionView;
    int liveGroupId;
    TopPickItem.LiveGroup liveGroup;
    /**
     * Shared list that each items container points at; created first in setUpScreen so loads and
     * filters can clear and refill it.
     */
    List<TopPickItem.LiveSession> sessions;
    private LiveSessionAdapter adapter;
    ItemsContainer<TopPickItem.LiveSession> itemsContainer;

    /**
     * Both header actions record the same LETS GO event and open the session by id; they differ
     * only in which header state binds them.
     */
    private void onLetsGoClick(TopPickItem.LiveSession session, View view) {
        AnalyticsTracker.getInstance().trackEvent("LiveGroup : LETS GO", null, AnalyticsTracker.liveGroupProperties(liveGroup));
        Navigator.from(this).openLiveSession(session.id);
    }

    private void onLiveNowClick(TopPickItem.LiveSession session, View view) {
        AnalyticsTracker.getInstance().trackEvent("LiveGroup : LETS GO", null, AnalyticsTracker.liveGroupProperties(liveGroup));
        Navigator.from(this).openLiveSession(session.id);
    }

    private void onFilterClearClick(View view) {
        // Dropping the cached filter before applyFilter sends it down the unfiltered branch,
        // restoring every session.
        FilterCache.removeFilter(getClass().getSimpleName());

        filterButton.setClearAction(false, null);
        applyFilter();
    }

    private void onFilterClick(View view) {
        // Request code 232 is matched in onActivityResult. With trainingEntities fixed to
        // LIVE_GROUP, the second argument is false and the third true; the class simple name is
        // the same key FilterCache is read and cleared with here.
        Navigator.from(context).openFilter(232, trainingEntities == TrainingTabEntities.LIVE_CLASS, trainingEntities != TrainingTabEntities.WORKOUT, true, getClass().getSimpleName());
    }

    /**
     * Requires liveGroup and sessions filled by loadLiveGroup. Only the target session gets a
     * header action: NOT_STARTED offers a start-a-class action, LIVE a live-now action, and no
     * target or any other state shows the header without one. For example, a live target titled
     * Yoga gives the text "<live-now string>: Yoga".
     */
    private void bindLiveGroup() {
        gearListView.set(liveGroup.gearList);
        descriptionView.setDescription(liveGroup.description);
        titleBar.setTitleText(liveGroup.ambassador.name);
        titleBar.setIconRightSideIcon(IconDataProvider.getShareIconData());
        titleBar.setOnClickRightSideIcon(this::shareLiveGroup);
        recyclerView.setLayoutManager(LayoutManagerProvider.getLinearLayoutManager(context, LinearLayoutManager.VERTICAL));

        // A fresh adapter over the sessions list is built on every bind.
        adapter = new LiveSessionAdapter(context, true, false, "LiveGroup");
        itemsContainer = new ItemsContainer<>();
        itemsContainer.items = sessions;
        adapter.addItems(itemsContainer);
        recyclerView.setAdapter(adapter);

        TopPickItem.LiveSession session = findTargetSession();
        if (session != null && session.getState() == LiveState.NOT_STARTED) {
            String action = String.format("%s: %s", StringProvider.getStartAClass(), session.title);

            headerView.bindWithAction(
                    liveGroup.image,
                    liveGroup.name,
                    Arrays.asList(DurationFormatter.formatClasses(liveGroup.duration), liveGroup.category.name, liveGroup.level.name),
                    action,
                    view -> onLetsGoClick(session, view)
            );
        } else if (session != null && session.getState() == LiveState.LIVE) {
            String action = String.format("%s: %s", StringProvider.getLiveGroupLiveNow(), session.title);

            headerView.bindWithAction(
                    liveGroup.image,
                    liveGroup.name,
                    Arrays.asList(DurationFormatter.formatClasses(liveGroup.duration), liveGroup.category.name, liveGroup.level.name),
                    action,
                    view -> onLiveNowClick(session, view)
            );
        } else {
            headerView.setContent(
                    liveGroup.image,
                    liveGroup.name,
                    Arrays.asList(DurationFormatter.formatClasses(liveGroup.duration), liveGroup.category.name, liveGroup.level.name)
            );
        }
    }

    /**
     * Shows loading and fetches by liveGroupId; on error the retry control calls this method again
     * through the local reload helper.
     */
    private void loadLiveGroup() {
        contentView.showLoading();
        ApiClient.getInstance().getLiveGroup(liveGroupId, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                contentView.showEmpty();
                Model model = (Model) data;
                Log.d("LiveGroupActivity>>", "onResponse: " + JsonHelper.getInstance().toJson(model));

                liveGroup = (TopPickItem.LiveGroup) model.data;

                // Refills the shared list in place, so it stays the object the items container
                // points at; the list is unfiltered even when a filter is cached.
                sessions.clear();
                sessions.addAll(liveGroup.livesessions);

                AnalyticsTracker.getInstance().trackEvent("LiveGroup : view", null, AnalyticsTracker.liveGroupProperties(liveGroup));
                bindLiveGroup();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                contentView.showRetry(this::reload);
            }

            private void reload(View view) {
                loadLiveGroup();
            }
        });
    }

    /**
     * Returns before the first successful load, when there is nothing to filter. With no cached
     * filter, or an empty one, all sessions come back. Otherwise a session is kept when any of its
     * gear names equals any filter equipment name exactly.
     */
    private void applyFilter() {
        if (liveGroup == null) return;
        Filter filter = FilterCache.getFilter(getClass().getSimpleName());

        if (filter == null || filter.isEmpty()) {
            sessions.clear();
            sessions.addAll(liveGroup.livesessions);
        } else {
            Log.d("LiveGroupActivity", "if");
            sessions.clear();
            for (TopPickItem.LiveSession session : liveGroup.livesessions) {
                Log.d("LiveGroupActivity", "programDay");
                for (Gear gear : session.gearList) {
                    for (BasicEntity equipment : filter.equipments) {
                        Log.d("LiveGroupActivity", gear.name + "  " + equipment.name);

                        if (gear.name.equals(equipment.name)) {
                            // The break leaves only the equipment loop, so a later gear of the
                            // same session can match again; the contains check keeps it from being
                            // added twice. For example, gear Mat and Band against a filter of Band
                            // and Mat matches first on Mat, then on Band, and the session is added
                            // once.
                            if (!sessions.contains(session)) sessions.add(session);
                            Log.d("LiveGroupActivity", "add");

                            break;
                        }
                    }
                }

            }
        }

        // Only a non-empty result gets a new adapter and a refreshed filter button; an empty
        // result leaves both as they were.
        if (!sessions.isEmpty()) {
            adapter = new LiveSessionAdapter(context, true, false, "LiveGroup");
            itemsContainer = new ItemsContainer<>();
            itemsContainer.items = sessions;
            adapter.addItems(itemsContainer);
            recyclerView.setAdapter(adapter);
            setupFilterButton();
        }
    }

    /**
     * Returns the first session whose id equals target_livesession_id, or null when the target is
     * null or nothing matches. Ids are compared by intValue because == on two Integer objects
     * compares references.
     */
    private TopPickItem.LiveSession findTargetSession() {
        Integer id = liveGroup.target_livesession_id;
        if (id == null) {
            return null;
        }

        for (int i = 0; i < liveGroup.livesessions.size(); i++) {
            if (liveGroup.livesessions.get(i).id.intValue() == id.intValue()) {
                return liveGroup.livesessions.get(i);
            }
        }

        return null;
    }

    /**
     * Wired to the title bar's right icon in bindLiveGroup, so liveGroup is set when it runs.
     */
    private void shareLiveGroup(View view) {
        Log.d("LiveGroupActivity>>", "setItems: on program share click");
        AnalyticsTracker.getInstance().trackEvent("LiveGroup : share", null, AnalyticsTracker.liveGroupProperties(liveGroup));
        Utils.shareText(this, liveGroup.shareLink, liveGroup.name);
    }

    void setupFilterButton() {
        Filter filter = FilterCache.getFilter(getClass().getSimpleName());
        // The clear action shows only when a non-empty filter is cached; the click listener is set
        // on every call.
        boolean active = filter != null && !filter.isEmpty();

        filterButton.setClearAction(active, this::onFilterClearClick);
        filterButton.setOnClickListener(this::onFilterClick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the filter screen opened with 232 re-filters.
        if (requestCode == 232 && resultCode == RESULT_OK) {
            applyFilter();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The cache key is the class name, not the group, so removing the filter on back keeps it
        // from applying the next time this screen opens.
        FilterCache.removeFilter(getClass().getSimpleName());
    }

    @Override
    public void setUpScreen() {
        sessions = new ArrayList<>();

        liveGroupId = getIntent().getIntExtra("id", -1);
        // A missing extra gives -1; setup returns early only when validateInput also returns true.
        if (liveGroupId == -1 && validateInput()) return;

        contentView = new ContentStateView(context);

        rootLayout = new LinearLayout(context);
        coordinatorLayout = new CoordinatorLayout(context);
        frameLayout = new FrameLayout(context);
        recyclerView = new PaddedRecyclerView(context);
        recyclerView.setPadding(halfPadding);

        appBar = new AppBarLayout(context);
        titleBar = new TitleBar(context);
        filterButton = new FilterView(context);

        trainingEntities = TrainingTabEntities.LIVE_GROUP;

        coordinatorLayout.addView(appBar, ParamsProvider.getAppBarLayoutParams());
        coordinatorLayout.addView(recyclerView, ParamsProvider.getCoordinatorLayoutScrollerParams());

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(titleBar, ParamsProvider.getLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeProvider.getTitleBarHeight()));
        rootLayout.addView(coordinatorLayout, ParamsProvider.Linear.getAvailableHeightParams());

        // The frame stacks the whole page with the filter button floating at its bottom end, inset
        // by padding.
        frameLayout.addView(rootLayout, ParamsProvider.Frame.getFullSizeParams());
        frameLayout.addView(
                filterButton,
                ParamsProvider.Frame.getParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeProvider.getFilterButtonHeight()).margin(
                        padding
                ).gravity(Gravity.END | Gravity.BOTTOM)
        );

        contentView.setupContent(frameLayout);
        setContentView(contentView);

        gearListView = new GearListView(context);
        headerView = new ImageCardView(context);
        FrameLayout container = new CardView(context);
        descriptionView = new DescriptionView(context);
        gearListView.setBackgroundColor(Utils.isDarkMode(context)?ColorProvider.getbgDarkColorCard() :ColorProvider.getDefaultPageBackgroundColor());
        rootLayout.setBackgroundColor(Utils.isDarkMode(context)?ColorProvider.getbgDarkColor():ColorProvider.getDefaultPageBackgroundColor());
        container.addView(descriptionView, ParamsProvider.AppBar.getDefaultParams().scroll().margin(padding));

        appBar.setBackgroundColor(ColorProvider.getLightBg());
        appBar.setGravity(Gravity.CENTER_HORIZONTAL);

        appBar.addView(headerView, ParamsProvider.getAppBarContentLayoutParams(Gravity.CENTER_HORIZONTAL, 0));
        appBar.addView(gearListView, ParamsProvider.AppBar.getParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        appBar.addView(container, ParamsProvider.AppBar.getParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Runs before the fetch so the clear state matches any cached filter; applyFilter is not
        // called here, so the first list shown is unfiltered.
        setupFilterButton();
        loadLiveGroup();
    }
}
