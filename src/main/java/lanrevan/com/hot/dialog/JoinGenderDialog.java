/*
 * Asks the user to pick a gender, showing an icon, a title and a description above a horizontal
 * row with one button per gender. Tapping a button sends that gender's code through ApiClient.
 * Only a successful response stores the returned gender in AppPreferences and dismisses the sheet.
 * A failed request leaves the sheet open for another try.
 */
package lanrevan.com.hot.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import lanrevan.com.hot.model.Gender;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.Profile;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider.Linear;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AppPreferences;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.IconView;
import lanrevan.com.hot.widget.TextLabelView;

public class JoinGenderDialog extends BottomSheetDialog {

    int padding;
    int halfPadding;

    private TextLabelView titleView;
    private TextLabelView descriptionView;
    private IconView iconView;

    public JoinGenderDialog(Context context) {
        super(context);

        padding = SizeProvider.getGeneralPadding();
        halfPadding = SizeProvider.getHalfGeneralPadding();
        // Layout creation and configuration
        LinearLayout iconHolder = new LinearLayout(context); // Root layout of the dialog
        iconView = new IconView(context);
        titleView = new TextLabelView(context);
        descriptionView = new TextLabelView(context);

        DividerView dividerView = new DividerView(context);
        dividerView.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getJoinDialogLineColorDark() : ColorProvider.getJoinDialogLineColorLight());

        LinearLayout buttonLayout = new LinearLayout(context); // To contain the divider and button views.

        // The next call overrides this colour with the dark-mode-aware one.
        iconHolder.setBackgroundColor(ColorProvider.getLightBg());

        iconHolder.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getLightBg());

        iconHolder.setOrientation(LinearLayout.VERTICAL);

        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Top-down order: the centred square icon with full padding above and below, the title,
        // the description, a divider with half padding above it, then the gender button row.
        iconHolder.addView(iconView, new Linear.Params(SizeProvider.getJoinIconSize(), SizeProvider.getJoinIconSize()).margins(0, padding , 0, padding).gravity(Gravity.CENTER));
        iconHolder.addView(titleView,Linear.getDefaultParams().margins(0, 0, 0 ,halfPadding));
        iconHolder.addView(descriptionView, Linear.getDefaultParams().margins(0, 0, 0, padding));
        iconHolder.addView(dividerView, Linear.getHorizontalLineParams().margins(0,halfPadding, 0,0));
        iconHolder.addView(buttonLayout, Linear.getDefaultParams());


        // The button text colour and the vertical divider colour are each chosen once from the
        // dark-mode check and reused for every gender.
        int buttonTextColor =  Utils.isDarkMode(context) ? ColorProvider.getJoinDialogButtonColorDark() : ColorProvider.getJoinDialogButtonColorLight();
        int lineColor = Utils.isDarkMode(context) ? ColorProvider.getJoinDialogLineColorDark() : ColorProvider.getJoinDialogLineColorLight();

        final List<Gender> genders = Utils.getGenders();

        for (int i = 0; i < genders.size(); i++) {
            // A copy of the loop counter, because the click lambda can only capture effectively
            // final locals; each button keeps its own position in the list.
            final int index = i;
            TextLabelView textLabelView = new TextLabelView(context);
            textLabelView.setText(genders.get(i).getName());
            textLabelView.setGravity(Gravity.CENTER);
            textLabelView.setPadding(padding);
            textLabelView.setBold(true);
            textLabelView.setTextColor(buttonTextColor);
            textLabelView.setOnClickListener(v -> {
                // The code is read from genders at click time; genders is the list fetched once
                // from Utils.getGenders() in this constructor.
                ApiClient.getInstance().setGender(genders.get(index).getCode(), RequestOptions.create(context), new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        Model profileModel = (Model) response;

                        if (((Profile) profileModel.data).gender != null) {
                            AppPreferences.getInstance().putGender(((Profile) profileModel.data).gender);
                        }
                        JoinGenderDialog.this.dismiss();
                    }

                    // Errors are ignored: the sheet stays open and the user can tap a button
                    // again.
                    @Override
                    public void onError(ApiClient.ApiError error) {

                    }
                });

            });

            buttonLayout.addView(textLabelView, Linear.getAvailableWidthParams());

            // Vertical dividers go only between buttons, so for two genders the row is button,
            // line, button.
            if (i != genders.size() - 1) {
                View dividerView1 = new DividerView(context);
                dividerView1.setBackgroundColor(lineColor);
                buttonLayout.addView(dividerView1, Linear.getVerticalLine());
            }
        }

        iconView.setBackground(Utils.createBorderedDrawable(ColorProvider.getJoinDialogIconColor(), SizeProvider.getJoinIconStorkSize(), SizeProvider.getJoinIconRadius(), true));

        // The profile-tab icon is tinted with the same colour as its bordered background.
        iconView.set(IconDataProvider.getProfileTabIconData());

        iconView.setColor(ColorProvider.getJoinDialogIconColor());

        titleView.setText(StringProvider.getGenderDialogTitle());
        descriptionView.setText(StringProvider.getGenderDialogDescription());

        titleView.setGravity(Gravity.CENTER);
        descriptionView.setGravity(Gravity.CENTER);

        iconView.setPadding(SizeProvider.getJoinIconPadding());

        titleView.setSemiBold();

        setContentView(iconHolder);

        // Blocks back-press and outside-touch dismissal; the only dismiss() in this class is in
        // the success callback.
        setCancelable(false);
    }
}
