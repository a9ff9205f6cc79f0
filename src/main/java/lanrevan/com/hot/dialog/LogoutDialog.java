/*
 * Asks the user to confirm logging out, with a message above a divider and two buttons. The left
 * button reports onNegative and the right one, in the accent colour, reports onPositive. Each
 * button dismisses the sheet before calling the LogoutCallback supplied to the constructor.
 * Nothing here logs out by itself; the caller's callback does that work.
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
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.TextLabelView;

public class LogoutDialog extends BottomSheetDialog {

    int padding;
    int halfPadding;

    public LogoutDialog(Context context, LogoutCallback logoutCallback) {
        super(context);

        padding = SizeProvider.getGeneralPadding();
        halfPadding = SizeProvider.getHalfGeneralPadding();
        // Layout creation and configuration
        LinearLayout mainView = new LinearLayout(context);

        TextLabelView messageView = new TextLabelView(context);
        TextLabelView rightBtn = new TextLabelView(context);
        TextLabelView leftBtn = new TextLabelView(context);

        LinearLayout buttonLayout = new LinearLayout(context);

        // Replaced by the dark-mode-aware colour on the next call.
        mainView.setBackgroundColor(ColorProvider.getLightBg());

        mainView.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getLightBg());

        mainView.setOrientation(LinearLayout.VERTICAL);

        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        mainView.addView(messageView, Linear.getDefaultParams());

        DividerView dividerView = new DividerView(context);
        // The divider is inset by the full padding on the left and right, so it stops short of the
        // sheet's edges.
        mainView.addView(dividerView, Linear.getHorizontalLineParams().margins(padding, 0, padding, 0));
        mainView.addView(buttonLayout, Linear.getDefaultParams());

        // Negative on the left and positive on the right, with no divider between them; both take
        // the available-width params.
        buttonLayout.addView(leftBtn, Linear.getAvailableWidthParams());
        buttonLayout.addView(rightBtn, Linear.getAvailableWidthParams());

        messageView.setText(StringProvider.getLogoutConfirmationString());
        rightBtn.setText(StringProvider.getPositiveString());
        leftBtn.setText(StringProvider.getNegativeString());

        messageView.setGravity(Gravity.CENTER);
        rightBtn.setGravity(Gravity.CENTER);
        leftBtn.setGravity(Gravity.CENTER);

        messageView.setPadding(padding);

        // Each button gets half padding inside, and the row adds another half padding around them.
        rightBtn.setPadding(halfPadding);
        leftBtn.setPadding(halfPadding);
        buttonLayout.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);


        rightBtn.setSemiBold();
        leftBtn.setSemiBold();

        rightBtn.setTextColor(ColorProvider.getAccentColor());

        rightBtn.setOnClickListener(v -> onPositiveClick(logoutCallback, v));

        leftBtn.setOnClickListener(v -> onNegativeClick(logoutCallback, v));

        setContentView(mainView);
    }

    /**
     * Dismisses before notifying; logoutCallback must be non-null, or the click throws after the
     * sheet closes.
     */
    private void onPositiveClick(LogoutCallback logoutCallback, View v) {
        dismiss();
        logoutCallback.onPositive();
    }

    private void onNegativeClick(LogoutCallback logoutCallback, View v) {
        dismiss();
        logoutCallback.onNegative();
    }

    /**
     * onPositive means the user confirmed and onNegative that they declined; closing the sheet any
     * other way calls neither.
     */
    public interface LogoutCallback {
        void onPositive();

        void onNegative();
    }
}
