/*
 * Shows a mixed list of top picks in which each TopPickItem.All carries a type string that selects
 * a LiveGroupView or a ProgramView card. getItemViewType maps the type to a number, and that
 * number drives view creation, binding and click handling, so all three must agree. Tapping a
 * visible item logs a view event with the source tag and opens the group or program by id.
 */
package lanrevan.com.hot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.card.LiveGroupView;
import lanrevan.com.hot.card.ProgramView;

public class TopPickAdapter extends BaseListAdapter<TopPickItem.All> {

  String source;
  boolean wide;

  public TopPickAdapter(Context context, boolean wide, String source) {
    items = new LinkedList<>();
    this.source = source;
    this.wide = wide;
    // The position-aware listener is used because the item's view type is looked up by its
    // position.
    setOnItemPositionClickListener(
        (item, position) -> trackItemView(source, context, item, position));
  }

  private void trackItemView(String source, Context context, Object item, int position) {
    // Only type 1 ("livegroup") takes this branch; every other value, including -1 for an unknown
    // type, reads the program field.
    if (getItemViewType(position) == 1) {
      TopPickItem.LiveGroup livegroup = ((TopPickItem.All) item).livegroup;
      if (livegroup.isVisible) {
        AnalyticsTracker.getInstance()
            .trackEvent("LiveGroup : view", source,
                AnalyticsTracker.liveGroupProperties(livegroup));
        Navigator.from(context).openLiveGroup(livegroup.id);
      }
    } else {
      TopPickItem.Program program = ((TopPickItem.All) item).program;
      if (program.isVisible) {
        AnalyticsTracker.getInstance()
            .trackEvent("Program : view", source,
                AnalyticsTracker.programProperties(program));
        Navigator.from(context).openProgram(program.id);
      }
    }
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    // This must use the same test as onCreateViewHolder so that the cast matches the view created
    // for this type.
    if (getItemViewType(position) == 1) {
      ((LiveGroupView) holder.itemView).bind(items.get(position).livegroup, source);
    } else {
      ((ProgramView) holder.itemView).bind(items.get(position).program, source);
    }
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    // Example: "livegroup" gives 1 and a LiveGroupView; "program" gives 2 and any other string
    // gives -1, and both of those build a ProgramView.
    if (viewType == 1) {
      view = new LiveGroupView(parent.getContext(), SizeProvider.getCardRatio(wide));
    } else {
      view = new ProgramView(parent.getContext(), SizeProvider.getCardRatio(wide));
    }
    view.setLayoutParams(ParamsProvider.getGeneralCardParams(SizeProvider.getHalfGeneralPadding(), wide));
    return new ViewHolder(view);
  }

  @Override public int getItemViewType(int position) {
    // If the type string is null, this switch throws a NullPointerException.
    switch (items.get(position).type) {
      case "livegroup":
        return 1;
      case "program":
        return 2;
      default:
        return -1;
    }
  }
}
