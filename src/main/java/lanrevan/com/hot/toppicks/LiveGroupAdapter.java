/*
 * Shows live groups in a top-picks row with an optional view-all card at the end. The base adapter
 * creates a LiveGroupView per item and a TopPickCardView for view-all, and gives both half-padding
 * params. Binding marks the group visible and fills its card. Taps log an analytics event, then
 * open the group by id or open the live-group list for the source.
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
import lanrevan.com.hot.card.LiveGroupView;

public class LiveGroupAdapter extends TopPickAdapter<TopPickItem.LiveGroup> {

    public LiveGroupAdapter(Context context, List<TopPickItem.LiveGroup> items, String source, ItemsContainer.More more) {
        super(context, items, source, more);
    }

    @Override
    void openViewAll() {
        AnalyticsTracker.getInstance().trackEvent("LiveGroupsViewAllTap", "HotPicks", null);
        Navigator.from(context).openList(ContentTypes.liveGroup, source);
    }

    @Override
    View createViewAllView(ViewGroup parent) {
        return new TopPickCardView(parent.getContext());
    }

    @Override
    View createItemView(ViewGroup parent, int viewType) {
        // One card type serves all item positions, so viewType is ignored.
        return new LiveGroupView(parent.getContext(), SizeProvider.getCardRatio(true));
    }

    @Override
    boolean usesHalfPadding() {
        // True makes the base adapter apply half-padding card params to both the item and view-all
        // cards.
        return true;
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, TopPickItem.LiveGroup item) {
        item.isVisible = true;
        ((LiveGroupView) holder.itemView).bind(item, "HotPicks");
        // The listener is set again on each bind, so a recycled card follows its current group.
        holder.itemView.setOnClickListener(v -> onLiveGroupClick(item, v));
    }

    private void onLiveGroupClick(TopPickItem.LiveGroup item, View v) {
        AnalyticsTracker.getInstance().trackEvent("LiveGroup : view", "HotPicks", AnalyticsTracker.liveGroupProperties(item));
        Navigator.from(context).openLiveGroup(item.id);
    }
}
