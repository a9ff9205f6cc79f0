/*
 * Tells the user the program is finished, with one accent-coloured OK button that only closes the
 * sheet. The constructor stacks the message, an inset divider and the button row in a vertical
 * layout. No callback reports the tap.
 */
package lanrevan.com.hot.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider.Linear;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.TextLabelView;

public class ProgramDoneDialog extends BottomSheetDialog {

    int padding;
    int halfPadding;

    public ProgramDoneDialog(Context context) {
        super(context);

        padding = SizeProvider.getGeneralPadding();
        halfPadding = SizeProvider.getHalfGeneralPadding();

        // Layout creation and configuration
        LinearLayout mainView = new LinearLayout(context);

        TextLabelView messageView = new TextLabelView(context);
        TextLabelView ok = new TextLabelView(context);

        LinearLayout buttonLayout = new LinearLayout(context);


        // No background colour is set on mainView, so the sheet's own background shows behind it.
        mainView.setOrientation(LinearLayout.VERTICAL);

        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        mainView.addView(messageView, Linear.getDefaultParams());

        DividerView dividerView = new DividerView(context);
        // Inset by the full padding on both sides, so the line stops short of the edges.
        mainView.addView(dividerView, Linear.getHorizontalLineParams().margins(padding, 0, padding, 0));
        mainView.addView(buttonLayout, Linear.getDefaultParams());

        // The single button takes the available-width params inside a row padded by half padding.
        buttonLayout.addView(ok, Linear.getAvailableWidthParams());

        messageView.setText(StringProvider.getProgramDone());
        ok.setText(StringProvider.getOkString());

        messageView.setGravity(Gravity.CENTER);
        ok.setGravity(Gravity.CENTER);

        messageView.setPadding(padding);

        ok.setPadding(halfPadding);
        buttonLayout.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);


        ok.setSemiBold();

        ok.setTextColor(ColorProvider.getAccentColor());

        ok.setOnClickListener(this::onOkClick);

        setContentView(mainView);
    }

    /**
     * Only dismisses; the View parameter exists to match the OnClickListener signature used by
     * this::onOkClick.
     */
    private void onOkClick(View view) {
        dismiss();
    }


}
