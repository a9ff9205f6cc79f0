/*
 * Shows a "view all" list for the content type named by the mode extra, with the title taken from
 * the title extra. setUpScreen builds the layout and creates the list adapters, and loadByType
 * picks one of them. For every type except ambassadors, the chosen adapter's load-more listener
 * drives paging through a reload method into the matching load method. Each load method passes its
 * cursor to the server, appends results, and offers a retry on the same cursor. Ambassadors load
 * once into a sticky-header grid, with an alphabet picker linked to the headers in both
 * directions.
 */
package lanrevan.com.hot;

import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import lanrevan.com.hot.adapter.AmbassadorAdapter;
import lanrevan.com.hot.adapter.BaseListAdapter;
import lanrevan.com.hot.adapter.LiveClassAdapter;
import lanrevan.com.hot.adapter.LiveGroupAdapter;
import lanrevan.com.hot.adapter.LiveSessionAdapter;
import lanrevan.com.hot.adapter.ProgramAdapter;
import lanrevan.com.hot.adapter.TopPickAdapter;
import lanrevan.com.hot.adapter.WorkoutAdapter;
import lanrevan.com.hot.adapter.stickyheader.StickyHeaderGridLayoutManager;
import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.request.FilterRequest;
import lanrevan.com.hot.provider.LayoutManagerProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.ContentTypes;
import lanrevan.com.hot.util.ExtraKeys;
import lanrevan.com.hot.util.ScreenInfo;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.CurvedPicker;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.PaddedRecyclerView;
import lanrevan.com.hot.widget.TitleBar;

public class ListActivity extends BaseActivity {

    LinearLayout rootLayout;
    CoordinatorLayout coordinatorLayout;
    TitleBar titleBar;
    PaddedRecyclerView recyclerView;
    ContentStateView stateView;
    /**
     * Created only after the ambassador list loads successfully, so it stays null in every other
     * mode.
     */
    CurvedPicker alphabetPicker;
    TopPickAdapter topPickAdapter;
    LiveGroupAdapter liveGroupAdapter;
    LiveSessionAdapter liveSessionAdapter;
    LiveClassAdapter liveClassAdapter;
    ProgramAdapter programAdapter;
    WorkoutAdapter workoutAdapter;
    /**
     * Unlike the other adapters, this one is built inside the ambassador success callback from the
     * returned items, and onSectionSelected relies on it being set by then.
     */
    AmbassadorAdapter ambassadorAdapter;

    @Override
    public void setUpScreen(){
        rootLayout = new LinearLayout(context);
        coordinatorLayout = new CoordinatorLayout(context);
        titleBar = new TitleBar(context);
        recyclerView = new PaddedRecyclerView(context);
        stateView =  new ContentStateView(context);

        // A null mode throws NullPointerException in loadByType, and a mode matching no branch
        // leaves the list with no adapter.
        String mode = getIntent().getStringExtra(ExtraKeys.mode);

        titleBar.setTitleText(getIntent().getStringExtra(ExtraKeys.title));
        stateView.setupContent(rootLayout);
        // This linear items layout serves every mode except ambassadors, whose callback replaces
        // it with a grid manager.
        recyclerView.setLayoutManager(LayoutManagerProvider.getItemsListLayoutManager(context));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // All six paged adapters are created whatever the mode, though loadByType attaches at most
        // one of them.
        topPickAdapter = new TopPickAdapter(context, false, "ViewAll");
        liveGroupAdapter = new LiveGroupAdapter(context, false, "ViewAll");
        liveSessionAdapter = new LiveSessionAdapter(context, false, "ViewAll");
        liveClassAdapter = new LiveClassAdapter(context, false, "ViewAll");
        programAdapter = new ProgramAdapter(context, false, "ViewAll");
        workoutAdapter = new WorkoutAdapter(context, false,"ViewAll");


        coordinatorLayout.addView(recyclerView, ParamsProvider.getCoordinatorLayoutScrollerParams());
        rootLayout.addView(titleBar, ParamsProvider.Linear.getTitleBarParams());
        rootLayout.addView(new DividerView(context), ParamsProvider.Linear.getHorizontalLineParams());
        rootLayout.addView(coordinatorLayout, ParamsProvider.Linear.getAvailableHeightParams());
        // stateView already wraps rootLayout, so it is the view set as content, and loading starts
        // only after the hierarchy is in place.
        setContentView(stateView);
        loadByType(mode);
    }

