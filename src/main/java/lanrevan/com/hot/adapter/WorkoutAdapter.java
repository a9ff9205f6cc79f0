/*
 * Holds workouts in items, starting from an empty list. Each bound WorkoutCard gets its workout
 * and the source, and a click on a visible workout records a "Workout : view" event with the
 * source and the workout's properties before opening it by id.
 */
package lanrevan.com.hot.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;

import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.card.WorkoutCard;

/**
 * Cards for workouts; the wide flag picks both the card ratio and the card layout params.
 */
public class WorkoutAdapter extends BaseListAdapter<TopPickItem.Workout> {

  String source;
  boolean wide;

  /**
   * The context is kept only inside the click listener, for Navigator; source labels both the
   * analytics event and the cards.
   */
  public WorkoutAdapter(Context context, boolean wide, String source) {
    this.source = source;
    this.items = new LinkedList<>();
    this.wide = wide;
    // A workout with isVisible false takes the click without tracking it or navigating.
    this.setOnItemClickListener(item -> {
      TopPickItem.Workout workout = (TopPickItem.Workout) item;
      if (workout.isVisible) {
        AnalyticsTracker.getInstance()
            .trackEvent("Workout : view", source,
                AnalyticsTracker.workoutProperties(workout));
        Navigator.from(context).openWorkout(workout.id);
      }
    });
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    TopPickItem.Workout workout = items.get(position);
    ((WorkoutCard) holder.itemView).bindWorkout(workout, source);
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    FrameLayout view = new WorkoutCard(parent.getContext(), SizeProvider.getCardRatio(wide));
    view.setLayoutParams(ParamsProvider.getGeneralCardParams(SizeProvider.getHalfGeneralPadding(), wide));
    return new ViewHolder(view);
  }

}
