/*
 * Lists the available genders as tappable rows and ticks the row that matches the caller's current
 * gender code. Tapping a row sends the chosen code to the server through ApiClient. On success,
 * the returned profile's gender is stored in AppPreferences. The sheet dismisses itself once the
 * request finishes, whether it succeeded or failed, and stays open while the request is in flight.
 */
package lanrevan.com.hot.dialog;

import android.content.Context;
import android.util.Log;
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
import lanrevan.com.hot.util.AppPreferences;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.TitleIconRow;

public class GenderDialog extends BottomSheetDialog {

    int padding;

    /**
     * myGender is the current gender code or null; with null, no row is ticked.
     */
    public GenderDialog(Context context, Integer myGender) {
        super(context);

        padding = SizeProvider.getGeneralPadding();
        SizeProvider.getHalfGeneralPadding();
        // Layout creation and configuration
        LinearLayout mainView = new LinearLayout(context);
        mainView.setGravity(Gravity.CENTER_HORIZONTAL);

        mainView.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getLightBg());

        mainView.setOrientation(LinearLayout.VERTICAL);

        int lineColor = Utils.isDarkMode(context) ? ColorProvider.getDarkSeparatorLineColor() : ColorProvider.getDefaultLineColor();

        final List<Gender> genders = Utils.getGenders();

        for (int i = 0; i < genders.size(); i++) {
            final Gender gender = genders.get(i);

            // Gender row
            TitleIconRow titleIconRow = new TitleIconRow(context);

            // Only the matching row gets the tick icon, tinted with the accent colour; the other
            // rows have no left icon.
            if (myGender != null && gender.getCode() == myGender) {
                Log.d("ChangeGenderDialog", "gender must have ticked");
                titleIconRow.setLefticon(IconDataProvider.getTikIconData());
                titleIconRow.setLeftIconTintColor(ColorProvider.getAccentColor());
            }
            titleIconRow.setPadding(padding, padding, padding, padding);

            titleIconRow.setTitle(gender.getName());

            titleIconRow.setOnClickListener(v -> selectGender(gender, context, v));

            mainView.addView(titleIconRow, Linear.getWrapContentParams());

            // Dividers go only between rows, so n genders give n − 1 lines; for three genders,
            // that is two.
            if (i != genders.size() - 1) {
                mainView.addView(new DividerView(context, lineColor), Linear.getHorizontalLineParams());
            }
        }

        setContentView(mainView);

    }

    /**
     * Each tap starts a new request. The sheet closes on the response, not on the tap, so a second
     * tap before then sends another request.
     */
    private void selectGender(Gender gender, Context context, View view) {
        ApiClient.getInstance().setGender(gender.getCode(), RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is assumed to be a Model whose data is a Profile; any other type
                // throws ClassCastException inside the callback.
                Model profileModel = (Model) response;

                // A null gender in the returned profile leaves the stored preference unchanged.
                if (((Profile) profileModel.data).gender != null) {
                    AppPreferences.getInstance().putGender(((Profile) profileModel.data).gender);
                }
                GenderDialog.this.dismiss();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                GenderDialog.this.dismiss();
            }
        });
    }

}
