/*
 * Shows programs in a top-picks row with an optional view-all card at the end. The base adapter
 * creates a ProgramView per item and a TopPickCardView for view-all, and gives both half-padding
 * params. Binding flags the program visible and fills its card. A tap logs an analytics event with
 * the program's properties and opens it by id; view-all opens the program list for the source.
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
import lanrevan.com.hot.card.ProgramView;

public class ProgramAdapter extends TopPickAdapter<TopPickItem.Program> {

    public ProgramAdapter(Context context, List<TopPickItem.Program> items, String source, ItemsContainer.More more) {
        super(context, items, source, more);
    }

    @Override
    void openViewAll() {
        AnalyticsTracker.getInstance().trackEvent("ProgramViewAllTap", "HotPicks", null);
        Navigator.from(context).openList(ContentTypes.program, source);
    }

    @Override
    View createViewAllView(ViewGroup parent) {
        return new TopPickCardView(parent.getContext());
    }

    @Override
    View createItemView(ViewGroup parent, int viewType) {
        // Only one item card type exists here, so viewType is unused.
        return new ProgramView(parent.getContext(), SizeProvider.getCardRatio(true));
    }

    @Override
    boolean usesHalfPadding() {
        return true;
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, TopPickItem.Program item) {
        item.isVisible = true;
        ((ProgramView) holder.itemView).bind(item, "HotPicks");
        // The listener is replaced on every bind, so a recycled card opens its current program.
        holder.itemView.setOnClickListener(v -> onProgramClick(item, v));
    }

    private void onProgramClick(TopPickItem.Program item, View v) {
        AnalyticsTracker.getInstance().trackEvent("Program : view", "HotPicks", AnalyticsTracker.programProperties(item));
        Navigator.from(context).openProgram(item.id);
    }
}
