/*
 * Shows the user's completed programs as a paged list, with the same flow as the other done-item
 * screens. loadItems creates the adapter and wires its load-more listener to onRefresh, which
 * calls loadDoneItems with the cursor the adapter supplies. Successful pages are appended to the
 * adapter, and failures offer a retry with the unchanged cursor. A long press casts the item to a
 * program and offers open, remove or share.
 */
package lanrevan.com.hot;

import android.view.View;

import lanrevan.com.hot.adapter.ProgramAdapter;
import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.TrackingConstants;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;

public class DoneProgramsActivity extends ItemsListActivity {
    ProgramAdapter adapter;

    @Override
    String getItemName() {
        return StringProvider.getProgramsString();
    }

    @Override
    String getItemId() {
        return TrackingConstants.ActivityTypes.program;
    }

    /**
     * The cursor is captured by the callback, so a retry after an error asks for exactly the page
     * that failed.
     */
    private void loadDoneItems(String cursor){
        listContainer.showLoading();
        ApiClient.getInstance().getDonePrograms(cursor, RequestOptions.create(context), new ApiClient.ResponseCallback() {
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
        adapter = new ProgramAdapter(context, false, "Done");
        adapter.setOnItemLongClickListener(item -> onItemLongClick(item));
        itemsList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(cursor -> onRefresh(cursor));
        listContainer.setDataSource(adapter);
    }

    private void onItemLongClick(Object item) {
        // The cast throws ClassCastException if the adapter hands over anything but a Program.
        TopPickItem.Program Program = (TopPickItem.Program) item;

        showItemOptionsDialog(
                () -> openItem(Program),
                () -> removeItem(Program),
                () -> shareItem(Program)
        );
    }

    private void openItem(TopPickItem.Program item) {
        Navigator.from(context).openProgram(item.id);
    }

    /**
     * deleteItem is inherited, and the local removal follows immediately; nothing here reacts to
     * the deletion failing.
     */
    private void removeItem(TopPickItem.Program item) {
        deleteItem(item.id);
        adapter.removeItem(item);
    }

    private void shareItem(TopPickItem.Program Program) {
        Navigator.from(context).shareText(Program.shareLink);
    }

    private void onRefresh(String cursor) {
        loadDoneItems(cursor);
    }
}
