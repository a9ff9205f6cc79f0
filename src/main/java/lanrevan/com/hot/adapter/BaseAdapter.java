/*
 * Gives RecyclerView adapters a plain ViewHolder and an empty bind step, which subclasses still
 * call through super.
 */
package lanrevan.com.hot.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAdapter extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {
  public static class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {

  }
}
