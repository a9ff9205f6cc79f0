/*
 * Shows LiveGroup items as LiveGroupView cards. When a visible group is tapped, it logs a
 * "LiveGroup : view" event tagged with the source string and opens the group by id. The wide flag
 * sets the card ratio and layout params for every row.
 */
package lanrevan.com.hot.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;

import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.card.LiveGroupView;

public class LiveGroupAdapter extends BaseListAdapter<TopPickItem.LiveGroup> {

  String source;
  boolean wide;

  /**
   * The context is used only inside the click lambda, which builds the Navigator from it.
   */
  public LiveGroupAdapter(Context context, boolean wide, String source) {
    items = new LinkedList<>();
    this.source = source;
    this.wide = wide;
    // The listener receives the model without a type, hence the cast, and it acts only when
    // isVisible is true.
    setOnItemClickListener(item -> {
      TopPickItem.LiveGroup livegroup = (TopPickItem.LiveGroup) item;
      if (livegroup.isVisible) {
        AnalyticsTracker.getInstance()
            .trackEvent("LiveGroup : view", source,
                AnalyticsTracker.liveGroupProperties(livegroup));
        Navigator.from(context).openLiveGroup(livegroup.id);
      }
    });
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    ((LiveGroupView) holder.itemView).bind(items.get(position), source);
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    FrameLayout view = new LiveGroupView(parent.getContext(), SizeProvider.getCardRatio(wide));
    view.setLayoutParams(ParamsProvider.getGeneralCardParams(SizeProvider.getHalfGeneralPadding(), wide));
    return new ViewHolder(view);
  }

}
