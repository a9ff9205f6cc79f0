/*
 * Shows bookmarked items in a paged list. setUpScreen builds a title bar, two dividers and a
 * ContentStateView around a recycler view. The adapter's load-more listener calls retryLoad, which
 * calls loadBookmarks with a cursor. Each page is requested with a filter that has bookmarked set,
 * and the results are appended to the adapter. A failure offers a retry for the same cursor.
 */
package lanrevan.com.hot;

import android.view.View;
import android.widget.LinearLayout;

import lanrevan.com.hot.adapter.TopPickAdapter;
import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.model.request.FilterRequest;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.LayoutManagerProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.PaddedRecyclerView;
import lanrevan.com.hot.widget.TitleBar;

public class BookmarksActivity extends BaseActivity {
    TitleBar titleBar;
    TopPickAdapter adapter;

    LinearLayout container;
    PaddedRecyclerView recyclerView;
    ContentStateView contentView;

    /**
     * Shows loading, fetches one page at cursor, and on success appends it and switches to the
     * empty state.
     */
    private void loadBookmarks(final String cursor) {
        contentView.showLoading();
        ApiClient.getInstance().getAllTraining(createBookmarkRequest(), cursor, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object responseModel) {
                // Unchecked cast to the page container type the adapter expects.
                Model<ItemsContainer<TopPickItem.All>> topPickModel = (Model<ItemsContainer<TopPickItem.All>>) responseModel;
                adapter.addItems(topPickModel.data);
                contentView.showEmpty();

            }

            @Override
            public void onError(ApiClient.ApiError error) {
                // Retrying reuses the failed cursor, so no page is skipped or fetched twice.
                contentView.showRetry(v -> retry(cursor, v));
            }

            private void retry(String cursor, View v) {
                loadBookmarks(cursor);
            }
        });
    }

    /**
     * A fresh request per call. Only the bookmarked flag is set and all other filters keep their
     * defaults.
     */
    private FilterRequest createBookmarkRequest() {
        FilterRequest request = new FilterRequest();
        request.bookmarked = true;
        return request;
    }

    private void retryLoad(String cursor) {
        loadBookmarks(cursor);
    }

    @Override
    public void setUpScreen() {
        container = new LinearLayout(context);
        titleBar = new TitleBar(context);
        recyclerView = new PaddedRecyclerView(context);
        container.setOrientation(LinearLayout.VERTICAL);
        contentView = new ContentStateView(context);
        contentView.setupContent(recyclerView);

        // The adapter is linked to contentView as its data source and to the recycler view.
        adapter = new TopPickAdapter(context, false, "Bookmarked");
        contentView.setDataSource(adapter);

        container.addView(titleBar, ParamsProvider.Linear.getTitleBarParams());
        container.addView(new DividerView(context), ParamsProvider.Linear.getHorizontalLineParams());
        container.addView(new DividerView(context), ParamsProvider.Linear.getHorizontalLineParams());
        container.addView(contentView, ParamsProvider.Linear.getAvailableHeightParams());

        // Background colour follows dark mode.
        recyclerView.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getDefaultPageBackgroundColor());
        recyclerView.setLayoutManager(LayoutManagerProvider.getItemsListLayoutManager(context));
        recyclerView.setPadding(halfPadding);
        recyclerView.setAdapter(adapter);

        setContentView(container);

        IconDataProvider.getLiveGroupIconData();
        StringProvider.getLiveGroupsString();
        IconDataProvider.getProgramsIconData();
        StringProvider.getProgramsString();
        IconDataProvider.getBookmarksAmbassadorIconData();
        StringProvider.getambassadorsString();

        // The adapter asks for the next page by calling retryLoad with its cursor.
        adapter.setOnLoadMoreListener(this::retryLoad);

        titleBar.setTitleText(StringProvider.getBookmarksPageTitle());
    }
}
