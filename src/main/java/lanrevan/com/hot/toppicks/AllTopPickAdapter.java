/*
 * Shows a mixed top-picks row of live groups and programs, with an optional view-all card at the
 * end. The base adapter picks each position's view type by checking whether the item's livegroup
 * is set. This class builds and binds the matching card for that type. Tapping an item logs an
 * analytics event and then opens that item. Tapping view-all logs its own event and opens the list
 * of all content for the source.
 */
package lanrevan.com.hot.toppicks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.ContentTypes;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.widget.TopPickCardView;
import lanrevan.com.hot.card.LiveGroupView;
import lanrevan.com.hot.card.ProgramView;

public class AllTopPickAdapter extends TopPickAdapter<TopPickItem.All> {

    public AllTopPickAdapter(Context context, List<TopPickItem.All> items, String source, ItemsContainer.More more) {
        super(context, items, source, more);
    }

    @Override
    void openViewAll() {
        AnalyticsTracker.getInstance().trackEvent("AllViewAllTap", "HotPicks", null);
        Navigator.from(context).openList(ContentTypes.all, source);
    }

    @Override
    View createViewAllView(ViewGroup parent) {
        return new TopPickCardView(parent.getContext());
    }

    @Override
    View createItemView(ViewGroup parent, int viewType) {
        View view;
        // The base adapter returns type 3 only when the item's livegroup is non-null; every other
        // item here arrives as type 4 and gets a program card.
        if (viewType == 3) {
            view = new LiveGroupView(parent.getContext(), SizeProvider.getCardRatio(true));
        } else {
            view = new ProgramView(parent.getContext(), SizeProvider.getCardRatio(true));
        }

        view.setLayoutParams(ParamsProvider.getGeneralCardParams(SizeProvider.getHalfGeneralPadding(), true));
        return view;
    }

    @Override
    boolean usesHalfPadding() {
        return true;
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, TopPickItem.All item) {
        // Uses the same livegroup null check that chose the view type, so each cast matches the
        // card created for this position; an item without a livegroup is expected to carry a
        // program.
        if (item.livegroup != null) {
            TopPickItem.LiveGroup livegroup = item.livegroup;
            livegroup.isVisible = true;
            ((LiveGroupView) holder.itemView).bind(livegroup, "HotPicks");
            // The listener is replaced on every bind, so a recycled card opens the item it now
            // shows rather than the one bound before.
            holder.itemView.setOnClickListener(v -> onLiveGroupClick(item, v));
        } else {
            TopPickItem.Program program = item.program;
            program.isVisible = true;
            ((ProgramView) holder.itemView).bind(program, "HotPicks");
            holder.itemView.setOnClickListener(v -> onProgramClick(item, v));
        }
    }

    /**
     * Logs the view event with the live group's properties, then navigates by its id.
     */
    private void onLiveGroupClick(TopPickItem.All item, View v) {
        AnalyticsTracker.getInstance().trackEvent("LiveGroup : view", "HotPicks", AnalyticsTracker.liveGroupProperties(item.livegroup));
        Navigator.from(context).openLiveGroup(item.livegroup.id);
    }

    private void onProgramClick(TopPickItem.All item, View v) {
        AnalyticsTracker.getInstance().trackEvent("Program : view", "HotPicks", AnalyticsTracker.programProperties(item.program));
        Navigator.from(context).openProgram(item.program.id);
    }

}
