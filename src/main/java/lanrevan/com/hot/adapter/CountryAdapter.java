/*
 * Lists Country entries as TitledBar rows that show the name followed by the code in parentheses,
 * and passes a tapped country to the ValueCallback given at construction.
 */
package lanrevan.com.hot.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import lanrevan.com.hot.listener.ValueCallback;
import lanrevan.com.hot.model.Country;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.widget.TitledBar;

public class CountryAdapter extends BaseAdapter {
  List<Country> countries;
  ValueCallback<Country> listener;

  public CountryAdapter(List<Country> countries, ValueCallback<Country> listener) {
    this.countries = countries;
    this.listener = listener;
    notifyDataSetChanged();
  }

  private void onCountryClicked(Country country, View view) {
    this.listener.onValue(country);
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    Country country = countries.get(position);
    TitledBar tb = (TitledBar) holder.itemView;
    // Example: a country named "France" with code "FR" shows "France(FR)", with no space before
    // the parenthesis.
    tb.set(country.getName() + "(" + country.getCode() + ")");
    // The click handler captures the Country object rather than the position, so the callback
    // receives the model currently bound to this row.
    tb.setOnClickListener(view -> onCountryClicked(country, view));
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LinearLayout view = new TitledBar(parent.getContext());
    view.setLayoutParams(ParamsProvider.Recycler.getParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return new ViewHolder(view);
  }

  @Override public int getItemCount() {
    return countries == null ? 0 : countries.size();
  }
}
