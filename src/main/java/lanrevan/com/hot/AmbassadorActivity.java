/*
 * Shows one ambassador's profile above a scrolling list of the trainings tied to them. setUpScreen
 * reads the ambassador from the intent as JSON, or only an id, builds the layout, and either binds
 * the parsed object at once or fetches it with loadAmbassador first. bindAmbassador then fills the
 * title bar with a share action, builds the app bar with image, stats and description, and
 * attaches the items adapter, whose load-more callback drives loadAmbassadorItems. Two state views
 * split the work: contentState covers the whole page while the profile loads, listState covers
 * only the list while items load.
 */
package lanrevan.com.hot;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import com.google.gson.Gson;

import java.util.ArrayList;

import lanrevan.com.hot.adapter.BaseListAdapter;
import lanrevan.com.hot.adapter.TopPickAdapter;
import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.model.TrainingTabEntities;
import lanrevan.com.hot.model.request.FilterRequest;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.LayoutManagerProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.JsonHelper;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.util.imageloader.ImageLoader;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.DescriptionView;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.PaddedRecyclerView;
import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.widget.TitleBar;

public class AmbassadorActivity extends BaseActivity {

    /**
     * contentState wraps the whole page for the profile request; listState wraps only the list for
     * item requests, so a failed item load leaves the profile visible.
     */
    ContentStateView listState;
    ContentStateView contentState;
    LinearLayout rootLayout;
    CoordinatorLayout coordinatorLayout;
    PaddedRecyclerView list;
    AppBarLayout appBar;

    TitleBar titleBar;
    TopPickAdapter itemsAdapter;
    TrainingTabEntities tabFilter;
    AspectImageView imageView;
    DescriptionView descriptionView;
    /**
     * Stays null until parsed from the intent or returned by loadAmbassador; binding, sharing and
     * item requests all read it, so none of them may run before it is set.
     */
    TopPickItem.Ambassedor ambassador;
    Integer ambassadorId;

    /**
     * Bound to the title bar's right icon in bindAmbassador; logs the ambassador as JSON, records
     * an analytics event, then shares its link with its name.
     */
    private void shareAmbassador(View v) {
        Log.d("AmbassadorActivity>>", "set: " + new Gson().toJson(ambassador));
        AnalyticsTracker.getInstance()
            .trackEvent("Ambassador : share", null, AnalyticsTracker.ambassadorProperties(ambassador));
        Utils.shareText(this, ambassador.shareLink, ambassador.name);
    }

    private void bindAmbassador() {
        AnalyticsTracker.getInstance().trackView("Ambassador : " + ambassador.name);
        titleBar.setTitleText(ambassador.name);
        titleBar.setIconRightSideIcon(IconDataProvider.getShareIconData());
        titleBar.setOnClickRightSideIcon(this::shareAmbassador);
        buildAppBar();
        descriptionView.setDescription(ambassador.description);
        ImageLoader.getInstance().loadImageUncached(imageView, ambassador.image);
    }

    /**
     * Clearing first means the adapter starts empty each time it is attached, and registering it
     * as the data source ties listState to this adapter.
     */
    private void showItems(BaseListAdapter adapter) {
        adapter.clearItems();
        list.setAdapter(adapter);
        listState.setDataSource(adapter);
    }

    /**
     * Only the ALL filter attaches the adapter and its load-more hook; buildAppBar sets tabFilter
     * to ALL just before calling this, so on that path both always happen.
     */
    private void checkLanguageAndStart() {
        if (tabFilter == TrainingTabEntities.ALL) {
            showItems(itemsAdapter);
            itemsAdapter.setOnLoadMoreListener(this::reloadItems);
        }
    }

    private void loadAmbassadorItems(String filter) {
        listState.showLoading();
        // Restricts the training query to this ambassador by putting only its id in the ambassador
        // filter list.
        FilterRequest filterRequest = new FilterRequest(null, null, false);
        filterRequest.ambassador = new ArrayList<>();
        filterRequest.ambassador.add(ambassador.id);

        ApiClient.getInstance()
            .getAllTraining(filterRequest, filter, RequestOptions.create(this),
                new ApiClient.ResponseCallback() {

                    private void retryFilter(String filter, View view) {
                        loadAmbassadorItems(filter);
                    }

                    @Override public void onSuccess(Object result) {
                        Model model = (Model) result;
                        // Results are appended to what the adapter already holds, so successive
                        // load-more calls add to the list instead of replacing it.
                        itemsAdapter.addItems((ItemsContainer) model.data);
                        listState.showEmpty();
                    }

                    @Override public void onError(ApiClient.ApiError e) {
                        // Retry repeats the request with the same filter string.
                        listState.showRetry(view -> retryFilter(filter, view));
                    }
                });
    }

