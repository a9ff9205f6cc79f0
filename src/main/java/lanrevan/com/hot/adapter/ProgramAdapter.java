/*
 * Holds programs in items, which starts as an empty list for callers to fill. Binding hands each
 * program and the source to a ProgramView, and a click on a visible program logs a "Program :
 * view" event tagged with the source and the program's properties, then opens that program by id.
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
import lanrevan.com.hot.card.ProgramView;

/**
 * Cards for programs; the wide flag picks both the card ratio and the card layout params.
 */
public class ProgramAdapter extends BaseListAdapter<TopPickItem.Program> {

  String source;
  boolean wide;

  /**
   * The context is used only inside the click listener, for navigation; source labels both the
   * analytics event and the bound cards.
   */
  public ProgramAdapter(Context context, boolean wide, String source) {
    this.source = source;
    this.items = new LinkedList<>();
    this.wide = wide;
    // A program whose isVisible is false ignores the click: no event is tracked and nothing is
    // opened.
    this.setOnItemClickListener(item -> {
      TopPickItem.Program program = (TopPickItem.Program) item;
      if (program.isVisible) {
        AnalyticsTracker.getInstance()
            .trackEvent("Program : view", source,
                AnalyticsTracker.programProperties(program));
        Navigator.from(context).openProgram(program.id);
      }
    });
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    TopPickItem.Program program = items.get(position);
    ((ProgramView) holder.itemView).bind(program, source);
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    FrameLayout view = new ProgramView(parent.getContext(), SizeProvider.getCardRatio(wide));
    view.setLayoutParams(ParamsProvider.getGeneralCardParams(SizeProvider.getHalfGeneralPadding(), wide));
    return new ViewHolder(view);
  }

}
