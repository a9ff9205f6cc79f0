/*
 * Shows a paged, filterable list of training content under two tab rows: entity tabs choose the
 * content type and category tabs narrow it. The constructor builds the layout and one adapter per
 * content type, then loads categories; populateTabs builds both rows once categories arrive. The
 * list refreshes only after both an entity and a category have been chosen, because each selection
 * handler calls refreshSelected only when the other flag is set. refreshSelected attaches a
 * load-more listener that sends the cached filter, category and liveOnly. A successful filter
 * result or clearing the filter empties the list and refreshes.
 */
package lanrevan.com.hot.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lanrevan.com.hot.MainActivity;
import lanrevan.com.hot.adapter.BaseListAdapter;
import lanrevan.com.hot.adapter.LiveClassAdapter;
import lanrevan.com.hot.adapter.LiveGroupAdapter;
import lanrevan.com.hot.adapter.LiveSessionAdapter;
import lanrevan.com.hot.adapter.ProgramAdapter;
import lanrevan.com.hot.adapter.TopPickAdapter;
import lanrevan.com.hot.adapter.WorkoutAdapter;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.model.Category;
import lanrevan.com.hot.model.Filter;
import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.TrainingTabEntities;
import lanrevan.com.hot.model.request.FilterRequest;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.LayoutManagerProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.FilterCache;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.widget.BottomMenu;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.FilterView;
import lanrevan.com.hot.widget.IconView;
import lanrevan.com.hot.widget.PaddedRecyclerView;

public class TrainingTab extends ContentStateView implements MainActivity.OnActivityResultListener
{
    // Request code of the filter screen
    private static final int FILTER = 232;

    private boolean entityChosen;                            // Used to determine reload necessity
    /**
     * Set by the first category selection and never reset; together with entityChosen it gates the
     * first refresh.
     */
    private boolean categoryChanged;
    /**
     * Categories from the API. Category tab n maps to categories.get(n - 1), because tab 0 is the
     * "All" entry.
     */
    private List<Category> categories;

    /**
     * A null value means the "All" tab; it is sent as the category in every FilterRequest.
     */
    Category selectedCategory;
    private final String tag = getClass().getSimpleName();


    /**
     * The tab index of the category whose id equals categoryId, found while the category tabs are
     * built; it stays -1 when no category matches.
     */
    int defaultCategoryIndex = -1;
    /**
     * Passed to every adapter and used as the screen name of the filter analytics event.
     */
    String screenKey;
    /**
     * When this is null, buildEntityTabs replaces it with live sessions and programs. Its order is
     * the tab order, and onEntitySelected indexes into it.
     */
    List<TrainingTabEntities> entities;               // Tabs to show (Program, Session etc)
    boolean liveOnly;
    /**
     * The entity tab index to preselect once the tabs exist; -1 leaves the tab row untouched.
     */
    int selectedTabIndex;
    /**
     * The category id to preselect; the short constructor passes -1.
     */
    int categoryId;

    private TrainingTabEntities selectedEntity;              // Current Entity, used to refresh items
    BaseListAdapter currentAdapter;                      // Current adapter, used to clear items

    int generalPadding;
    int halfPadding;
    FrameLayout            rootLayout;
    ContentStateView       pageContainer;                    // Page container
    CoordinatorLayout      coordinatorLayout;                // Coordinator layout
    PaddedRecyclerView     itemsRecyclerView;                // Items recycler view
    AppBarLayout           appBarLayout;                     // App bar
    LinearLayout           tabsLayout;                       // Tab layout
    public BottomMenu           entityTabs;                       // Entity tabs (Program, Session etc)
    public BottomMenu           categoryTabs;                     // Category tabs
    FilterView             filterButton;                     // Filter

    /**
     * Each content type has one adapter, built once in the constructor. The three live-session
     * entities share liveSessionAdapter, which is cleared each time one of them is selected.
     */
    TopPickAdapter    allAdapter;
    LiveGroupAdapter liveGroupAdapter;
    LiveSessionAdapter liveSessionAdapter;
    LiveClassAdapter liveClassAdapter;
    ProgramAdapter programAdapter;
    WorkoutAdapter workoutAdapter;


