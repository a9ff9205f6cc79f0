/*
 * Shows LiveSession items as LiveSessionView cards, which can be compact. When a visible session
 * is tapped, it logs a "LiveSession : view" event with the source tag and opens the session. The
 * three-argument constructor passes compact as false to the four-argument one, which sets up the
 * list and the click listener.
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
import lanrevan.com.hot.card.LiveSessionView;

public class LiveSessionAdapter extends BaseListAdapter<TopPickItem.LiveSession> {
  boolean compact;
  String source;
  boolean wide;

  public LiveSessionAdapter(Context context, boolean wide, String source) {
    this(context, false, wide, source);
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    TopPickItem.LiveSession liveSession = items.get(position);
    ((LiveSessionView) holder.itemView).bind(liveSession, source);
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    float ratio = SizeProvider.getCardRatio(wide);
    // The compact flag goes only to the view; the layout params depend on wide alone.
    FrameLayout view = new LiveSessionView(parent.getContext(), compact, ratio);
    view.setLayoutParams(ParamsProvider.getGeneralCardParams(SizeProvider.getHalfGeneralPadding(), wide));
    return new ViewHolder(view);
  }

  public LiveSessionAdapter(Context context, boolean compact, boolean wide, String source) {
    this.compact = compact;
    this.source = source;
    // Because the list starts empty, addItems can append to it and getItemCount returns zero until
    // the first page arrives.
    this.items = new LinkedList<>();
    this.wide = wide;
    setOnItemClickListener(item -> {
      TopPickItem.LiveSession liveSession = (TopPickItem.LiveSession) item;
      // A session whose isVisible is false ignores taps, and no analytics event is sent.
      if (liveSession.isVisible) {
        AnalyticsTracker.getInstance()
            .trackEvent("LiveSession : view", source,
                AnalyticsTracker.liveSessionProperties(liveSession));
        Navigator.from(context).openLiveSession(liveSession.id);
      }
    });
  }

}
