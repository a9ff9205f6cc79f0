/*
 * Filters the response rows once in the constructor, keeping only those that getSectionType
 * accepts, then works out each row's view type again from the same method when asked. Banner and
 * exclusive sections are single views. A row section is a vertical LinearLayout whose child 0 is
 * the title and child 1 is a horizontal RecyclerView, and binding depends on that child order. A
 * new row adapter is built each time a row section is bound.
 */
package lanrevan.com.hot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.model.TopPicksContainer;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.LayoutManagerProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.toppicks.AllTopPickAdapter;
import lanrevan.com.hot.toppicks.AmbassadorAdapter;
import lanrevan.com.hot.toppicks.LiveClassAdapter;
import lanrevan.com.hot.toppicks.LiveGroupAdapter;
import lanrevan.com.hot.toppicks.LiveSessionAdapter;
import lanrevan.com.hot.toppicks.ProgramAdapter;
import lanrevan.com.hot.toppicks.WorkoutAdapter;
import lanrevan.com.hot.util.DeepLinkHandler;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.widget.BannerCard;
import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.widget.TopPickItemView;

/**
 * Home picks: one section per row of the response, in its order. A promotion row is a banner, an
 * exclusive row is the exclusive card, and every other row is its title above a horizontal list
 * built by the matching toppicks adapter. Rows of an unknown type or without their data are left
 * out.
 */
public class PicksAdapter extends BaseAdapter {
  /**
   * View type constants; -1 from getSectionType marks a row to drop, so it never reaches the view
   * types.
   */
  static final int TYPE_BANNER = 1;
  static final int TYPE_EXCLUSIVE = 2;
  static final int TYPE_ROW = 3;

  Context context;
  List<TopPickItem> rows = new LinkedList<>();

  public PicksAdapter(Context context, TopPicksContainer container) {
    this.context = context;
    // A null list leaves rows empty, so the adapter shows nothing.
    if (container.topPickItemList == null) return;
    for (TopPickItem item : container.topPickItemList) {
      if (getSectionType(item) != -1) rows.add(item);
    }
  }

  /**
   * Gives -1 for a null type, for a promotion or exclusive row without its data, and for any other
   * type where createRowAdapter gives null; for example, type "workout" with null workoutData
   * gives -1.
   */
  private int getSectionType(TopPickItem item) {
    if (item.type == null) return -1;
    switch (item.type) {
      case "promotion":
        return item.promotionData == null ? -1 : TYPE_BANNER;
      case "exclusive":
        return item.exclusive_data == null ? -1 : TYPE_EXCLUSIVE;
      default:
        // A throwaway toppicks adapter is built here only to check that the type is known and its
        // data is present.
        return createRowAdapter(item) == null ? -1 : TYPE_ROW;
    }
  }

  /**
   * The row title is passed as the source, so "view all" opens a list under the same title.
   */
  private RecyclerView.Adapter createRowAdapter(TopPickItem item) {
    // item.type is non-null here, because only rows that passed getSectionType's null check reach
    // this. Each case passes the row's items, its title and its more value.
    switch (item.type) {
      case "all":
        return item.allData == null ? null
            : new AllTopPickAdapter(context, item.allData.items, item.title, item.allData.more);
      case "program":
        return item.programData == null ? null
            : new ProgramAdapter(context, item.programData.items, item.title, item.programData.more);
      case "workout":
        return item.workoutData == null ? null
            : new WorkoutAdapter(context, item.workoutData.items, item.title, item.workoutData.more);
      case "livegroup":
        return item.liveGroupData == null ? null
            : new LiveGroupAdapter(context, item.liveGroupData.items, item.title,
                item.liveGroupData.more);
      case "liveclass":
        return item.liveClassData == null ? null
            : new LiveClassAdapter(context, item.liveClassData.items, item.title,
                item.liveClassData.more);
      case "livesession":
        return item.liveSessionData == null ? null
            : new LiveSessionAdapter(context, item.liveSessionData.items, item.title,
                item.liveSessionData.more);
      case "ambassador":
        return item.ambassadorData == null ? null
            : new AmbassadorAdapter(context, item.ambassadorData.items, item.title,
                item.ambassadorData.more);
      // Any type not listed gives null, which makes getSectionType drop the row.
      default:
        return null;
    }
  }

  @Override public int getItemCount() {
    return rows.size();
  }

  /**
   * The type is worked out again from the row instead of being stored; it matches the filtered
   * type as long as the item is unchanged.
   */
  @Override public int getItemViewType(int position) {
    return getSectionType(rows.get(position));
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context ctx = parent.getContext();
    View view;
    if (viewType == TYPE_BANNER) {
      view = new BannerCard(ctx);
      view.setLayoutParams(ParamsProvider.Recycler.getFullWidthParams(SizeProvider.getGeneralPadding()));
    } else if (viewType == TYPE_EXCLUSIVE) {
      view = new TopPickItemView(ctx);
      view.setLayoutParams(ParamsProvider.Recycler.getFullWidthParams());
    } else {
      // The title is added before the list, and onBindViewHolder finds them by child index 0 and
      // 1, so reordering these addView calls breaks binding.
      LinearLayout section = new LinearLayout(ctx);
      section.setOrientation(LinearLayout.VERTICAL);
      TextLabelView title = new TextLabelView(ctx);
      title.setBold(true);
      title.alignByRtl();
      title.setTextColor(Utils.isDarkMode(ctx) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());
      RecyclerView list = new RecyclerView(ctx);
      list.setLayoutManager(LayoutManagerProvider.getLinearLayoutManager(ctx, RecyclerView.HORIZONTAL));
      list.setPadding(SizeProvider.getHalfGeneralPadding(), 0, SizeProvider.getHalfGeneralPadding(), 0);
      // With clipping off, cards scroll into the half-padding at both ends instead of being cut
      // off there.
      list.setClipToPadding(false);
      int padding = SizeProvider.getGeneralPadding();
      section.addView(title, ParamsProvider.Linear.getDefaultParams().margins(padding, padding, padding, 0));
      section.addView(list, ParamsProvider.Linear.getDefaultParams());
      section.setLayoutParams(ParamsProvider.Recycler.getFullWidthParams());
      view = section;
    }
    return new ViewHolder(view);
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    TopPickItem item = rows.get(position);
    int viewType = getItemViewType(position);
    if (viewType == TYPE_BANNER) {
      // promotionData is non-null here, because rows without it were filtered out.
      TopPickItem.Banner banner = item.promotionData;
      ((BannerCard) holder.itemView).bind(banner.image == null ? null : banner.image.url,
          banner.title,
          banner.button == null ? null : banner.button.title,
          view -> onBannerClicked(banner),
          false);
    } else if (viewType == TYPE_EXCLUSIVE) {
      ((TopPickItemView) holder.itemView).setData(item.exclusive_data);
    } else {
      // Each bind sets a newly built adapter on the inner list, so the horizontal list starts
      // fresh for the row now shown.
      LinearLayout section = (LinearLayout) holder.itemView;
      ((TextLabelView) section.getChildAt(0)).setText(item.title);
      ((RecyclerView) section.getChildAt(1)).setAdapter(createRowAdapter(item));
    }
  }

  /**
   * A banner without a button or an action does nothing when clicked.
   */
  private void onBannerClicked(TopPickItem.Banner banner) {
    if (banner.button != null && banner.button.action != null) {
      DeepLinkHandler.create().handleAction(context, banner.button.action);
    }
  }
}