    /**
     * The reload methods are the load-more targets that refreshSelected installs. Each one passes
     * the page token straight to its load method, and the three session variants differ only in
     * the status filter they send.
     */
    private void reloadUpcoming(String token)
    {
        loadSessions(ApiClient.StatusFilter.UPCOMING, token);
    }

    private void reloadPlayback(String token)
    {
        loadSessions(ApiClient.StatusFilter.PLAYBACK, token);
    }

    private void reloadAll(String token)
    {
        loadAllItems (token);
    }

    private void reloadGroups(String token)
    {
        loadLiveGroups (token);
    }

    private void reloadSessions (String token)
    {
        loadSessions(ApiClient.StatusFilter.ALL, token);
    }

    private void reloadLiveClasses(String token) {
        loadLiveClasses(token);
    }

    private void reloadPrograms(String token)
    {
        loadPrograms(token);
    }

    private void reloadWorkouts(String token)
    {
        loadWorkouts(token);
    }

    /**
     * Tab 0 is "All" and clears the category; tab n selects categories.get(n - 1), so tab 2
     * selects the second category. The first line relies on currentAdapter having been set by an
     * earlier entity selection.
     */
    private void onCategorySelected(int index)
    {
        currentAdapter.clearItems();

        if (index == 0) // "All" option
        {
            selectedCategory = null;
        }
        else
        {
            selectedCategory = categories.get(index - 1);
        }

        // A refresh happens only once an entity has also been chosen; a category picked before any
        // entity is just recorded.
        categoryChanged = true;

       if (entityChosen == true)
            refreshSelected();
    }

    /**
     * The cache key is the class name, so every TrainingTab instance shares one filter. Clearing
     * it hides the clear action, then empties and refreshes the current list.
     */
    private void onFilterClear(View v)
    {
        FilterCache.removeFilter(getClass().getSimpleName());
        filterButton.setClearAction(false, null);
        refreshAfterFilter();
    }

    /**
     * The second argument is true only on the live-class tab, and the third is false only on the
     * workout tab. The result comes back to onResult under FILTER.
     */
    private void onFilterClick(View view)
    {
        Navigator.from(getContext()).openFilter(
                FILTER,
                selectedEntity == TrainingTabEntities.LIVE_CLASS,
                selectedEntity != TrainingTabEntities.WORKOUT,
                false,
                getClass().getSimpleName()
        );
    }

    /**
     * The index is a position in entities, which buildEntityTabs walked in the same order, so tab
     * position and list position match. Each case records the entity and installs its adapter,
     * which setActiveAdapter clears.
     */
    private void onEntitySelected(int index) // position
    {
        TrainingTabEntities item = entities.get(index);
        switch (item) {
            case LIVE_SESSION_UPCOMING:
                selectedEntity = TrainingTabEntities.LIVE_SESSION_UPCOMING;
                setActiveAdapter(liveSessionAdapter);
                break;
            case LIVE_SESSION_PLAYBACK:
                selectedEntity = TrainingTabEntities.LIVE_SESSION_PLAYBACK;
                setActiveAdapter(liveSessionAdapter);
                break;
            case ALL:
                selectedEntity = TrainingTabEntities.ALL;
                setActiveAdapter(allAdapter);
                break;
            case LIVE_GROUP:
                selectedEntity = TrainingTabEntities.LIVE_GROUP;
                setActiveAdapter(liveGroupAdapter);
                break;
            case LIVE_SESSION:
                selectedEntity = TrainingTabEntities.LIVE_SESSION;
                setActiveAdapter(liveSessionAdapter);
                break;
            case LIVE_CLASS:
                selectedEntity = TrainingTabEntities.LIVE_CLASS;
                setActiveAdapter(liveClassAdapter);
                break;
            case PROGRAM:
                selectedEntity = TrainingTabEntities.PROGRAM;
                setActiveAdapter(programAdapter);
                break;
            case WORKOUT:
                selectedEntity = TrainingTabEntities.WORKOUT;
                setActiveAdapter(workoutAdapter);
                break;
        }

        // This mirrors onCategorySelected: the refresh runs only if a category has already been
        // selected.
        entityChosen = true;
        
        if (categoryChanged == true)
            refreshSelected();
    }

