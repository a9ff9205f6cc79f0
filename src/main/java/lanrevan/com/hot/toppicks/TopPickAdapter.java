/*
 * Base for the top-picks row adapters. It lays out the model list and, when more is set, adds one
 * view-all card at the last position. Subclasses supply view creation, item binding, the padding
 * choice and view-all navigation. This class maps positions to view types and binds the view-all
 * card itself. The fields are set once in the constructor and read by subclasses.
 */
package lanrevan.com.hot.toppicks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lanrevan.com.hot.adapter.BaseAdapter;
import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.widget.CardBinder;

public abstract class TopPickAdapter<Model> extends BaseAdapter {

    Context context;
    List<Model> items;
    ItemsContainer.More more;
    String source;

    public TopPickAdapter(Context context, List<Model> items, String source, ItemsContainer.More more) {
        this.context = context;
        this.items = items;
        this.more = more;
        this.source = source;
    }

    abstract void openViewAll();

    abstract View createItemView(ViewGroup parent, int viewType);

    abstract View createViewAllView(ViewGroup parent);

    abstract void bindItem(RecyclerView.ViewHolder holder, Model item);

    abstract boolean usesHalfPadding();

    @Override
    public void onBindViewHolder(BaseAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Checked before items.get because the view-all position equals items.size() and would be
        // out of range.
        if (isViewAllPosition(position)) {
            View v = holder.itemView;
            ((CardBinder) v).bind(more.image, more.title);
            v.setOnClickListener(this::onViewAllClicked);
        } else {
            bindItem(holder, items.get(position));
        }
    }

    boolean isViewAllPosition(int position) {
        // With 3 items and more set, the count is 4 and only position 3 is view-all; when more is
        // null, no position qualifies.
        return position == getItemCount() - 1 && more != null;
    }

    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v ;
        if (viewType == 1) {
            v = createViewAllView(parent);
        } else {
            v = createItemView(parent, viewType);
        }
        if (usesHalfPadding()) {
            v.setLayoutParams(ParamsProvider.getGeneralCardParams(SizeProvider.getHalfGeneralPadding(), true));
        }
        return new BaseAdapter.ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a set more yields a row holding only the view-all card.
        return (items == null ? 0 : items.size()) + (more != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is view-all. TopPickItem.All gives 3 when it has a livegroup and 4 otherwise. Any
        // other model gives 2. Subclasses receive this value in createItemView.
        if (isViewAllPosition(position)) return 1;
        else {
            if (items.get(position) instanceof TopPickItem.All) {
                if (((TopPickItem.All) items.get(position)).livegroup != null) {
                    return 3;
                } else {
                    return 4;
                }
            } else {
                return 2;
            }
        }
    }

    private void onViewAllClicked(View v) {
        openViewAll();
    }
}
