/*
 * Shows a bottom-sheet prompt with a calendar icon, a title, a description and two buttons, and
 * reports the user's choice through an AddEventCallback. The constructor builds and styles the
 * whole view tree. Because the title, description and icon views are kept in fields, setHeading,
 * setDescription and setIcon can replace their defaults afterwards. Either button first dismisses
 * the sheet and then calls the matching callback method.
 */
package lanrevan.com.hot.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider.Linear;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.IconView;
import lanrevan.com.hot.widget.TextLabelView;

public class AddEventDialog extends BottomSheetDialog {

    int padding;
    int halfPadding;

    /**
     * Kept as fields, unlike the buttons, so the public setters can reach them after construction.
     */
    private TextLabelView titleView;
    private TextLabelView descriptionView;
    private IconView iconView;

    public AddEventDialog(Context context, AddEventCallback addEventCallback) {
        super(context);

        padding = SizeProvider.getGeneralPadding();
        halfPadding = SizeProvider.getHalfGeneralPadding();
        // Layout creation and configuration
        LinearLayout iconHolder = new LinearLayout(context); // Root layout of the dialog
        iconView = new IconView(context);
        titleView = new TextLabelView(context);
        descriptionView = new TextLabelView(context);

        TextLabelView rightBtn = new TextLabelView(context);
        TextLabelView leftBtn = new TextLabelView(context);

        // Both dividers get the same line colour, picked from the dark-mode check just below.
        DividerView dividerView = new DividerView(context);
        DividerView verticalDividerView = new DividerView(context);
        dividerView.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getJoinDialogLineColorDark() : ColorProvider.getJoinDialogLineColorLight());

        verticalDividerView.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getJoinDialogLineColorDark() : ColorProvider.getJoinDialogLineColorLight());

        LinearLayout buttonLayout = new LinearLayout(context); // To contain the divider and button views.

        // The dark-mode-aware call that follows replaces this colour, so the final background is
        // the dark colour in dark mode and the light colour otherwise.
        iconHolder.setBackgroundColor(ColorProvider.getLightBg());

        iconHolder.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getLightBg());

        iconHolder.setOrientation(LinearLayout.VERTICAL);

        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Vertical order of the sheet: the square icon centred with full padding above and below,
        // the title, the description, a horizontal divider with half padding above it, then the
        // button row.
        iconHolder.addView(iconView, new Linear.Params(SizeProvider.getJoinIconSize(), SizeProvider.getJoinIconSize()).margins(0, padding , 0, padding).gravity(Gravity.CENTER));
        iconHolder.addView(titleView,Linear.getDefaultParams().margins(0, 0, 0 ,halfPadding));
        iconHolder.addView(descriptionView, Linear.getDefaultParams().margins(0, 0, 0, padding));
        iconHolder.addView(dividerView, Linear.getHorizontalLineParams().margins(0,halfPadding, 0,0));
        iconHolder.addView(buttonLayout, Linear.getDefaultParams());
        // Button row order: the decline button on the left, a vertical divider, then the confirm
        // button on the right; both buttons use the available-width params.
        buttonLayout.addView(leftBtn, Linear.getAvailableWidthParams());
        buttonLayout.addView(verticalDividerView, Linear.getVerticalLine());
        buttonLayout.addView(rightBtn, Linear.getAvailableWidthParams());


        // The icon sits on a bordered drawable built from the join-dialog icon colour, stroke size
        // and radius, and the glyph is tinted with that same colour.
        iconView.setBackground(Utils.createBorderedDrawable(ColorProvider.getJoinDialogIconColor(), SizeProvider.getJoinIconStorkSize(), SizeProvider.getJoinIconRadius(), true));

        iconView.set(IconDataProvider.getCalendarIconData());

        iconView.setColor(ColorProvider.getJoinDialogIconColor());

        titleView.setText(StringProvider.getAddEventDialogTitle());
        descriptionView.setText(StringProvider.getAddEventDialogDescription());

        rightBtn.setText(StringProvider.getPositiveString());
        leftBtn.setText(StringProvider.getNoThanks());

        titleView.setGravity(Gravity.CENTER);
        descriptionView.setGravity(Gravity.CENTER);

        rightBtn.setGravity(Gravity.CENTER);
        leftBtn.setGravity(Gravity.CENTER);

        iconView.setPadding(SizeProvider.getJoinIconPadding());

        rightBtn.setPadding(padding);
        leftBtn.setPadding(padding);

        titleView.setSemiBold();
        rightBtn.setBold(true);
        leftBtn.setBold(true);
        int color;

        // One text colour is chosen once for both buttons: the dark variant in dark mode, the
        // light variant otherwise.
        if (Utils.isDarkMode(context)) {
            color = ColorProvider.getJoinDialogButtonColorDark();
        } else {
            color = ColorProvider.getJoinDialogButtonColorLight();
        }
        rightBtn.setTextColor(color);
        leftBtn.setTextColor(color);

        rightBtn.setOnClickListener(v -> onPositiveClick(addEventCallback, v));

        leftBtn.setOnClickListener(v -> onNegativeClick(addEventCallback, v));

        setContentView(iconHolder);
    }

    /**
     * Dismisses first, then notifies the callback; the clicked view is not used. addEventCallback
     * must be non-null, or the click throws after the sheet has been dismissed.
     */
    private void onPositiveClick(AddEventCallback addEventCallback, View v) {
        dismiss();
        addEventCallback.onPositive();
    }

    private void onNegativeClick(AddEventCallback addEventCallback, View v) {
        dismiss();
        addEventCallback.onNegative();
    }



    /**
     * Replaces the default description text and can be called before or after the sheet is shown.
     */
    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setIcon(IconView.IconData data) {
        iconView.set(data);
    }

    public void setHeading(String heading) {
        titleView.setText(heading);

    }

    /**
     * Implemented by the caller: onPositive runs for the confirm button and onNegative for the
     * decline button, each once per click after the dismissal. Closing the sheet any other way
     * calls neither.
     */
    public interface AddEventCallback {
        void onPositive();

        void onNegative();
    }
}
