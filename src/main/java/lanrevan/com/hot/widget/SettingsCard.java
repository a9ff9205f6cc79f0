/*
 * A rounded card with a bold title row, a divider and a body that is refilled on each bind.
 * bindSingle puts a count in the title row and a single view-all button in the body. bindItems
 * fills the body with one clickable row per item. Each bind clears the body first, so a card can
 * be rebound.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import java.util.List;

import lanrevan.com.hot.model.ProfileItemData;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;

public class SettingsCard extends CardView {

    int padding;

    DividerView divider;
    LinearLayout headerLayout;
    IconTextRow titleRow;
    LinearLayout itemsLayout;


    public SettingsCard(Context context) {
        super(context);

        setRadius(SizeProvider.getGeneralCornerRadius());

        padding = SizeProvider.getGeneralPadding();

        headerLayout = new LinearLayout(context);
        titleRow = new IconTextRow(context);
        itemsLayout = new LinearLayout(getContext());
        divider = new DividerView(context);

        headerLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);

        titleRow.setBold(true);

        headerLayout.addView(titleRow, ParamsProvider.getDefaultLayoutParams(padding));
        headerLayout.addView(divider, ParamsProvider.Linear.getHorizontalLineParams().margins(padding, 0, padding, 0));
        headerLayout.addView(itemsLayout, ParamsProvider.getDefaultLayoutParams());

        addView(headerLayout, ParamsProvider.Card.getDefaultParams());
    }

    public void bindSingle(IconView.IconData icon, String subtitle, int itemCount, View.OnClickListener onClickListener) {
        // The count is passed to the title row as its text argument; for example, 5 becomes "5".
        titleRow.setIconTitleAndText(icon, subtitle, itemCount + "");
        itemsLayout.removeAllViews();
        ViewAllButton button = new ViewAllButton(getContext());
        button.setOnClickListener(onClickListener);
        itemsLayout.addView(button, ParamsProvider.getDefaultLayoutParams());
    }

    public void bindItems(IconView.IconData icon, String subtitle, List<ProfileItemData> items) {
        // Unlike bindSingle, the title row gets empty text here.
        titleRow.setIconTitleAndText(icon, subtitle, "");
        itemsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Each row takes its icon, text and click listener from its ProfileItemData.
            ProfileItemData data = items.get(i);
            IconTextRow itemView = new IconTextRow(getContext());
            itemView.setIconTitleAndText(data.getIconData(), data.getText(), "");
            itemView.setOnClickListener(data.getOnClickListener());
            itemView.setPadding(padding, padding, padding, padding);
            itemsLayout.addView(itemView, ParamsProvider.Linear.getDefaultParams(padding * 2, 0, 0, 0));

            // Dividers go only between rows: three items give three rows and two dividers, and an
            // empty list leaves the body empty.
            if(i!=items.size()-1){
                DividerView divider = new DividerView(getContext());
                // Each divider is inset by twice the padding on the left and one padding on the
                // right.
                itemsLayout.addView(divider, ParamsProvider.Linear.getHorizontalLineParams()
                        .margins(padding * 2, 0, padding, 0));
            }
        }
    }


}
