/*
 * Lists the live sessions the user has completed, one server page at a time, with open, remove and
 * share actions on long press. loadItems builds the adapter, attaches it to itemsList and
 * listContainer, and registers a load-more listener. Within this class, pages are fetched only
 * when that listener fires, through onRefresh into loadDoneItems with the adapter's cursor. Each
 * response is appended to the adapter, and a failure shows a retry that repeats the same cursor.
 */
package lanrevan.com.hot;

import android.view.View;

import lanrevan.com.hot.adapter.LiveSessionAdapter;
import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.TrackingConstants;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;

public class DoneLiveSessionsActivity extends ItemsListActivity {
    /**
     * Set only in loadItems; the fetch callback and removeItem both dereference it, so loadItems
     * must run before either.
     */
    LiveSessionAdapter adapter;

    @Override
    String getItemName() {
        return StringProvider.getSingleLiveSessionString();
    }

    @Override
    String getItemId() {
        return TrackingConstants.ActivityTypes.liveSession;
    }

    private void loadDoneItems(String cursor){
        listContainer.showLoading();
        ApiClient.getInstance().getDoneLiveSessions(cursor, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Model response = (Model) data;
                adapter.addItems((ItemsContainer) response.data);
                listContainer.showEmpty();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                listContainer.showRetry(view -> retry(cursor, view));
            }

            private void retry(String cursor, View view){
                loadDoneItems(cursor);
            }
        });
    }

    @Override
    void loadItems() {
        adapter = new LiveSessionAdapter(context, false, "Done");
        adapter.setOnItemLongClickListener(item -> onItemLongClick(item));
        itemsList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(cursor -> onRefresh(cursor));
        listContainer.setDataSource(adapter);
    }

    private void onItemLongClick(Object item) {
        // Any item that is not a LiveSession makes this cast throw ClassCastException.
        TopPickItem.LiveSession liveSession = (TopPickItem.LiveSession) item;

        showItemOptionsDialog(
                () -> openItem(liveSession),
                () -> removeItem(liveSession),
                () -> shareItem(liveSession)
        );
    }

    private void openItem(TopPickItem.LiveSession liveSession) {
        Navigator.from(context).openLiveSession(liveSession.id);
    }

    /**
     * The row leaves the adapter right after deleteItem is called, without waiting on or checking
     * the deletion's outcome.
     */
    private void removeItem(TopPickItem.LiveSession liveSession) {
        deleteItem(liveSession.id);
        adapter.removeItem(liveSession);
    }

    private void shareItem(TopPickItem.LiveSession liveSession) {
        Navigator.from(context).shareText(liveSession.shareLink);
    }

    private void onRefresh(String cursor) {
        loadDoneItems(cursor);
    }
}