    private View createImageHeader() {
        FrameLayout imageRoot = new FrameLayout(context);
        imageRoot.setBackgroundColor(Color.WHITE);
        // Width-based sizing with a 1.0 ratio, placed at 160dp wide and centred on a white frame.
        imageView =
            new AspectImageView(context, AspectImageView.SizeMode.WIDTH_BASED, 1.0f);

        imageRoot.addView(imageView,
            ParamsProvider.Frame.getParams(SizeProvider.dpToPx(160), WRAP_CONTENT).gravity(
                Gravity.CENTER));

        return imageRoot;
    }

    private void reloadItems(String filter) {
        loadAmbassadorItems(filter);
    }

    @Override public void setUpScreen() {

        try {
            // Both extras are optional: a missing id yields -1, and a missing or unparsable data
            // string leaves ambassador null because any exception here is swallowed.
            ambassadorId = getIntent().getIntExtra("id", -1);
            ambassador =
                JsonHelper.getParser().fromJson(getIntent().getStringExtra("data"), TopPickItem.Ambassedor.class);
        } catch (Exception ignored) {
        }

        // Only when neither a parsed ambassador nor an id arrived is validateInput consulted; if
        // it returns true, setup stops before any view is built.
        if (ambassador == null && ambassadorId == -1) {
            if (validateInput()) return;
        }

        listState = new ContentStateView(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        contentState = new ContentStateView(context);
        rootLayout = new LinearLayout(context);
        coordinatorLayout = new CoordinatorLayout(context);
        list = new PaddedRecyclerView(context);
        descriptionView = new DescriptionView(context);
        appBar = new AppBarLayout(context);
        titleBar = new TitleBar(context);

        rootLayout.setBackgroundColor(
            Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor()
                : ColorProvider.getDefaultPageBackgroundColor());
        contentState.setupContent(rootLayout);
        listState.setupContent(list);
        // The list's state view is the scrolling child and the app bar sits above it inside the
        // coordinator.
        coordinatorLayout.addView(listState,
            ParamsProvider.getCoordinatorLayoutScrollerParams());
        coordinatorLayout.addView(appBar, ParamsProvider.getAppBarLayoutParams());
        list.setPadding(halfPadding);
        list.setLayoutManager(LayoutManagerProvider.getItemsListLayoutManager(context));
        list.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor()
            : ColorProvider.getDefaultPageBackgroundColor());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(titleBar,
            ParamsProvider.getLinearLayoutParams(MATCH_PARENT,
                SizeProvider.getTitleBarHeight()));
        rootLayout.addView(new DividerView(context),
            ParamsProvider.Linear.getHorizontalLineParams());
        // Title bar and divider take fixed heights; the coordinator fills what is left.
        rootLayout.addView(coordinatorLayout, ParamsProvider.Linear.getAvailableHeightParams());

        itemsAdapter = new TopPickAdapter(context, false, "Ambassador");
        setContentView(contentState);

        // A parsed ambassador is shown straight away; with only an id, the page shows loading
        // until loadAmbassador returns.
        if (ambassador != null) {
            contentState.showEmpty();
            bindAmbassador();
        } else {
            loadAmbassador();
        }
    }

    void buildAppBar() {
        appBar.setBackgroundColor(
            Utils.isDarkMode(context) ? ColorProvider.getbgDarkColorCard()
                : ColorProvider.getLightBg());
        tabFilter = TrainingTabEntities.ALL;
        checkLanguageAndStart();
        appBar.addView(createImageHeader(), ParamsProvider.getDefaultLayoutParams());
        TextLabelView statsView = new TextLabelView(context);
        // stat must be non-null here; its toString text becomes the stats line.
        statsView.setText(ambassador.stat.toString());
        appBar.addView(statsView, ParamsProvider.Linear.getDefaultParams().margin(padding));
        appBar.addView(new DividerView(context),
            ParamsProvider.Linear.getHorizontalLineParams());
        appBar.addView(descriptionView,
            ParamsProvider.Linear.getDefaultParams().margin(padding));
        appBar.addView(new DividerView(context),
            ParamsProvider.Linear.getHorizontalLineParams());
    }

    void loadAmbassador() {
        // Fetches the ambassador by ambassadorId; on success the result replaces the field and the
        // same bindAmbassador path as the intent case runs.
        contentState.showLoading();
        ApiClient.getInstance()
            .getAmbassador(ambassadorId, RequestOptions.create(context),
                new ApiClient.ResponseCallback() {

                    private void retryLoad(View v) {
                        loadAmbassador();
                    }

                    @Override public void onSuccess(Object result) {
                        contentState.showEmpty();
                        Model model = (Model) result;
                        ambassador = (TopPickItem.Ambassedor) model.data;
                        bindAmbassador();
                    }

                    @Override public void onError(ApiClient.ApiError e) {
                        // Retry issues the whole profile request again, showing loading across the
                        // page.
                        contentState.showRetry(view -> retryLoad(view));
                    }
                });
    }
}
