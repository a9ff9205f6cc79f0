/*
 * Shows a bottom sheet listing genders, with a search field that filters the list as the user
 * types. Each call to show builds a fresh GenderListView and dialog and passes the pick callback
 * to GenderAdapter. hide dismisses the most recently shown dialog, so show must have run first.
 * The constructor copies the given list, and the inner view filters that copy into a second list
 * that the adapter displays.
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

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

import lanrevan.com.hot.adapter.GenderAdapter;
import lanrevan.com.hot.listener.ValueCallback;
import lanrevan.com.hot.model.Gender;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;

public class GenderSheet {

    Context context;
    List<Gender> genders;

    BottomSheetDialog sheet;

    public GenderSheet(Context context, List<Gender> genders) {
        this.context = context;
        this.genders = new ArrayList<>(genders);
    }

    public void hide() {
        sheet.dismiss();
    }

    public void show(ValueCallback<Gender> onPick) {

        float r = SizeProvider.getGeneralCornerRadius();
        GradientDrawable gd = new GradientDrawable();
        // The radii pairs go top-left, top-right, bottom-right, bottom-left, so only the top
        // corners are rounded.
        gd.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});

        LinearLayout root = new GenderListView(context, onPick);

        root.setBackground(gd);

        sheet = new BottomSheetDialog(context);
        sheet.setContentView(root);
        gd.setColor(ColorProvider.getLightColor());
        sheet.show();
    }


    class GenderListView extends LinearLayout {

        RecyclerView recyclerView;
        CardView card;

        InputRow searchField;

        GenderAdapter adapter;

        ValueCallback<Gender> onPick;

        public GenderListView(Context context, ValueCallback<Gender> onPick) {
            super(context);
            this.onPick = onPick;
            buildLayout();
        }

        private void buildLayout() {
            setOrientation(LinearLayout.VERTICAL);

            recyclerView = new RecyclerView(context);
            card = new CardView(context);
            searchField = new InputRow(context, false);
            searchField.setIcon(IconDataProvider.getFilterIconData());

            // This list is shared with the adapter, which is why the filter clears and refills it
            // instead of replacing it.
            List<Gender> filteredList = new ArrayList<>();
            filteredList.addAll(genders);
            searchField.singleLineInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Matching is a case-sensitive substring test of each name against the whole
                    // copied list, so an empty query brings back every gender.
                    filteredList.clear();

                    for (Gender gender : genders) {
                        if (gender.getName().contains(s.toString())) {
                            filteredList.add(gender);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            searchField.setGravity(Gravity.CENTER);
            // The adapter is created after the watcher is registered; this works because the
            // watcher reads adapter only when the text changes.
            adapter = new GenderAdapter(filteredList, onPick);

            // In dark mode the list gets a dark background; otherwise it is transparent and the
            // sheet's light background shows through.
            recyclerView.setBackgroundColor(Utils.isDarkMode(context)?ColorProvider.getbgDarkColor():ColorProvider.getTransparent());

            card.addView(searchField, ParamsProvider.Card.getDefaultParams()
                    .margin(SizeProvider.getGeneralPadding()));
            addView(card, ParamsProvider.Linear.getDefaultParams());
            addView(recyclerView, ParamsProvider.Linear.getFullScreenParams());

            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        }
    }


}
