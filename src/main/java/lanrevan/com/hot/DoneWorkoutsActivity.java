/*
 * Presents completed workouts in a list that grows page by page as the adapter asks for more.
 * loadItems must run first: it creates the adapter that the fetch callback fills and that
 * removeItem edits. Each load shows a loading state, appends the returned ItemsContainer, and
 * hands the state back; an error shows a retry bound to the same cursor. A long-press dialog
 * routes to opening, deleting or sharing the chosen workout.
 */
package lanrevan.com.hot;

import android.view.View;

import lanrevan.com.hot.adapter.WorkoutAdapter;
import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.TrackingConstants;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;

public class DoneWorkoutsActivity extends ItemsListActivity {
    WorkoutAdapter adapter;

    @Override
    String getItemName() {
        return StringProvider.getWorkoutsString();
    }

    @Override
    String getItemId() {
        return TrackingConstants.ActivityTypes.workout;
    }

    /**
     * Private and reached only from onRefresh and retry, so every request carries a cursor
     * produced by the adapter's load-more listener.
     */
    private void loadDoneItems(String cursor){
        listContainer.showLoading();
        ApiClient.getInstance().getDoneWorkouts( cursor, RequestOptions.create(context), new ApiClient.ResponseCallback() {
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
        adapter = new WorkoutAdapter(context, false, "Done");
        adapter.setOnItemLongClickListener(item -> onItemLongClick(item));
        itemsList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(cursor -> onRefresh(cursor));
        listContainer.setDataSource(adapter);
    }

    private void onItemLongClick(Object item) {
        TopPickItem.Workout workout = (TopPickItem.Workout) item;

        showItemOptionsDialog(
                () -> openItem(workout),
                () -> removeItem(workout),
                () -> shareItem(workout)
        );
    }

    private void openItem(TopPickItem.Workout workout) {
        Navigator.from(context).openWorkout(workout.id);
    }

    /**
     * The workout is dropped from the list as soon as deleteItem is called, whatever the
     * deletion's result.
     */
    private void removeItem(TopPickItem.Workout workout) {
        deleteItem(workout.id);
        adapter.removeItem(workout);
    }

    private void shareItem(TopPickItem.Workout workout) {
        Navigator.from(context).shareText(workout.shareLink);
    }

    private void onRefresh(String cursor) {
        loadDoneItems(cursor);
    }
}