    /**
     * Tab 0 is "All" and category i becomes tab i + 1. For example, if categories.get(2) has id
     * categoryId, defaultCategoryIndex becomes 3; if several categories share that id, the last
     * one wins.
     */
    private void buildCategoryTabs ()
    {
        List<BottomMenu.BottomMenuItem> items = new LinkedList<>();
        items.add(new BottomMenu.BottomMenuItem(IconDataProvider.getAllCategoriesIconData(), StringProvider.getCategoryAll()));


        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);

            if (category.id == categoryId) {
                defaultCategoryIndex = i + 1; // 0 = "All"
            }
            items.add(new BottomMenu.BottomMenuItem(new IconView.IconData(category.resourceIcon), category.name));
        }

        categoryTabs.setItems((int position) -> onCategorySelected(position), items);
    }

    /**
     * Adds one tab per entry of entities, in list order. The ALL entry reuses the programs icon
     * and label.
     */
    private void buildEntityTabs ()
    {
        BottomMenu.BottomMenuItem t_live = new BottomMenu.BottomMenuItem(IconDataProvider.getLiveSessionIconData(), StringProvider.getUpcomingString());
        BottomMenu.BottomMenuItem playback = new BottomMenu.BottomMenuItem(IconDataProvider.getPlayBackIconData(), StringProvider.getPlaybackString());
        BottomMenu.BottomMenuItem all = new BottomMenu.BottomMenuItem(IconDataProvider.getProgramsIconData(), StringProvider.getProgramsString());
        BottomMenu.BottomMenuItem t_groups = new BottomMenu.BottomMenuItem(IconDataProvider.getLiveGroupIconData(), StringProvider.getLiveGroupsString());
        BottomMenu.BottomMenuItem t_sessions = new BottomMenu.BottomMenuItem(IconDataProvider.getLiveSessionIconData(), StringProvider.getLivesSessionString());
        BottomMenu.BottomMenuItem t_classes = new BottomMenu.BottomMenuItem(IconDataProvider.getLiveClassIconData(), StringProvider.getLiveClassString());
        BottomMenu.BottomMenuItem t_programs = new BottomMenu.BottomMenuItem(IconDataProvider.getProgramsIconData(), StringProvider.getProgramsString());
        BottomMenu.BottomMenuItem t_workouts = new BottomMenu.BottomMenuItem(IconDataProvider.getWorkoutsIconData(), StringProvider.getWorkoutsString());

        List<BottomMenu.BottomMenuItem> items = new ArrayList<>();

        // A null entity list falls back to two tabs, live sessions then programs, and the field is
        // replaced so onEntitySelected indexes the same list.
        if (entities == null)
        {
            entities = new ArrayList<>();
            entities.add(TrainingTabEntities.LIVE_SESSION);
            entities.add(TrainingTabEntities.PROGRAM);
        }

        for (TrainingTabEntities single : entities)
        {
            switch (single) {
                case LIVE_SESSION_UPCOMING:
                    items.add(t_live);
                    break;
                case LIVE_SESSION_PLAYBACK:
                    items.add(playback);
                    break;
                case ALL:
                    items.add(all);
                    break;
                case LIVE_GROUP:
                    items.add(t_groups);
                    break;
                case LIVE_SESSION:
                    items.add(t_sessions);
                    break;
                case LIVE_CLASS:
                    items.add(t_classes);
                    break;
                case PROGRAM:
                    items.add(t_programs);
                    break;
                case WORKOUT:
                    items.add(t_workouts);
                    break;
            }
        }

        entityTabs.setItems((int position) -> onEntitySelected(position), items);
    }

    /**
     * Requests one page of all training for the given token, using the cached filter, the selected
     * category and liveOnly. On success the page is appended to allAdapter and the page container
     * leaves its loading state.
     */
    private void loadAllItems (String token)
    {
        pageContainer.showLoading();
        FilterRequest filterRequest = new FilterRequest(FilterCache.getFilter(getClass().getSimpleName()),
                selectedCategory == null ? null : selectedCategory,
                liveOnly);

        ApiClient.getInstance().getAllTraining(filterRequest, token, RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) 
            {
                Model model = (Model) response;
                allAdapter.addItems((ItemsContainer) model.data);
                pageContainer.showEmpty();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                // The retry reuses the same token, so the failed page is requested again rather
                // than the first page.
                pageContainer.showRetry((View v) -> retry (token, v));

            }
        });
    }

    private void retry(String token, View v)
    {
        loadAllItems(token);
    }

    /**
     * Uses the outer loading state rather than pageContainer. The tabs are built only after this
     * succeeds, so no entity, category or list page exists until then.
     */
    private void loadCategories ()
    {
        showLoading();
        ApiClient.getInstance().getCategories(RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                showEmpty();
                Model model = (Model) response;
                // The list is replaced on each success, and populateTabs rebuilds the tabs from it
                // straight away, so the tab-to-category mapping stays aligned.
                categories = ((ItemsContainer) model.data).items;

                populateTabs ();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                showRetry((View v) -> retry (v));
            }
        });
    }

    private void retry(View view)
    {
        loadCategories();
    }

    /**
     * Records a filter analytics event, then attaches the load-more listener for selectedEntity to
     * its adapter; nothing is fetched here directly. selectedEntity must be non-null, which holds
     * once onEntitySelected has run.
     */
    private void refreshSelected()
    {
        FilterRequest filterRequest = new FilterRequest(FilterCache.getFilter(getClass().getSimpleName()), selectedCategory == null ? null : selectedCategory, liveOnly);
        AnalyticsTracker.getInstance().trackEvent("filter", screenKey, AnalyticsTracker.filterProperties(filterRequest, selectedEntity.getValue()));

        if (selectedEntity == TrainingTabEntities.LIVE_SESSION_UPCOMING) {
            liveSessionAdapter.setOnLoadMoreListener((String token) -> reloadUpcoming(token));
        } else if (selectedEntity == TrainingTabEntities.LIVE_SESSION_PLAYBACK) {
            liveSessionAdapter.setOnLoadMoreListener((String token) -> reloadPlayback(token));
        } else if (selectedEntity == TrainingTabEntities.ALL) {
            allAdapter.setOnLoadMoreListener((String token) -> reloadAll(token));
        } else if (selectedEntity == TrainingTabEntities.LIVE_GROUP) {
            liveGroupAdapter.setOnLoadMoreListener((String token) -> reloadGroups(token));
        } else if (selectedEntity == TrainingTabEntities.LIVE_SESSION) {
            liveSessionAdapter.setOnLoadMoreListener((String token) -> reloadSessions(token));
        }else if (selectedEntity == TrainingTabEntities.LIVE_CLASS) {
            liveClassAdapter.setOnLoadMoreListener((String token) -> reloadLiveClasses(token));
        } else if (selectedEntity == TrainingTabEntities.PROGRAM) {
            programAdapter.setOnLoadMoreListener((String token) -> reloadPrograms(token));
        } else if (selectedEntity  == TrainingTabEntities.WORKOUT)  {
            workoutAdapter.setOnLoadMoreListener((String token) -> reloadWorkouts(token));
        }
    }

    /**
     * Same pattern as the other load methods: loading state, the filtered request with the page
     * token, items appended on success, and a retry with the same token on failure.
     */
    private void loadLiveClasses(String token)
    {
        pageContainer.showLoading();
        FilterRequest filterRequest = new FilterRequest(FilterCache.getFilter(getClass().getSimpleName()),
                selectedCategory == null ? null : selectedCategory,
                liveOnly);
        ApiClient.getInstance().getLiveClasses(filterRequest, token, RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) 
            {
                Model model = (Model) response;

                liveClassAdapter.addItems((ItemsContainer) model.data);
                pageContainer.showEmpty();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                pageContainer.showRetry((View v) -> loadLiveClasses(token));
            }
        });
    }
    private void loadLiveGroups(String token)
    {
        pageContainer.showLoading();
        FilterRequest filterRequest = new FilterRequest(FilterCache.getFilter(getClass().getSimpleName()),
                selectedCategory == null ? null : selectedCategory,
                liveOnly);
        ApiClient.getInstance().getLiveGroups(filterRequest, token, RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) 
            {
                Model model = (Model) response;

                liveGroupAdapter.addItems((ItemsContainer) model.data);
                pageContainer.showEmpty();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                pageContainer.showRetry((View v) -> loadLiveGroups(token));
            }
        });
    }

    /**
     * The adapter is cleared before it becomes both the list adapter and the page container's data
     * source. A reused adapter therefore starts empty, for example liveSessionAdapter when
     * switching from upcoming to playback.
     */
    private void setActiveAdapter(BaseListAdapter adapter)
    {
        currentAdapter = adapter;
        currentAdapter.clearItems();
        itemsRecyclerView.setAdapter(adapter);
        pageContainer.setDataSource(adapter);
    }

    /**
     * statusFilter selects upcoming, playback or all sessions. The retry captures it with the
     * token, so it requests the same status and page.
     */
    private void loadSessions(ApiClient.StatusFilter statusFilter, String token)
    {
        pageContainer.showLoading();
        FilterRequest filterRequest = new FilterRequest(FilterCache.getFilter(getClass().getSimpleName()),
                selectedCategory == null ? null : selectedCategory,
                liveOnly);

        ApiClient.getInstance().getLiveSessions(statusFilter, filterRequest, token, RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) 
            {
                Model model = (Model) response;

                liveSessionAdapter.addItems((ItemsContainer) model.data);
                pageContainer.showEmpty();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                pageContainer.showRetry((View v) -> loadSessions(statusFilter, token));
            }
        });
    }

    private void loadPrograms(String token)
    {
        pageContainer.showLoading();

        FilterRequest filterRequest = new FilterRequest(FilterCache.getFilter(getClass().getSimpleName()),
                selectedCategory == null
                                        ? null
                                        : selectedCategory,
                liveOnly);

        ApiClient.getInstance().getTrainingPrograms(filterRequest, token, RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) 
            {
                Model model = (Model) response;

                programAdapter.addItems((ItemsContainer) model.data);
                pageContainer.showEmpty();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                pageContainer.showRetry((View v) -> loadPrograms(token));
            }
        });
    }

    private void loadWorkouts(String token)
    {
        pageContainer.showLoading();
        FilterRequest filterRequest = new FilterRequest(FilterCache.getFilter(getClass().getSimpleName()),
                selectedCategory == null ? null : selectedCategory,
                liveOnly);

        ApiClient.getInstance().getTrainingWorkouts(filterRequest, token, RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) 
            {
                Model model = (Model) response;

                workoutAdapter.addItems((ItemsContainer) model.data);
                pageContainer.showEmpty();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                pageContainer.showRetry((View v) -> loadWorkouts(token));
            }
        });
    }

    /**
     * The list is cleared and refreshed only when an entity adapter exists. The filter button is
     * set up again in both cases, so its clear action matches the cache.
     */
    private void refreshAfterFilter ()
    {
        if (currentAdapter != null)
        {
            currentAdapter.clearItems();
            refreshSelected();
        }
        setupFilterButton();
    }

    /**
     * Short form with no preselected entity tab and a categoryId of -1.
     */
    public TrainingTab(Context context, String screenKey, List<TrainingTabEntities> entitiesToShow, boolean liveOnly)
    {
        this(context, screenKey, entitiesToShow, liveOnly, -1, -1);
    }

    /**
     * Builds the layout in this order: tabs inside an app bar, the list inside its own state
     * container, both in a coordinator, and a floating filter button on top. It then creates the
     * adapters and starts loading categories.
     */
    public TrainingTab(Context context, String screenKey, List<TrainingTabEntities> entitiesToShow, boolean liveOnly, int selectedTabIndex, int categoryId)
    {
        super(context);
        this.screenKey  = screenKey;
        this.entities   = entitiesToShow;
        this.liveOnly   = liveOnly;
        this.selectedTabIndex = selectedTabIndex;
        this.categoryId = categoryId;

        setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getDefaultPageBackgroundColor ());

        generalPadding = SizeProvider.getGeneralPadding();
        halfPadding    = SizeProvider.getHalfGeneralPadding();

        // rootLayout is the outer content. pageContainer is a nested ContentStateView around the
        // list, so page loading and retries are shown apart from the outer state that
        // loadCategories uses.
        setupContent(rootLayout         = new FrameLayout(context));

        pageContainer     = new ContentStateView(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL, true);
        coordinatorLayout = new CoordinatorLayout(context);
        itemsRecyclerView = new PaddedRecyclerView(context);
        appBarLayout      = new AppBarLayout(context);
        tabsLayout        = new LinearLayout(context);
        entityTabs        = new BottomMenu(context);
        categoryTabs      = new BottomMenu(context);
        filterButton      = new FilterView(context);

        pageContainer.setupContent(itemsRecyclerView);
        appBarLayout.setBackgroundColor(ColorProvider.getTransparent());
        tabsLayout.setBackgroundColor((Utils.isDarkMode(context)) ? ColorProvider.getbgDarkColor() : ColorProvider.getDefaultPageBackgroundColor());

        categoryTabs.setVisibility(GONE);

        tabsLayout.setOrientation(LinearLayout.VERTICAL);

        // Sub Tab Layout
        tabsLayout.addView(
            entityTabs,
            ParamsProvider.getDefaultLayoutParams()
        );

        tabsLayout.addView(

            new DividerView(context, ColorProvider.getTrainingTabMenusDividerColor ()),
            ParamsProvider.Linear.getHorizontalLineParams()
        );

        tabsLayout.addView
        (
            categoryTabs,
            ParamsProvider.getDefaultLayoutParams()
        );

        // With these app bar flags, the tab column scrolls away with the list and comes back on
        // any upward scroll.
        appBarLayout.addView
        (
            tabsLayout,
            ParamsProvider.getAppBarContentLayoutParams(
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS,
                    0
            )
        );

        coordinatorLayout.addView // add appbar layout
        (
           appBarLayout,
           ParamsProvider.getAppBarLayoutParams()
        );

        coordinatorLayout.addView
        (
           pageContainer,
           ParamsProvider.getCoordinatorLayoutScrollerParams()
        );
        itemsRecyclerView.setLayoutManager(LayoutManagerProvider.getItemsListLayoutManager(context));
        itemsRecyclerView.setPadding(halfPadding);

        rootLayout.addView
        (
           coordinatorLayout,
           ParamsProvider.getFullSizeFrameLayoutParams()
        );

        // The filter button floats over the coordinator at the bottom end, inset by the general
        // padding.
        rootLayout.addView(
                filterButton,
                ParamsProvider.Frame
                        .getParams(FrameLayout.LayoutParams.WRAP_CONTENT, SizeProvider.getFilterButtonHeight())
                        .margin(generalPadding)
                        .gravity(Gravity.BOTTOM | Gravity.END)
        );

        pageContainer.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getDefaultPageBackgroundColor ());
        // The list area stays in its loading state until the first page arrives.
        pageContainer.showLoading();

        allAdapter            = new TopPickAdapter  (getContext(), false, screenKey);
        liveGroupAdapter     = new LiveGroupAdapter    (getContext(), false, screenKey);
        liveSessionAdapter   = new LiveSessionAdapter   (getContext(), false, screenKey);
        liveClassAdapter     = new LiveClassAdapter    (getContext(), false, screenKey);
        programAdapter         = new ProgramAdapter     (getContext(), false, screenKey);
        workoutAdapter         = new WorkoutAdapter     (getContext(), false, screenKey);

        AnalyticsTracker.getInstance().trackView("Tab : Training");

        // Run before any loading so the clear action reflects a filter already cached by another
        // instance of this tab.
        setupFilterButton();

        loadCategories();
    }

    /**
     * Called after categories load. Entity tabs are built before category tabs, then the
     * preselected indices are applied in the same order; -1 means no preselection.
     */
    void populateTabs ()
    {
        buildEntityTabs ();
        buildCategoryTabs ();

        if (selectedTabIndex != -1) {
            entityTabs.setSelectedIndex(selectedTabIndex);
        }

        if (defaultCategoryIndex != -1) {
            Log.d(tag, "defaultCategorySelected: " + defaultCategoryIndex);
            categoryTabs.setSelectedIndex(defaultCategoryIndex);
        }

    }

    /**
     * Called at construction and after every filter change. The clear action is shown only when a
     * non-empty filter is cached, and both listeners are reassigned each time.
     */
    void setupFilterButton()
    {
        Filter filter = FilterCache.getFilter(getClass().getSimpleName());
        if (filter == null) {
            Log.d(tag, "null");
        }
        filterButton.setClearAction(
                (filter != null && !filter.isEmpty()),
                (View v) -> onFilterClear(v)
        );

        filterButton.setOnClickListener((View v) -> onFilterClick(v));
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent result)
    {
        // Unlike the profile tab, this one also requires RESULT_OK, so closing the filter screen
        // any other way leaves the list unchanged.
        if (requestCode == FILTER && resultCode == Activity.RESULT_OK) 
        {
            refreshAfterFilter();
        }
    }
}
