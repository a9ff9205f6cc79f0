/*
 * Lists Gender entries as full-width TitledBar rows that show each name, and reports a tapped
 * gender to the ValueCallback given at construction.
 */
package lanrevan.com.hot.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import lanrevan.com.hot.listener.ValueCallback;
import lanrevan.com.hot.model.Gender;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.widget.TitledBar;

public class GenderAdapter extends BaseAdapter {
  List<Gender> genders;
  ValueCallback<Gender> listener;

  public GenderAdapter(List<Gender> genders, ValueCallback<Gender> listener) {
    this.genders = genders;
    this.listener = listener;
    notifyDataSetChanged();
  }

  private void onGenderClicked(Gender gender, View view) {
    this.listener.onValue(gender);
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    Gender gender = genders.get(position);
    TitledBar tb = (TitledBar) holder.itemView;
    tb.set(gender.getName());
    // The listener is set again on every bind, so a recycled row reports the gender it is showing
    // now.
    tb.setOnClickListener(view -> onGenderClicked(gender, view));
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LinearLayout view = new TitledBar(parent.getContext());
    // Rows fill the parent's width and wrap their content height.
    view.setLayoutParams(ParamsProvider.Recycler.getParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return new ViewHolder(view);
  }

  @Override public int getItemCount() {
    // A null list counts as empty, so the RecyclerView shows no rows.
    return genders == null ? 0 : genders.size();
  }
}
