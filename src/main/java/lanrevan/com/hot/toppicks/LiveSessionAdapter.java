/*
 * Shows live sessions in a top-picks row with an optional view-all card at the end. The base
 * adapter asks this class for a LiveSessionView per item and a TopPickCardView for view-all, and
 * gives both half-padding params. Binding flags the session visible, fills its card and sets a
 * click handler. The handler logs an analytics event and then opens the session by id.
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
import lanrevan.com.hot.card.LiveSessionView;

public class LiveSessionAdapter extends TopPickAdapter<TopPickItem.LiveSession> {

    public LiveSessionAdapter(Context context, List<TopPickItem.LiveSession> items, String source, ItemsContainer.More more) {
        super(context, items, source, more);
    }

    @Override
    void openViewAll() {
        AnalyticsTracker.getInstance().trackEvent("LiveSessionsViewAllTap", "HotPicks", null);
        Navigator.from(context).openList(ContentTypes.liveSession, source);
    }

    @Override
    View createViewAllView(ViewGroup parent) {
        return new TopPickCardView(parent.getContext());
    }

    @Override
    View createItemView(ViewGroup parent, int viewType) {
        // The same card is built for every item position regardless of viewType; the false
        // argument is passed through as is.
        return new LiveSessionView(parent.getContext(), false, SizeProvider.getCardRatio(true));
    }

    @Override
    boolean usesHalfPadding() {
        return true;
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, TopPickItem.LiveSession item) {
        // Sets the model's isVisible flag on each bind; it is not cleared in these adapters.
        item.isVisible = true;
        ((LiveSessionView) holder.itemView).bind(item, "HotPicks");
        // Rebinding replaces the listener, so a recycled card opens the session it now displays.
        holder.itemView.setOnClickListener(v -> onLiveSessionClick(item, v));
    }

    private void onLiveSessionClick(TopPickItem.LiveSession item, View v) {
        AnalyticsTracker.getInstance().trackEvent("LiveSession : view", "HotPicks", AnalyticsTracker.liveSessionProperties(item));
        Navigator.from(context).openLiveSession(item.id);
    }
}
