/*
 * Shows one training program fetched by id. setUpScreen builds the views in code and starts
 * loadProgram, whose callback stores the response in program, copies it into filteredProgram and
 * binds everything through populateViews. program stays the unfiltered source, while
 * filteredProgram, which the day adapter receives, has its day list rebuilt whenever a filter
 * result returns. The filter lives in FilterCache under this class's simple name, so the filter
 * screen, the clear action and the back handler all share one entry.
 */
package lanrevan.com.hot;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import lanrevan.com.hot.adapter.ProgramDaysAdapter;
import lanrevan.com.hot.model.BasicEntity;
import lanrevan.com.hot.model.Filter;
import lanrevan.com.hot.model.Gear;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.ProgramDay;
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

public class ProgramActivity extends BaseActivity {

    private static final String TAG = "ProgramActivity>>";
    /**
     * Only a result carrying this code and RESULT_OK makes onActivityResult reapply the filter.
     */
    private static final int REQUEST_FILTER = 232;

    LinearLayout contentLayout;
    PaddedRecyclerView recyclerView;

    /**
     * Recreated on every populateViews call, so onLetsGoClick always starts the adapter built
     * last.
     */
    private ProgramDaysAdapter adapter;
    /**
     * Bound to the image card's action button, so it can only fire after populateViews has set
     * adapter and program.
     */
    private void onLetsGoClick(View v) {
        AnalyticsTracker
                .getInstance()
                .trackEvent("Program : LETS GO",
                        null,
                        AnalyticsTracker.programProperties(program));
        adapter.startProgram();
    }
    /**
     * Removes the cached filter first so that applyFilter finds none and restores every day, then
     * hides the clear action.
     */
    private void onClearFilterClick(View v) {
        FilterCache.removeFilter(getClass().getSimpleName());
        filterButton.setClearAction(false, null);
        applyFilter();
    }

    ContentStateView stateView;
    GearListView gearListView;
    ImageCardView imageCard;
    AppBarLayout appBarLayout;
    DescriptionView descriptionView;
    /**
     * Passes this class's simple name as the cache key, the same key that applyFilter later reads.
     */
    private void onFilterClick(View v) {
        Navigator.from(context)
                .openFilter(REQUEST_FILTER, false, true, true, getClass().getSimpleName());
    }

    /**
     * Unfiltered copy from the server; filteredProgram shares its nested objects but keeps a
     * separate programDays list.
     */
    TopPickItem.Program program;
    TopPickItem.Program filteredProgram;

