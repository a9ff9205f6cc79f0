package lanrevan.com.hot.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import lanrevan.com.hot.model.AchievementContainer;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.widget.AchievementSection;

/**
 * One titled row of achievement badges per group; the list passed in is kept as the adapter's
 * items, not a copy of it.
 */
public class AchievementsAdapter extends BaseListAdapter<AchievementContainer> {
  public AchievementsAdapter(List<AchievementContainer> items) {
    this.items = items;
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    ((AchievementSection) holder.itemView).set(items.get(position));
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LinearLayout view = new AchievementSection(parent.getContext());
    view.setLayoutParams(ParamsProvider.Recycler.getFullWidthParams());
    return new ViewHolder(view);
  }
}
