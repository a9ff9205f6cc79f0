/*
 * Draws the pinned header in an item decoration's onDrawOver, using one extra header holder made
 * through the adapter that is never added to the list; the manager measures, lays out and draws it
 * itself, and rebinds it only when the top section changes. Attaching to a window or changing
 * adapters resets that holder and the state tracking. The listener is called only when the
 * section, state or push offset differs from the last report.
 */
package lanrevan.com.hot.adapter.stickyheader;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical grid for a StickyHeaderAdapter: each header takes a whole row, items take the span the
 * lookup gives, and the header of the section at the top stays pinned until the next header pushes
 * it up.
 */
public class StickyHeaderGridLayoutManager extends GridLayoutManager {

  /**
   * NORMAL: the real header row sits at or below the top padding and nothing is drawn over it;
   * STICKY: the copy is drawn at the top; PUSHED: the copy is shifted up by a negative offset.
   */
  public enum HeaderState {
    NORMAL,
    STICKY,
    PUSHED
  }

  public interface HeaderStateChangeListener {
    void onHeaderStateChanged(int section, View headerView, HeaderState state, int pushOffset);
  }

  /**
   * Span size by section and index within the section; results above the span count are capped,
   * and header rows never use it.
   */
  public abstract static class SpanSizeLookup {
    public abstract int getSpanSize(int section, int position);
  }

  private StickyHeaderAdapter adapter;
  private SpanSizeLookup sectionSpanSizeLookup;
  private HeaderStateChangeListener headerStateChangeListener;
  /**
   * How far the next header may overlap the pinned one before pushing starts; at 0, pushing starts
   * when the next header reaches the pinned header's bottom.
   */
  private int headerOverlapMargin;
  private StickyHeaderAdapter.StickyHeaderHolder stickyHolder;
  private int stickySection = -1;
  /**
   * The last reported values, compared in notifyHeaderState to skip repeated calls.
   */
  private int lastSection = -1;
  private HeaderState lastState;
  private int lastPushOffset;

  private final RecyclerView.ItemDecoration stickyDecoration = new RecyclerView.ItemDecoration() {
    @Override public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
      drawStickyHeader(canvas, parent);
    }
  };

  public StickyHeaderGridLayoutManager(int spanCount) {
    super(null, spanCount);
    // Set through super, since this class's own setSpanSizeLookup takes the section-based type.
    // With a span count of 3 and a lookup result of 5, the item spans 3.
    super.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {
        if (adapter == null || adapter.isHeaderPosition(position)) return getSpanCount();
        if (sectionSpanSizeLookup == null) return 1;
        return Math.min(getSpanCount(), sectionSpanSizeLookup.getSpanSize(
            adapter.getSectionForPosition(position), adapter.getPositionInSection(position)));
      }
    });
  }

  public void setHeaderOverlapMargin(int headerOverlapMargin) {
    this.headerOverlapMargin = headerOverlapMargin;
  }

  public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
    this.sectionSpanSizeLookup = spanSizeLookup;
    requestLayout();
  }

  public void setHeaderStateChangeListener(HeaderStateChangeListener listener) {
    this.headerStateChangeListener = listener;
  }

  @Override public void onAdapterChanged(RecyclerView.Adapter oldAdapter,
      RecyclerView.Adapter newAdapter) {
    super.onAdapterChanged(oldAdapter, newAdapter);
    setAdapter(newAdapter);
  }

  @Override public void onAttachedToWindow(RecyclerView view) {
    super.onAttachedToWindow(view);
    setAdapter(view.getAdapter());
    view.addItemDecoration(stickyDecoration);
  }

  @Override public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
    view.removeItemDecoration(stickyDecoration);
    super.onDetachedFromWindow(view, recycler);
  }

  /**
   * Puts the position at the top of the list, so a section's header shows first.
   */
  @Override public void scrollToPosition(int position) {
    scrollToPositionWithOffset(position, 0);
  }

  private void setAdapter(RecyclerView.Adapter newAdapter) {
    // Any adapter that is not a StickyHeaderAdapter gives null, which turns off sticky drawing and
    // makes every row span the full width.
    adapter = newAdapter instanceof StickyHeaderAdapter ? (StickyHeaderAdapter) newAdapter : null;
    // A null holder makes the next draw create a header from the new adapter; a null lastState
    // makes sure the next state is reported.
    stickyHolder = null;
    stickySection = -1;
    lastSection = -1;
    lastState = null;
  }

  private void drawStickyHeader(Canvas canvas, RecyclerView parent) {
    if (adapter == null || getChildCount() == 0) return;
    int firstPosition = findFirstVisibleItemPosition();
    if (firstPosition == RecyclerView.NO_POSITION) return;
    int section = adapter.getSectionForPosition(firstPosition);
    if (section < 0) return;

    int top = parent.getPaddingTop();
    View firstView = findViewByPosition(firstPosition);
    // When the first visible row is itself a header fully in view, the real row shows and nothing
    // is drawn over it.
    if (adapter.isHeaderPosition(firstPosition) && firstView != null
        && firstView.getTop() >= top) {
      notifyHeaderState(section, firstView, HeaderState.NORMAL, 0);
      return;
    }

    View header = bindStickyHeader(parent, section);
    int headerHeight = header.getMeasuredHeight();
    int pushOffset = 0;
    View nextHeader = findViewByPosition(adapter.getPositionForSection(section + 1));
    if (section + 1 < adapter.getSectionCount() && nextHeader != null) {
      int distance = nextHeader.getTop() - top;
      // Example: header 100 px, margin 20, next header 50 px below the top; 50 < 80, so pushOffset
      // is -30 and the copy is drawn 30 px higher.
      if (distance < headerHeight - headerOverlapMargin) {
        pushOffset = distance - (headerHeight - headerOverlapMargin);
      }
    }

    canvas.save();
    canvas.translate(parent.getPaddingLeft(), top + pushOffset);
    header.draw(canvas);
    canvas.restore();
    notifyHeaderState(section, header, pushOffset < 0 ? HeaderState.PUSHED : HeaderState.STICKY,
        pushOffset);
  }

  private View bindStickyHeader(RecyclerView parent, int section) {
    if (stickyHolder == null) {
      stickyHolder = adapter.onCreateHeaderViewHolder(parent, StickyHeaderAdapter.TYPE_HEADER);
    }
    View header = stickyHolder.itemView;
    // Binding only when the section changes avoids rebinding the header on every frame.
    if (stickySection != section) {
      adapter.onBindSectionHeader(stickyHolder, section);
      stickySection = section;
    }
    int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
    ViewGroup.LayoutParams params = header.getLayoutParams();
    // A fixed positive height in the header's params is used exactly; otherwise the height is
    // unspecified and the header takes its content height. Width is the list's width inside its
    // horizontal padding.
    int heightSpec = params != null && params.height > 0
        ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
    header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    return header;
  }

  private void notifyHeaderState(int section, View headerView, HeaderState state, int pushOffset) {
    if (section == lastSection && state == lastState && pushOffset == lastPushOffset) return;
    lastSection = section;
    lastState = state;
    lastPushOffset = pushOffset;
    if (headerStateChangeListener != null) {
      headerStateChangeListener.onHeaderStateChanged(section, headerView, state, pushOffset);
    }
  }
}
