/*
 * Shows live classes in a top-picks row with an optional view-all card at the end. The base
 * adapter asks this class for a LiveClassView for each item and a TopPickCardView for view-all,
 * then gives both half-padding params. Binding marks the item visible, fills the card and sets a
 * click handler. That handler logs an analytics event before opening the class.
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
import lanrevan.com.hot.card.LiveClassView;

public class LiveClassAdapter extends TopPickAdapter<TopPickItem.LiveClass> {

    public LiveClassAdapter(Context context, List<TopPickItem.LiveClass> items, String source, ItemsContainer.More more) {
        super(context, items, source, more);
    }

    @Override
    void openViewAll() {
        AnalyticsTracker.getInstance().trackEvent("LiveViewAllTap", "HotPicks", null);
        Navigator.from(context).openList(ContentTypes.liveClass, source);
    }

    @Override
    View createViewAllView(ViewGroup parent) {
        return new TopPickCardView(parent.getContext());
    }

    @Override
    View createItemView(ViewGroup parent, int viewType) {
        // Every position that is not view-all gets the same card, so viewType is not consulted
        // here.
        return new LiveClassView(parent.getContext(), SizeProvider.getCardRatio(true));
    }

    @Override
    boolean usesHalfPadding() {
        return true;
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, TopPickItem.LiveClass item) {
        // Sets the model's isVisible flag on every bind; nothing here resets it.
        item.isVisible = true;
        ((LiveClassView) holder.itemView).bind(item, "HotPicks");
        // The listener is replaced on each bind, so a recycled card opens the class it currently
        // shows.
        holder.itemView.setOnClickListener(v -> onLiveClick(item, v));
    }

    private void onLiveClick(TopPickItem.LiveClass item, View v) {
        AnalyticsTracker.getInstance().trackEvent("Live : view", "HotPicks", AnalyticsTracker.liveClassProperties(item));
        Navigator.from(context).openLiveClass(item.id);
    }
}