    /**
     * Runs after each load and each filter change. Header, gear and description come from program,
     * and the day list comes from filteredProgram. Every call sets a fresh layout manager and
     * adapter and rebinds the title bar and image card.
     */
    private void populateViews() {
        gearListView.set(program.gearList);
        descriptionView.setDescription(program.descriptoin);

        titleBar.setTitleText(program.ambassador.name);

        titleBar.setIconRightSideIcon(IconDataProvider.getShareIconData());
        titleBar.setOnClickRightSideIcon(v -> onShareClick(v));

        //recyclerView
        recyclerView.setLayoutManager(LayoutManagerProvider.getLinearLayoutManager(context, LinearLayoutManager.VERTICAL));
        adapter = new ProgramDaysAdapter(context, filteredProgram);
        recyclerView.setAdapter(adapter);

        imageCard.bindWithAction(
                program.image,
                program.name,
                Arrays.asList(
                        DurationFormatter.formatDays(program.duration),
                        program.category.name,
                        program.level.name),
                StringProvider.getLetsGoString(), v -> onLetsGoClick(v));
    }
    /**
     * Makes filteredProgram a shallow copy of program. The day list is cleared and refilled rather
     * than replaced, so filteredProgram keeps its own list instance, while every other field
     * points to the same object as in program.
     */
    private void copyProgramFields() {
        filteredProgram.programDays.clear();
        filteredProgram.programDays.addAll(program.programDays);
        filteredProgram.ambassador = program.ambassador;
        filteredProgram.category = program.category;
        filteredProgram.descriptoin = program.descriptoin;
        filteredProgram.duration = program.duration;
        filteredProgram.gearList = program.gearList;
        filteredProgram.id = program.id;
        filteredProgram.image = program.image;
        filteredProgram.isVisible = program.isVisible;
        filteredProgram.level = program.level;
        filteredProgram.name = program.name;
        filteredProgram.shareLink = program.shareLink;
        filteredProgram.thumbnail = program.thumbnail;
        filteredProgram.userStat = program.userStat;
    }
    /**
     * Shows the loading state and requests the program by programId; the retry view calls this
     * method again, which starts a fresh request.
     */
    private void loadProgram() {
        stateView.showLoading();
        ApiClient.getInstance()
                .getProgram(programId, RequestOptions.create(context), new ApiClient.ResponseCallback() {
                    private void retry(View v) {
                        loadProgram();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        stateView.showEmpty();
                        Model model = (Model) response;
                        Log.d(TAG, "onResponse: "+new Gson().toJson(model));
                        // The response data is cast straight to a program; copyProgramFields then
                        // lists every day, and the cached filter is applied only by applyFilter.
                        program = (TopPickItem.Program) model.data;
                        copyProgramFields();
                        AnalyticsTracker
                                .getInstance()
                                .trackEvent("Program : view",
                                        null,
                                        AnalyticsTracker.programProperties(filteredProgram));
                        populateViews();
                    }

                    @Override
                    public void onError(ApiClient.ApiError error) {
                        stateView.showRetry(v -> retry(v));
                    }
                });
    }

    /**
     * Rebuilds filteredProgram's days from program. With a non-empty cached filter, a day is kept
     * when its workout has a gear whose name equals the name of any selected equipment; otherwise
     * every day is restored. It returns early while program is still null, before the first load
     * completes.
     */
    private void applyFilter() {
        if (program == null) return;
        Log.d(TAG, "start");
        Filter filter = FilterCache.getFilter(getClass().getSimpleName());
        if(filter!=null && !filter.isEmpty()) {
            Log.d(TAG, "if");
            filteredProgram.programDays.clear();
            for(ProgramDay programDay: program.programDays) {
                Log.d(TAG, "programDay");
                // A day without a workout has no gear, so it is never kept while a filter is
                // active.
                if(programDay.workout!=null) {
                    for(Gear gear: programDay.workout.gearList) {
                        // Once an earlier gear has added this day, this check ends the gear loop,
                        // so each day appears at most once; the break below only leaves the
                        // equipment loop.
                        if(filteredProgram.programDays.contains(programDay)) {
                            Log.d(TAG, "break exist");
                            break;
                        }
                        for(BasicEntity equip: filter.equipments) {
                            Log.d(TAG, gear.name+"  "+equip.name);
                            // Example: gear Mat then Dumbbell, with filter equipment Mat. Mat
                            // matches and the day is added; on Dumbbell the contains check above
                            // breaks out.
                            if(gear.name.equals(equip.name)) {
                                filteredProgram.programDays.add(programDay);
                                Log.d(TAG, "add"+programDay.title);
                                break;
                            }
                        }
                    }
                }

            }

        } else {
            filteredProgram.programDays.clear();
            filteredProgram.programDays.addAll(program.programDays);
        }
        // The filter button is refreshed so that the clear action shows whether a filter is now
        // cached.
        populateViews();
        setupFilterButton();
    }

    private void onShareClick(View v) {
        Log.d(TAG, "setItems: on program share click");
        AnalyticsTracker.getInstance().trackEvent("Program : share", null, AnalyticsTracker.programProperties(program));
        Utils.shareText(this, program.shareLink, program.name);
    }

