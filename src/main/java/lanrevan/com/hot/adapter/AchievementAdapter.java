/*
 * Shows a list of Achievement items as AchievementView badges in a RecyclerView, and reuses the
 * click and pagination handling of BaseListAdapter.
 */
package lanrevan.com.hot.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import lanrevan.com.hot.model.Achievement;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.widget.AchievementView;

public class AchievementAdapter extends BaseListAdapter<Achievement> {
  public AchievementAdapter(List<Achievement> items) {
    this.items = items;
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    // Calling super first attaches the click handlers and, for the last row, may request the next
    // page before the badge content is set.
    super.onBindViewHolder(holder, position);
    ((AchievementView) holder.itemView).setAchievement(items.get(position));
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LinearLayout view = new AchievementView(parent.getContext());
    // Each badge gets a fixed width from SizeProvider, wraps its content height and takes half the
    // general padding as its margin.
    view.setLayoutParams(ParamsProvider.Recycler.getParams(SizeProvider.getAchievmentBadgeWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        .margin(SizeProvider.getHalfGeneralPadding()));
    return new ViewHolder(view);
  }
}
