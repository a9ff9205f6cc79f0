/*
 * A scrolling list of workout movements that drives a shared video player. Each bind method builds
 * a MovementListAdapter and registers an inner listener. When a movement is selected, that
 * listener releases the player and updates the title. It then either plays a timed clip with a
 * live countdown, or loops a repetition clip with a "done" control. A finished clip or a done
 * click reports the movement through ApiClient and refreshes the adapter. The caller's listener is
 * then forwarded the selection. The adapter is created only by a bind call, so getActiveIndex,
 * setActiveIndex and getProgress rely on a prior bind with a non-empty list.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lanrevan.com.hot.adapter.MovementListAdapter;
import lanrevan.com.hot.model.Movement;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.BeepPlayer;
import lanrevan.com.hot.util.TrackingConstants;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;

public class MovementListView extends PaddedRecyclerView {

    Context context;
    MovementListAdapter adapter;

    LinearLayoutManager layoutManager;

    public MovementListView(Context ctx) {
        super(ctx);
        this.context = ctx;
        // Dark mode gets the dark background. Otherwise the divider color shows through as the
        // background.
        setBackgroundColor(Utils.isDarkMode(ctx) ? ColorProvider.getbgDarkColor() : ColorProvider.getMovementsListDividerColor());
    }



    /**
     * Marks the movement done on the server. Both callbacks are empty, so the outcome, success or
     * error, has no effect on the list.
     */
    private void reportMovement(int id){
        ApiClient.getInstance().markDone(TrackingConstants.movementType, id, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onError(ApiClient.ApiError error) {
            }
        });
    }
    public void bindDurationMovements(List<Movement> movements, VideoPlayerView videoView,
                                      TextLabelView activeMovementTimeText,
                                      TextLabelView titleText,
                                      TextLabelView repsText,
                                      MovementListAdapter.MovementListener listener) {
        // An empty list skips building the adapter entirely, and the caller is told through
        // onEmpty.
        if (movements.size() == 0) {
            listener.onEmpty();
            return;
        }

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new MovementListAdapter(context, movements);
        adapter.addListener(0, new MovementListAdapter.MovementListener() {

            private void onDoneClick(Movement currentMovement, View doneView) {
                reportMovement(currentMovement.id);
                adapter.refresh();
            }

            @Override
            public void onMovementSelected(Movement currentMovement) {
                // Stops any clip still playing, so a previous timed countdown cannot fire for the
                // new movement.
                videoView.release();
                if (titleText != null) {
                    titleText.setText(currentMovement.title);
                }
                if (repsText != null) {
                    repsText.setVisibility(GONE);
                }
                // Duration-based movements count down the movement's duration in seconds. The text
                // shows mm:ss-style progress from Utils.formatTime.
                if (currentMovement.isDurationBased()) {
                    scrollToItem(movements.indexOf(currentMovement));
                    videoView.playTimed(currentMovement.getVideo(), currentMovement.duration,
                            new VideoPlayerView.PlaybackListener() {
                                @Override
                                public void onProgress(Long remainingMs) {
                                    // The remaining milliseconds are converted to whole seconds.
                                    // For example, 12 900 ms shows as 12 s.
                                    activeMovementTimeText.setText(Utils.formatTime((int) (remainingMs / 1000)));
                                }

                                @Override
                                public void onFinished() {
                                    BeepPlayer.getInstance().play();
                                    adapter.refresh();
                                    reportMovement(currentMovement.id);
                                }
                            });
                    activeMovementTimeText.setText(Utils.formatTime(currentMovement.duration));
                    // Clears the done handler that a previous repetition movement may have
                    // installed on the same text view.
                    activeMovementTimeText.setOnClickListener(null);
                } else if (currentMovement.isRepeationgBased()) {
                    videoView.playRepeating(currentMovement.getVideo());
                    // For repetition movements the time label becomes a tappable "done" control
                    // instead of a countdown.
                    activeMovementTimeText.setText(StringProvider.getMovementPlayListDone());
                    if (repsText != null) {
                        repsText.setVisibility(VISIBLE);
                        // For example, a duration of 12 shows as "12" followed by the reps suffix.
                        repsText.setText(currentMovement.duration + StringProvider.getMovementsReps());
                    }

                    activeMovementTimeText.setVisibility(VISIBLE);
                    activeMovementTimeText.setOnClickListener((View v) -> onDoneClick(currentMovement, v));

                }

                if (listener != null) {
                    listener.onMovementSelected(currentMovement);
                }
            }

            @Override
            public void onEmpty() {
                if (listener != null) {
                    listener.onEmpty();
                }
            }
        });
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    /**
     * Same flow as bindDurationMovements, but it writes into the full-screen controller's top bar
     * and wires its next and previous buttons.
     */
    public void bindFullScreenMovements(List<Movement> movements, VideoPlayerView videoView, VideoController controller, MovementListAdapter.MovementListener listener) {
        if (movements.size() == 0) {
            listener.onEmpty();
            return;
        }
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new MovementListAdapter(context, movements);
        adapter.addListener(0, new MovementListAdapter.MovementListener() {

            private void onDoneClick(Movement currentMovement, View doneView) {
                reportMovement(currentMovement.id);
                adapter.refresh();
            }

            private void onRestartClick(View v){
                adapter.restart();
            }
            @Override
            public void onMovementSelected(Movement currentMovement) {
                videoView.release();
                if (controller.topBar.titleText != null) {
                    controller.topBar.titleText.setText(currentMovement.title);
                }
                controller.nextButton.setVisibility(VISIBLE);
                // Next marks the current movement done and refreshes the adapter. Previous asks
                // the adapter to restart.
                controller.nextButton.setOnClickListener(v -> onDoneClick(currentMovement, v));
                controller.previousButton.setVisibility(VISIBLE);
                controller.previousButton.setOnClickListener(v -> onRestartClick(v));
                // Hands the controller to the player so that onPrepared can attach play/pause to
                // the new MediaPlayer.
                videoView.setFullScreenVideoViewController(controller);
                if (currentMovement.isDurationBased()) {
                    scrollToItem(movements.indexOf(currentMovement));
                    videoView.playTimed(currentMovement.getVideo(), currentMovement.duration,
                            new VideoPlayerView.PlaybackListener() {
                                @Override
                                public void onProgress(Long remainingMs) {
                                    controller.topBar.liveCountText.setText(Utils.formatTime((int) (remainingMs / 1000)));
                                }

                                @Override
                                public void onFinished() {
                                    BeepPlayer.getInstance().play();
                                    adapter.refresh();
                                    reportMovement(currentMovement.id);
                                }
                            });
                    controller.topBar.liveCountText.setText(Utils.formatTime(currentMovement.duration));
                } else if (currentMovement.isRepeationgBased()) {
                    videoView.playRepeating(currentMovement.getVideo());
                    controller.topBar.liveCountText.setText(StringProvider.getMovementPlayListDone());
                    controller.topBar.liveCountText.setText(currentMovement.duration + StringProvider.getMovementsReps());
                }

                if (listener != null) {
                    listener.onMovementSelected(currentMovement);
                }
            }

            @Override
            public void onEmpty() {
                if (listener != null) {
                    listener.onEmpty();
                }
            }
        });
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    private void scrollToItem(int position) {
        scrollToPosition(position);
    }

    public int getActiveIndex() {
        return adapter.getActivePosition();
    }

    /**
     * Percentage of the list passed, truncated. For example, position 3 of 12 gives 25. Any
     * exception, such as the null adapter before a bind, yields 0.
     */
    public Integer getProgress() {
        Integer progress;
        try {
            progress = (int) ((float) (adapter.getActivePosition() * 100) / adapter.getCount());
        } catch (Exception ignore) {
            progress = 0;
        }
        return progress;
    }

    public void setActiveIndex(int index) {
        adapter.setActivePosition(index);
    }
}
