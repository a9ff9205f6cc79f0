package lanrevan.com.hot.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lanrevan.com.hot.card.MovementRow;
import lanrevan.com.hot.model.Movement;
import lanrevan.com.hot.provider.ParamsProvider;

/**
 * Rows of a workout's movements with one active movement. The first movement becomes active when
 * the adapter is attached to its list; refresh marks the active one done and moves on, and after
 * the last one the listeners get onEmpty.
 */
public class MovementListAdapter extends BaseAdapter {

    Context context;
    List<Movement> movements;
    Map<Integer, MovementListener> listeners = new LinkedHashMap<>();
    int activePosition = -1;

    public MovementListAdapter(Context context, List<Movement> movements) {
        this.context = context;
        this.movements = movements;
    }

    /**
     * A listener added under a key already in use replaces the earlier one.
     */
    public void addListener(int key, MovementListener listener) {
        listeners.put(key, listener);
    }

    private void select(int position) {
        activePosition = position;
        notifyDataSetChanged();
        if (position >= movements.size()) {
            for (MovementListener listener : listeners.values()) {
                listener.onEmpty();
            }
            return;
        }
        Movement movement = movements.get(position);
        for (MovementListener listener : listeners.values()) {
            listener.onMovementSelected(movement);
        }
    }

    /**
     * Marks the active movement done and starts the next; does nothing once all are done.
     */
    public void refresh() {
        if (activePosition >= movements.size()) {
            return;
        }
        select(activePosition + 1);
    }

    /**
     * Starts the active movement again from its beginning.
     */
    public void restart() {
        select(Math.max(activePosition, 0));
    }

    public int getActivePosition() {
        return activePosition;
    }

    public void setActivePosition(int position) {
        select(position);
    }

    public int getCount() {
        return movements.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (activePosition == -1 && movements.size() > 0) {
            select(0);
        }
    }

    @Override
    public int getItemCount() {
        return movements.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MovementRow row = new MovementRow(parent.getContext());
        row.setLayoutParams(ParamsProvider.Recycler.getParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MovementRow row = (MovementRow) holder.itemView;
        row.set(movements.get(position));
        row.setInProgress(position == activePosition);
        row.setTickVisible(position < activePosition);
    }

    /**
     * onMovementSelected runs each time a movement becomes active; onEmpty when none is left.
     */
    public interface MovementListener {
        void onMovementSelected(Movement movement);

        void onEmpty();
    }
}
