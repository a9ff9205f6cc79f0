/*
 * Shows ambassadors in a top-picks row. AmbassadorItemView is used both for each ambassador and
 * for the optional view-all card at the end. Tapping an ambassador logs an event with its
 * properties and opens it by id. Tapping view-all logs a tap event and opens the ambassador list
 * for the source.
 */
package lanrevan.com.hot.toppicks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.ContentTypes;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.widget.AmbassadorItemView;

public class AmbassadorAdapter extends TopPickAdapter<TopPickItem.Ambassedor> {

    public AmbassadorAdapter(Context context, List<TopPickItem.Ambassedor> items, String source, ItemsContainer.More more) {
        super(context, items, source, more);
    }

    @Override
    void openViewAll() {
        AnalyticsTracker.getInstance().trackEvent("AmbassadorsViewAllTap", "HotPicks", null);
        Navigator.from(context).openList(ContentTypes.ambassador, source);
    }

    @Override
    View createViewAllView(ViewGroup parent) {
        // The base adapter casts this view to CardBinder to show the view-all image and title, so
        // the view must implement that interface.
        return new AmbassadorItemView(parent.getContext());
    }

    @Override
    View createItemView(ViewGroup parent, int viewType) {
        return new AmbassadorItemView(parent.getContext());
    }

    @Override
    boolean usesHalfPadding() {
        // False makes the base adapter leave each new view's layout params untouched instead of
        // applying half-padding card params.
        return false;
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, TopPickItem.Ambassedor item) {
        // Sets the model's isVisible flag on every bind; these adapters never clear it.
        item.isVisible = true;
        ((AmbassadorItemView) holder.itemView).set(item);
        holder.itemView.setOnClickListener(v -> onAmbassadorClick(item, v));
    }

    private void onAmbassadorClick(TopPickItem.Ambassedor item, View v) {
        AnalyticsTracker.getInstance().trackEvent("Ambassador : view", "HotPicks", AnalyticsTracker.ambassadorProperties(item));
        Navigator.from(context).openAmbassador(item.id);
    }
}