    /**
     * The clear action appears only when a non-empty filter is cached under this class's key.
     */
    void setupFilterButton() {
        Filter filter = FilterCache.getFilter(this.getClass().getSimpleName());
        filterButton.setClearAction(filter!=null && !filter.isEmpty(), v -> onClearFilterClick(v));
        filterButton.setOnClickListener(v -> onFilterClick(v));
    }

    TitleBar titleBar;
    FilterView filterButton;
    FrameLayout rootLayout;
    CoordinatorLayout coordinatorLayout;
    /**
     * Read from the "id" extra; -1 means the extra was absent.
     */
    int programId;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_FILTER && resultCode==Activity.RESULT_OK) {
            applyFilter();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dropping the cached filter on leaving means the next program screen starts unfiltered.
        FilterCache.removeFilter(this.getClass().getSimpleName());
    }

    /**
     * A state view wraps a frame that holds a vertical column and a filter button floating at the
     * bottom end. The column has the title bar, then a coordinator with the app bar (image card,
     * gear list, description card) above the day list. Loading starts last because its callback
     * binds these views.
     */
    @Override
    public void setUpScreen() {
        programId = getIntent().getIntExtra("id", -1);
        if(programId==-1)
            if(validateInput())
                return;
        filteredProgram = new TopPickItem.Program();
        //root
        stateView = new ContentStateView(context);

        contentLayout = new LinearLayout(context);
        coordinatorLayout = new CoordinatorLayout(context);
        rootLayout = new FrameLayout(context);
        filterButton = new FilterView(context);

        recyclerView = new PaddedRecyclerView(context);
        recyclerView.setPadding(halfPadding);

        appBarLayout = new AppBarLayout(context);

        titleBar = new TitleBar(context);

        TrainingTabEntities entities = TrainingTabEntities.PROGRAM;
        filteredProgram = new TopPickItem.Program();
        // copyProgramFields and applyFilter clear and refill this list, so it must exist before
        // any load.
        filteredProgram.programDays = new ArrayList<>();


        coordinatorLayout.addView(appBarLayout, ParamsProvider.getAppBarLayoutParams());
        coordinatorLayout.addView(recyclerView, ParamsProvider.getCoordinatorLayoutScrollerParams());

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(titleBar, ParamsProvider.getLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getTitleBarHeight()));

        contentLayout.addView(coordinatorLayout, ParamsProvider.Linear.getAvailableHeightParams());

        rootLayout.addView(contentLayout, ParamsProvider.Frame.getFullSizeParams());
        rootLayout.addView(filterButton, ParamsProvider.Frame.getParams(ViewGroup.LayoutParams.WRAP_CONTENT,SizeProvider.getFilterButtonHeight())
                .margin(padding).gravity(Gravity.END | Gravity.BOTTOM));
        stateView.setupContent(rootLayout);
        setContentView(stateView);



        gearListView = new GearListView(context);
        imageCard = new ImageCardView(context);
        FrameLayout descriptionContainer = new CardView(context);
        descriptionView = new DescriptionView(context);


        gearListView.setBackgroundColor(Utils.isDarkMode(context)? ColorProvider.getbgDarkColorCard() : ColorProvider.getDefaultPageBackgroundColor());
        contentLayout.setBackgroundColor(Utils.isDarkMode(context)? ColorProvider.getbgDarkColor() : ColorProvider.getDefaultPageBackgroundColor());

        descriptionContainer.addView(descriptionView, ParamsProvider.AppBar.getDefaultParams().scroll().margin(padding));

        appBarLayout.setBackgroundColor(ColorProvider.getLightBg());
        appBarLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        appBarLayout.addView(imageCard, ParamsProvider.getAppBarContentLayoutParams(1, 0));
        appBarLayout.addView(gearListView, ParamsProvider.AppBar.getParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        appBarLayout.addView(descriptionContainer, ParamsProvider.AppBar.getParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setupFilterButton();
        loadProgram();
    }
}