    /**
     * Branches compare mode against ContentTypes constants. Paged types attach their adapter and
     * register a load-more listener, and nothing here calls their load method directly.
     * Ambassadors instead start a single fetch with an empty cursor and set no listener.
     */
    private void loadByType(String mode) {
        if (mode.equals(ContentTypes.workout))
        {
            showAdapter(workoutAdapter);
            workoutAdapter.setOnLoadMoreListener((cursor) -> {
                reloadWorkouts(cursor);
            });

        }
        else if (mode.equals(ContentTypes.program))
        {
            showAdapter(programAdapter);
            programAdapter.setOnLoadMoreListener((cursor) -> {
                reloadPrograms(cursor);
            });
        }
        else if (mode.equals(ContentTypes.liveClass)) {
            showAdapter(liveClassAdapter);
            liveClassAdapter.setOnLoadMoreListener((cursor) -> {
                reloadLiveClasses(cursor);
            });
        }
        else if (mode.equals(ContentTypes.liveSession))
        {
            showAdapter(liveSessionAdapter);
            liveSessionAdapter.setOnLoadMoreListener((cursor) -> {
                reloadLiveSessions(cursor);
            });
        }else if (mode.equals(ContentTypes.ambassador)) {
            loadAmbassadors("");
        }
        else if (mode.equals(ContentTypes.liveGroup))
        {
            showAdapter(liveGroupAdapter);
            liveGroupAdapter.setOnLoadMoreListener((cursor) -> {
                reloadLiveGroups(cursor);
            });
        }else if (mode.equals(ContentTypes.all)) {
            showAdapter(topPickAdapter);
            topPickAdapter.setOnLoadMoreListener((cursor) -> {
                reloadAll(cursor);
            });
        }
    }

    /**
     * The recycler view and stateView share the same adapter, so the state view reads the list the
     * user sees.
     */
    private void showAdapter(BaseListAdapter adapter){
        recyclerView.setAdapter(adapter);
        stateView.setDataSource(adapter);
    }

