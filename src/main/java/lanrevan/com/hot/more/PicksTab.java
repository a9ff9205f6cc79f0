/*
 * Shows a vertical list of top picks fetched from the API inside a content-state container. The
 * constructor builds the RecyclerView, records a view event and starts the first load. loadPicks
 * shows the loading state and, on success, leaves that state and may strip live-class and workout
 * items before binding the data through a new PicksAdapter. On failure a retry action is shown
 * that simply runs loadPicks again.
 */
package lanrevan.com.hot.more;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import lanrevan.com.hot.adapter.PicksAdapter;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.TopPicksContainer;
import lanrevan.com.hot.model.TrainingTabEntities;
import lanrevan.com.hot.provider.BooleanProvider;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.LayoutManagerProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.TopPickFilter;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.widget.ContentStateView;

public class PicksTab extends ContentStateView 
{

    private Context context;
    private RecyclerView recyclerView;

    /**
     * Every call sends a fresh request, including retries after a failure, so the loading state is
     * shown again before each request goes out.
     */
    private void loadPicks() 
    {
        showLoading ();
        ApiClient.getInstance().getHotPicks(RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) 
            {
                // The loading state is left as soon as a response arrives, before the item list is
                // examined or bound.
                showEmpty ();
                Log.d("PicksTab", new Gson().toJson(response)); 
                Model topPicks = (Model) response;
                TopPicksContainer container = (TopPicksContainer) topPicks.data;

                // When the flag is set, topPickItemList is replaced by the list TopPickFilter
                // returns without the live-class and workout types; otherwise the list is bound as
                // received.
                if (BooleanProvider.getClearLiveClassAndWorkout() == true) {
                    container.topPickItemList = TopPickFilter.INSTANCE.withoutTypes(container.topPickItemList,
                            TrainingTabEntities.LIVE_CLASS.getValue(),
                            TrainingTabEntities.WORKOUT.getValue());
                }
                setData(container);
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                showRetry ((View v) -> retry(v));
            }
        });

    }

    private void retry(View view)
    {
        loadPicks();
    }

    /**
     * A new adapter is built on each successful load, so a retried or repeated load replaces the
     * previous list instead of appending to it.
     */
    private void setData(TopPicksContainer container) 
    {
        PicksAdapter picksAdapter = new PicksAdapter(context, container);
        recyclerView.setAdapter(picksAdapter);
    }

    /**
     * The list must be created and installed as content before loadPicks runs, because a
     * successful response calls setData, which uses recyclerView.
     */
    public PicksTab(Context context) 
    {
        super(context);
        this.context = context;
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(LayoutManagerProvider.getLinearLayoutManager(context,LinearLayoutManager.VERTICAL));
        setupContent(recyclerView);
        AnalyticsTracker.getInstance().trackView("Tab : Picks");
        loadPicks();

        setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getDefaultPageBackgroundColor ());
    }
}
