/*
 * Tracks one playingView, the row whose preview is running: a click starts a preview through it,
 * and binding or recycling that row stops the preview and clears the reference, so a reused view
 * does not keep playing another movement.
 */
package lanrevan.com.hot.adapter;

import android.view.ViewGroup;

import java.util.List;

import lanrevan.com.hot.card.MovementView;
import lanrevan.com.hot.model.Movement;
import lanrevan.com.hot.provider.ParamsProvider;

/**
 * Rows of movements; tapping a row plays its looping preview from the start and stops the one
 * playing before, so at most one preview plays at a time.
 */
public class MovementPreviewAdapter extends BaseAdapter {

    List<Movement> movements;
    MovementView playingView;

    public MovementPreviewAdapter(List<Movement> movements) {
        this.movements = movements;
    }

    /**
     * The earlier preview is stopped before the new one starts; tapping the row that is already
     * playing stops it and plays it again from the start.
     */
    private void onRowClicked(MovementView view) {
        if (playingView != null) {
            playingView.stopPreview();
        }
        view.playPreview();
        playingView = view;
    }

    @Override
    public int getItemCount() {
        return movements.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MovementView view = new MovementView(parent.getContext());
        view.setLayoutParams(ParamsProvider.Recycler.getParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> onRowClicked(view));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MovementView view = (MovementView) holder.itemView;
        // A view rebound to another position must not keep playing the old movement's preview, so
        // it is stopped and forgotten before set is called.
        if (view == playingView) {
            view.stopPreview();
            playingView = null;
        }
        view.set(movements.get(position));
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Drops the reference so that a view returned to the pool no longer counts as the playing
        // one.
        if (holder.itemView == playingView) {
            playingView.stopPreview();
            playingView = null;
        }
        super.onViewRecycled(holder);
    }
}