    private void loadPrograms(String cursor){
        stateView.showLoading();
        // A freshly built FilterRequest is sent unchanged, so this screen applies no user filter
        // settings.
        FilterRequest filter = new FilterRequest();

        ApiClient.getInstance().getTrainingPrograms(filter, cursor, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Model response = (Model) data;
                programAdapter.addItems((ItemsContainer) response.data);
                stateView.showEmpty();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                // The lambda keeps the failed cursor, so retrying asks the server for the same
                // page again.
                stateView.showRetry(view -> retry(cursor,view));
            }

            private void retry(String cursor, View view){
                loadPrograms(cursor);
            }
        });
    }

    private void loadWorkouts(String cursor){
        stateView.showLoading();
        FilterRequest filter = new FilterRequest();

        ApiClient.getInstance().getTrainingWorkouts(filter, cursor, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Model response = (Model) data;
                workoutAdapter.addItems((ItemsContainer) response.data);
                stateView.showEmpty();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                stateView.showRetry(view -> retry(cursor,view));
            }

            private void retry(String cursor, View view){
                loadWorkouts(cursor);
            }
        });
    }

    private void loadLiveGroups(String cursor){
        stateView.showLoading();
        FilterRequest filter = new FilterRequest();

        ApiClient.getInstance().getLiveGroups(filter, cursor, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Model response = (Model) data;
                liveGroupAdapter.addItems((ItemsContainer) response.data);
                stateView.showEmpty();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                stateView.showRetry(view -> retry(cursor,view));
            }

            private void retry(String cursor, View view){
                loadLiveGroups(cursor);
            }
        });
    }

    private void loadLiveClasses(String cursor){
        stateView.showLoading();
        FilterRequest filter = new FilterRequest();

        ApiClient.getInstance().getLiveClasses(filter, cursor, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Model response = (Model) data;
                liveClassAdapter.addItems((ItemsContainer) response.data);
                stateView.showEmpty();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                stateView.showRetry(view -> retry(cursor,view));
            }

            private void retry(String cursor, View view){
                loadLiveClasses(cursor);
            }
        });
    }

    private void loadLiveSessions(String cursor){
        stateView.showLoading();
        FilterRequest filter = new FilterRequest();

        // Only the live-session request takes a status filter, and this screen always asks for
        // ALL.
        ApiClient.getInstance().getLiveSessions(ApiClient.StatusFilter.ALL, filter, cursor, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Model response = (Model) data;
                liveSessionAdapter.addItems((ItemsContainer) response.data);
                stateView.showEmpty();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                stateView.showRetry(view -> retry(cursor,view));
            }

            private void retry(String cursor, View view){
                loadLiveSessions(cursor);
            }
        });
    }

    private void loadAll(String cursor){
        stateView.showLoading();
        FilterRequest filter = new FilterRequest();

        ApiClient.getInstance().getAllTraining(filter, cursor, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Model response = (Model) data;
                topPickAdapter.addItems((ItemsContainer) response.data);
                stateView.showEmpty();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                stateView.showRetry(view -> retry(cursor,view));
            }

            private void retry(String cursor, View view){
                loadAll(cursor);
            }
        });
    }

    /**
     * The whole ambassador list comes in one response, and the adapter, grid and picker are all
     * built in the success callback.
     */
    private void loadAmbassadors(String cursor){
        stateView.showLoading();
        ApiClient.getInstance().getAmbassadors( cursor, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Model response = (Model) data;

                // As many columns as fit across the screen
                int spanCount = ScreenInfo.getScreenWidth() / SizeProvider.getHotAmbassadorItemWidth();

                ambassadorAdapter = new AmbassadorAdapter("ViewAll", ((ItemsContainer) response.data).items);

                StickyHeaderGridLayoutManager layoutManager = new StickyHeaderGridLayoutManager(spanCount);
                layoutManager.setHeaderOverlapMargin(SizeProvider.dpToPx(5));
                layoutManager.setSpanSizeLookup(new StickyHeaderGridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int section, int position) {
                        // Every cell takes one span, so each row holds spanCount ambassadors.
                        return 1;
                    }
                });

                // Finish this animation at once instead of running it
                RecyclerView.ItemAnimator animator =  new DefaultItemAnimator() {
                    @Override
                    public boolean animateAdd(RecyclerView.ViewHolder holder) {
                        // Per the ItemAnimator contract, finishing the add at once and returning
                        // false means no pending animation needs to be run for it.
                        dispatchAddFinished(holder);
                        return false;
                    }
                };

                // The animator and layout manager are swapped in before the adapter is attached,
                // which replaces the linear setup from setUpScreen.
                recyclerView.setItemAnimator(animator);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(ambassadorAdapter);

                // The picker is built from the adapter's section titles, so its indices match the
                // section numbers the layout manager reports.
                alphabetPicker = new CurvedPicker(context, ambassadorAdapter.getSectionTitles());
                coordinatorLayout.addView(alphabetPicker, ParamsProvider.getAlphabeticIndicatorLayoutParams(21));
                alphabetPicker.setSelectionCallback((position, label, fromClick) ->
                        onSectionSelected(position, label, fromClick));

                // Keep the picker's highlighted letter in step with the sticky header
                layoutManager.setHeaderStateChangeListener(new StickyHeaderGridLayoutManager.HeaderStateChangeListener() {
                    @Override
                    public void onHeaderStateChanged(int section, View headerView, StickyHeaderGridLayoutManager.HeaderState state, int pushOffset) {
                        // Only the section index is used; the header view, state and push offset
                        // are ignored.
                        alphabetPicker.setSelected(section);
                    }
                });
                stateView.showEmpty();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                stateView.showRetry(view -> retry(cursor,view));
            }

            private void retry(String cursor, View view){
                loadAmbassadors(cursor);
            }

            private void onSectionSelected(int position, String label, boolean fromClick) {
                // Only clicks scroll the list, jumping to the first adapter position of the chosen
                // section. Selections not made by a click leave the scroll position unchanged.
                if (fromClick) {
                    recyclerView.scrollToPosition(ambassadorAdapter.getPositionForSection(position));
                }
            }
        });
    }

    /**
     * Each reload method is the load-more target for one adapter and passes the adapter's cursor
     * straight to its load method.
     */
    private void reloadWorkouts(String cursor) {
        loadWorkouts(cursor);
    }

    private void reloadPrograms(String cursor) {
        loadPrograms(cursor);
    }

    private void reloadLiveClasses(String cursor) {
        loadLiveClasses(cursor);
    }

    private void reloadLiveSessions(String cursor) {
        loadLiveSessions(cursor);
    }

    private void reloadLiveGroups(String cursor) {
        loadLiveGroups(cursor);
    }

    private void reloadAll(String cursor) {
        loadAll(cursor);
    }
}
