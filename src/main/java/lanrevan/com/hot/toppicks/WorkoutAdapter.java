/*
 * Shows workouts in a top-picks row with an optional view-all card at the end. The base adapter
 * builds a WorkoutCard per item and a TopPickCardView for view-all, and gives both half-padding
 * params. Binding flags the workout visible and fills the card through bindWorkout. A tap logs an
 * analytics event with the workout's properties and opens it by id; view-all opens the workout
 * list for the source.
 */
package lanrevan.com.hot.toppicks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.ContentTypes;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.widget.TopPickCardView;
import lanrevan.com.hot.card.WorkoutCard;

public class WorkoutAdapter extends TopPickAdapter<TopPickItem.Workout> {

    public WorkoutAdapter(Context context, List<TopPickItem.Workout> items, String source, ItemsContainer.More more) {
        super(context, items, source, more);
    }

    @Override
    void openViewAll() {
        AnalyticsTracker.getInstance().trackEvent("WorkoutViewAllTap", "HotPicks", null);
        Navigator.from(context).openList(ContentTypes.workout, source);
    }

    @Override
    View createViewAllView(ViewGroup parent) {
        return new TopPickCardView(parent.getContext());
    }

    @Override
    View createItemView(ViewGroup parent, int viewType) {
        // Every item position gets a WorkoutCard, so viewType is not read.
        return new WorkoutCard(parent.getContext(), SizeProvider.getCardRatio(true));
    }

    @Override
    boolean usesHalfPadding() {
        return true;
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, TopPickItem.Workout item) {
        // Sets the model's isVisible flag on each bind; nothing here resets it.
        item.isVisible = true;
        ((WorkoutCard) holder.itemView).bindWorkout(item, "HotPicks");
        // Replaced on every bind so a recycled card opens the workout it now shows.
        holder.itemView.setOnClickListener(v -> onWorkoutClick(item, v));
    }

    private void onWorkoutClick(TopPickItem.Workout item, View v) {
        AnalyticsTracker.getInstance().trackEvent("Workout : view", "HotPicks", AnalyticsTracker.workoutProperties(item));
        Navigator.from(context).openWorkout(item.id);
    }
}
