/*
 * Keeps a list of models for a RecyclerView, adds pages from ItemsContainer objects, and asks a
 * load-more listener for the next page when the last row is bound. Binding attaches click and
 * long-click handlers that look up the model by the bound position and pass it to whichever
 * listeners are set. The pagination from the latest addItems call supplies the cursor and the flag
 * that decides whether more pages are requested.
 */
package lanrevan.com.hot.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

import lanrevan.com.hot.model.ItemsContainer;

public abstract class BaseListAdapter<Model>
    extends RecyclerView.Adapter<BaseListAdapter.ViewHolder> {
  public interface OnLoadMoreListener {
    void onLoadMore(String cursor);
  }

  public interface OnItemClickListener<Model> {
    void onItemClick(Model model);
  }

  public interface OnItemPositionClickListener<Model> {
    void onItemClickAt(Model model, int position);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Subclasses either assign this list directly or leave it null; addItems creates it on first
   * use, and getItemCount treats null as empty.
   */
  List<Model> items;
  OnItemClickListener onItemClickListener;
  OnItemPositionClickListener onItemPositionClickListener;
  OnItemClickListener onItemLongClickListener;
  private ItemsContainer.Pagination pagination;
  private OnLoadMoreListener loadMoreListener;

  /**
   * If both listeners are set, both fire: the plain one first, then the position-aware one.
   */
  private void onItemClicked(int position, View view) {
    if (onItemClickListener != null) {
      onItemClickListener.onItemClick(items.get(position));
    }
    if (onItemPositionClickListener != null) {
      onItemPositionClickListener.onItemClickAt(items.get(position), position);
    }
  }

  /**
   * Returns true when a long-click listener handled the press, false otherwise.
   */
  private boolean onItemLongClicked(int position, View view) {
    if (onItemLongClickListener != null) {
      onItemLongClickListener.onItemClick(items.get(position));
      return true;
    }
    return false;
  }

  public void addItems(ItemsContainer<Model> container) {
    // The container's pagination replaces the previous one, so the stored cursor belongs to the
    // most recently added page.
    pagination = container.pagination;
    if (items == null) items = new LinkedList<>();
    items.addAll(container.items);
    notifyDataSetChanged();
  }

  public ItemsContainer.Pagination getPagination() {
    return pagination;
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    holder.itemView.setOnClickListener(view -> onItemClicked(position, view));
    holder.itemView.setOnLongClickListener(view -> onItemLongClicked(position, view));

    // Binding the last item requests the next page when more items are available
    if (position == getItemCount() - 1 && loadMoreListener != null &&
        pagination != null && pagination.moreItems) {
      loadMoreListener.onLoadMore(pagination.cursor);
    }
  }

  public void removeItem(Model model) {
    int index = items.indexOf(model);
    // indexOf compares with equals, so the first equal model is removed, and a model that is not
    // in the list is ignored.
    if (index < 0) return;

    items.remove(index);
    notifyItemRemoved(index);
    notifyItemRangeChanged(index, getItemCount());
  }

  /**
   * Drops the stored pagination and starts a new empty list, so later addItems calls begin a fresh
   * sequence of pages.
   */
  public void clearItems() {
    pagination = null;
    items = new LinkedList<>();
    pagination = null;
  }

  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    this.onItemClickListener = itemClickListener;
  }

  public void setOnItemPositionClickListener(
      OnItemPositionClickListener onItemPositionClickListener) {
    this.onItemPositionClickListener = onItemPositionClickListener;
  }

  public void setOnItemLongClickListener(OnItemClickListener onItemLongClickListener) {
    this.onItemLongClickListener = onItemLongClickListener;
  }

  /**
   * Setting the listener at once requests the first page with a null cursor, so the adapter should
   * be ready to receive addItems before this call.
   */
  public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
    this.loadMoreListener = loadMoreListener;
    loadMoreListener.onLoadMore(null);
  }

  @Override public int getItemCount() {
    return items == null ? 0 : items.size();
  }

}
