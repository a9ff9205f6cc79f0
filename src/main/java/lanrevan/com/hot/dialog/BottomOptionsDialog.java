/*
 * Shows a vertical list of pill-shaped option buttons, one per BasicEntity passed in, and reports
 * the tapped entity's id to an OptionSelectedListener. Each button dismisses the sheet before
 * notifying the listener. After the content is set, the sheet's container is made slightly
 * translucent.
 */
package lanrevan.com.hot.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import lanrevan.com.hot.model.BasicEntity;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider.Linear;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.widget.TextLabelView;

public class BottomOptionsDialog extends BottomSheetDialog {

    int halfPadding;

    /**
     * With no entities, the loop adds nothing and the sheet shows only its padded, empty
     * background.
     */
    public BottomOptionsDialog(Context context, OptionSelectedListener listener, BasicEntity... optionsModels) {
        super(context);

        SizeProvider.getGeneralPadding();
        halfPadding = SizeProvider.getHalfGeneralPadding();
        // Layout creation and configuration
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);

        layout.setBackgroundColor(ColorProvider.getBottomOptionsBackground());

        layout.setOrientation(LinearLayout.VERTICAL);

        for(BasicEntity model : optionsModels) {
            TextLabelView button = new TextLabelView(context);
            // The corner radius is half the item height, so the rounded ends of each button form
            // full semicircles.
            button.setBackground(Utils.createDrawable(ColorProvider.getBottomOptionsItemBackground(), SizeProvider.getBottomOptionsItemHeight() / 2));

            button.setText(model.name);
            button.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
            button.setGravity(Gravity.CENTER);

            // A case-sensitive substring test on the display name: any option whose name contains
            // "Delete" gets the accent text colour. A null name throws here.
            if (model.name.contains("Delete")) {
                button.setTextColor(ColorProvider.getAccentColor());
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The listener receives model.id, not the button's position in the list.
                    listener.onOptionSelected(model.id);
                }
            });

            layout.addView(button, Linear.getParams(SizeProvider.getBottomOptionsItemWidth(), SizeProvider.getBottomOptionsItemHeight()).margin(halfPadding));
        }

        setContentView(layout);
        // The layout has a parent only after setContentView, so this step must follow it. Alpha
        // 0.94 makes that parent slightly see-through. Any failure, such as a null parent or a
        // parent that is not a View, is swallowed and leaves it opaque.
        try {
            View bottomSheet = (View) layout.getParent();
            bottomSheet.setAlpha(0.94f);
        } catch (Exception ignored) {}
    }

    public interface OptionSelectedListener {
        void onOptionSelected(int index);
    }
}
