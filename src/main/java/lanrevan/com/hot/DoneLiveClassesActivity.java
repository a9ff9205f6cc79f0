/*
 * Lists finished live classes on top of ItemsListActivity. loadItems sets up a LiveClassAdapter
 * that pages through getDoneLiveClasses by cursor and appends each page. A long click opens an
 * options dialog with open, delete and share actions. getItemName and getItemId give the base
 * class its label and tracking type.
 */
package lanrevan.com.hot;

import android.view.View;

import lanrevan.com.hot.adapter.LiveClassAdapter;
import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.TrackingConstants;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;

public class DoneLiveClassesActivity extends ItemsListActivity {
    LiveClassAdapter adapter;

    /**
     * Shows loading, fetches one page at cursor, appends it and switches to the empty state. On
     * error the retry action reloads the same cursor.
     */
    private void loadClasses(final String cursor) {
        listContainer.showLoading();
        ApiClient.getInstance().getDoneLiveClasses(cursor, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object responseModel) {
                Model<ItemsContainer<TopPickItem.LiveClass>> listModel = (Model<ItemsContainer<TopPickItem.LiveClass>>) responseModel;
                adapter.addItems(listModel.data);
                listContainer.showEmpty();

            }

            @Override
            public void onError(ApiClient.ApiError error) {
                listContainer.showRetry(v -> retry(cursor, v));
            }

            private void retry(String cursor, View v) {
                loadClasses(cursor);
            }
        });
    }

    /**
     * Opens the live class screen for this item's id. It is the dialog's first action.
     */
    private void markClassDone(TopPickItem.LiveClass item) {
        Navigator.from(context).openLiveClass(item.id);
    }

    /**
     * Has the base class delete by id, then removes the row from the adapter.
     */
    private void updateClassItem(TopPickItem.LiveClass item) {
        deleteItem(item.id);
        adapter.removeItem(item);
    }

    private void shareClass(TopPickItem.LiveClass item) {
        Navigator.from(context).shareText(item.shareLink);
    }

    /**
     * The cast assumes this adapter only reports LiveClass items.
     */
    private void onClassAction(Object t) {
        TopPickItem.LiveClass item = (TopPickItem.LiveClass) t;
        // The three actions are passed in the order open, delete, share.
        showItemOptionsDialog(() -> markClassDone(item), () -> updateClassItem(item), () -> shareClass(item));
    }

    private void reloadClasses(String cursor) {
        loadClasses(cursor);
    }

    @Override
    String getItemName() {
        return StringProvider.getLiveClassString();
    }

    @Override
    String getItemId() {
        return TrackingConstants.ActivityTypes.liveClass;
    }

    /**
     * Builds a new adapter on each call, replacing any earlier one on itemsList. The load-more
     * listener drives every page fetch, including the first.
     */
    @Override
    void loadItems() {
        adapter = new LiveClassAdapter(context, false, "Done");
        adapter.setOnItemLongClickListener(item -> onClassAction(item));
        itemsList.setAdapter(adapter);

        adapter.setOnLoadMoreListener(this::reloadClasses);
        listContainer.setDataSource(adapter);
    }
}
