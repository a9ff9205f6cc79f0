/*
 * Fills an ImageCard with a TopPickItem.Workout and saves bookmark changes. bindWorkout passes
 * ImageCard.bind the workout's thumbnail, its formatted duration as the badge text, its name, its
 * user stats, its visibility and a gradient flag from ConfigProvider, and routes bookmark clicks
 * to toggleBookmark. toggleBookmark sends the new state through ApiClient. Only on success does it
 * write that state into the workout's UserStat and record an analytics event named by the
 * direction.
 */
package lanrevan.com.hot.card;

import android.content.Context;

import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.model.UserStat;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.DurationFormatter;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.card.item.ImageCard;

public class WorkoutCard extends ImageCard {

    public WorkoutCard(Context context, float ratio) {
        super(context, ratio);
    }

    /**
     * The button has already flipped its own look before this runs. The workout's UserStat is
     * changed only in onSuccess, and is created there if missing, so a later bind of the same
     * workout shows the saved state.
     */
    private void toggleBookmark(final TopPickItem.Workout workout, final String source, final boolean bookmarked) {
        ApiClient.getInstance().setWorkoutBookmark(workout.id, bookmarked, RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                if (workout.userStat == null) workout.userStat = new UserStat();
                workout.userStat.bookmark = bookmarked;
                AnalyticsTracker.getInstance().trackEvent(
                        bookmarked ? "Workout : bookmark" : "Workout : unbookmark",
                        source,
                        AnalyticsTracker.workoutProperties(workout)
                );
            }

            @Override
            public void onError(ApiClient.ApiError error) {

            }
        });
    }

    public void bindWorkout(final TopPickItem.Workout workout, final String source) {
        super.bind(workout.thumbnail,
                DurationFormatter.formatDuration(workout.duration),
                workout.name,
                workout.gearList,
                workout.userStat,
                workout.isVisible,
                bookmarked -> toggleBookmark(workout, source, bookmarked),
                ConfigProvider.getWorkoutGradientFlag());
    }
}
