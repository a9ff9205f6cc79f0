/*
 * Shows LiveClass items as LiveClassView cards, either narrow or wide. When a visible class is
 * tapped, it records a "Live : view" analytics event tagged with the source string and then opens
 * that class through Navigator. Pages arrive through BaseListAdapter.addItems.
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
import lanrevan.com.hot.card.LiveClassView;

public class LiveClassAdapter extends BaseListAdapter<TopPickItem.LiveClass> {

  String source;
  boolean wide;

  public LiveClassAdapter(Context context, boolean wide, String source) {
    this.source = source;
    // Because the list starts empty, addItems appends to it and getItemCount returns zero before
    // the first page arrives.
    this.items = new LinkedList<>();
    this.wide = wide;
    this.setOnItemClickListener(item -> {
      TopPickItem.LiveClass liveClass = (TopPickItem.LiveClass) item;
      // A tap on an item whose isVisible flag is false does nothing: no event is tracked and no
      // screen opens.
      if (liveClass.isVisible) {
        AnalyticsTracker.getInstance()
            .trackEvent("Live : view", source,
                AnalyticsTracker.liveClassProperties(liveClass));
        Navigator.from(context).openLiveClass(liveClass.id);
      }
    });
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    TopPickItem.LiveClass liveClass = items.get(position);
    ((LiveClassView) holder.itemView).bind(liveClass, source);
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Both the card's aspect ratio and its layout params follow the wide flag.
    FrameLayout view = new LiveClassView(parent.getContext(), SizeProvider.getCardRatio(wide));
    view.setLayoutParams(ParamsProvider.getGeneralCardParams(SizeProvider.getHalfGeneralPadding(), wide));
    return new ViewHolder(view);
  }

}
