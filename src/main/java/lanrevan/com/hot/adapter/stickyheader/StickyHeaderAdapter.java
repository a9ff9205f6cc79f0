package lanrevan.com.hot.adapter.stickyheader;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of sections, each one header row followed by its items. Adapter positions run header,
 * items, next header, and so on.
 */
public abstract class StickyHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public static final int TYPE_HEADER = 0;
  public static final int TYPE_ITEM = 1;

  public static class StickyHeaderHolder extends RecyclerView.ViewHolder {
    public StickyHeaderHolder(View itemView) {
      super(itemView);
    }
  }

  public static class StickyItemHolder extends RecyclerView.ViewHolder {
    public StickyItemHolder(View itemView) {
      super(itemView);
    }
  }

  public abstract int getSectionCount();

  public abstract int getItemCountInSection(int section);

  public abstract StickyHeaderHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

  public abstract StickyItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

  public abstract void onBindSectionHeader(StickyHeaderHolder viewHolder, int section);

  public abstract void onBindItemViewHolder(StickyItemHolder viewHolder, int section, int position);

  /**
   * Adapter position of the section's header; past the last section it gives the item count.
   */
  public int getPositionForSection(int section) {
    int position = 0;
    for (int i = 0; i < section && i < getSectionCount(); i++) {
      position += 1 + getItemCountInSection(i);
    }
    return position;
  }

  /**
   * Section that holds the adapter position, or -1 when the position is out of range.
   */
  public int getSectionForPosition(int position) {
    int start = 0;
    for (int i = 0; i < getSectionCount(); i++) {
      int end = start + 1 + getItemCountInSection(i);
      if (position >= start && position < end) return i;
      start = end;
    }
    return -1;
  }

  /**
   * Index of the item within its section, or -1 for a header row.
   */
  public int getPositionInSection(int position) {
    int section = getSectionForPosition(position);
    if (section < 0) return -1;
    return position - getPositionForSection(section) - 1;
  }

  public boolean isHeaderPosition(int position) {
    return getPositionInSection(position) == -1;
  }

  @Override public int getItemCount() {
    return getPositionForSection(getSectionCount());
  }

  @Override public int getItemViewType(int position) {
    return isHeaderPosition(position) ? TYPE_HEADER : TYPE_ITEM;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_HEADER) return onCreateHeaderViewHolder(parent, viewType);
    return onCreateItemViewHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int section = getSectionForPosition(position);
    int positionInSection = getPositionInSection(position);
    if (positionInSection == -1) {
      onBindSectionHeader((StickyHeaderHolder) holder, section);
    } else {
      onBindItemViewHolder((StickyItemHolder) holder, section, positionInSection);
    }
  }
}
