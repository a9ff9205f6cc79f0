/*
 * A country picker shown in a bottom sheet. showPicker builds a sheet background with rounded top
 * corners and wraps an inner layout in the dialog. That layout holds a search row and a list of
 * countries. Typing in the search row refilters a working copy of the loaded list and refreshes
 * the adapter. A chosen country is reported through the ValueCallback, which is handed to the
 * adapter.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import lanrevan.com.hot.adapter.CountryAdapter;
import lanrevan.com.hot.listener.ValueCallback;
import lanrevan.com.hot.model.Country;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.ParamsProvider.Linear;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;
import androidx.cardview.widget.CardView;

public class CountryPicker {

    Context context;

    /**
     * This field is assigned only in showPicker, so hide must not be called before showPicker, or
     * it throws on a null dialog.
     */
    BottomSheetDialog dialog;

    public CountryPicker(Context context) {

        this.context = context;
    }


    public void hide() {

        dialog.dismiss();
    }

    /**
     * Each call builds a new layout and a new dialog and replaces the stored dialog. hide then
     * dismisses only the most recent one.
     */
    public void showPicker(ValueCallback<Country> listener) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        // GradientDrawable reads these as four x/y radius pairs: top-left, top-right,
        // bottom-right, bottom-left. Only the first four values are nonzero, so only the top
        // corners are rounded, which suits a sheet rising from the screen bottom.
        float[]          floats           =  new float[]{
                                                    SizeProvider.getGeneralCornerRadius(),
                                                    SizeProvider.getGeneralCornerRadius(),
                                                    SizeProvider.getGeneralCornerRadius(),
                                                    SizeProvider.getGeneralCornerRadius(),
                                                    0,
                                                    0,
                                                    0,
                                                    0
                                            };

        gradientDrawable.setCornerRadii(floats);
        LinearLayout pickerCard = new PickerLayout(context, listener);
        pickerCard.setBackground(gradientDrawable);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(pickerCard);
        // The color is set after the drawable is attached; the drawable is the same object, so the
        // fill still shows on the card.
        gradientDrawable.setColor(ColorProvider.getLightColor());
        dialog.show();

    }

    /**
     * The list and the search field inside the sheet. Its constructor stores the listener before
     * init runs, because init passes it to the adapter.
     */
    class PickerLayout extends LinearLayout {

        ValueCallback<Country> listener;
        RecyclerView           recyclerView;
        CountryAdapter         adapter;
        InputRow               searchRow;
        CardView               card;

        public PickerLayout(Context context, ValueCallback<Country> listener) {

            super(context);
            this.listener = listener;
            init();
        }


        /**
         * The watcher is registered before the adapter exists, but it reads the adapter field only
         * when it fires, which is after init has assigned it.
         */
        private void init() {

            setOrientation(VERTICAL);
            this.recyclerView = new RecyclerView(context);
            this.card = new CardView(context);
            this.searchRow = new InputRow(context, false);
            searchRow.setIcon(IconDataProvider.getFilterIconData());

            // allCountries is the full loaded list and is only read. countries is a separate copy
            // that the adapter shows and the filter rewrites.
            List<Country> allCountries = Utils
                    .loadCountries(context)
                    .getCountries();

            List<Country>   countries = new ArrayList<>();
            countries.addAll(allCountries);
            searchRow.singleLineInput
                    .addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }


                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }


                        @Override
                        public void afterTextChanged(Editable s) {

                            // The copy is emptied and refilled on each edit, and the adapter keeps
                            // showing that same list object. The filter is a case-sensitive
                            // substring match on the name. Typing "an" keeps "Japan", "Ja" keeps
                            // it too, and "ja" removes it. An empty field matches every country,
                            // which restores the full list.
                            countries.clear();
                            for (Country country : allCountries) {

                                if(country.getName()
                                          .contains(s.toString())){
                                    countries.add(country);
                                }

                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
            searchRow.setGravity(Gravity.CENTER);
            // The adapter is given the mutable copy, not the full list, so the filter's edits show
            // up on refresh.
            adapter = new CountryAdapter(countries, listener);
            // In dark mode the list gets the dark background. Otherwise it stays transparent and
            // the sheet's light drawable shows through.
            recyclerView.setBackgroundColor(Utils.isDarkMode(context) ?
                                                    ColorProvider.getbgDarkColor() :
                                                    ColorProvider.getTransparent());
            // The search row sits inside a card with the general padding as margin, above the
            // list.
            card.addView(searchRow, ParamsProvider.Card.getDefaultParams()
                                                       .margin(SizeProvider.getGeneralPadding()));
            addView(card, Linear.getDefaultParams());
            // The list takes the remaining full-screen space below the card.
            addView(recyclerView, Linear.getFullScreenParams());
            LinearLayoutManager manager = new LinearLayoutManager(context, VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);

        }

    }

}
