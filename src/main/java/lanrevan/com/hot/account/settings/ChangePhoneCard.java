/*
 * Lets the user change their phone number on a non-expandable settings card. The form shows the
 * current number, a row pairing a country-code button with the number input, and a submit button.
 * Tapping the code opens a CountryPicker that replaces it. Submitting a valid number sends the
 * code and number joined as one string to setPhone, and a success stores the returned profile and
 * resets the host.
 */
package lanrevan.com.hot.account.settings;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import lanrevan.com.hot.listener.ValueCallback;
import lanrevan.com.hot.model.Country;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.Profile;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.util.Validator;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.CountryPicker;
import lanrevan.com.hot.widget.InputRow;
import lanrevan.com.hot.widget.PrimaryButton;
import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.widget.TitleIconRow;
import lanrevan.com.hot.more.MoreTabView;

public class ChangePhoneCard extends BaseSettingCard {
    TitleIconRow phoneRow;
    InputRow phoneInput;
    Validator validator = new Validator();
    PrimaryButton changeButton;
    /**
     * Kept so showCountryPicker can build the picker after construction.
     */
    private final Context context;
    TextLabelView countryButton;
    LinearLayout phoneRowLayout;

    public ChangePhoneCard(MoreTabView container) {
        super(container, "", null, null, false);
        context = container.getContext();
        phoneRowLayout = new LinearLayout(context);
        phoneRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        // country code stays left of the number regardless of locale
        phoneRowLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        phoneRow = new TitleIconRow(context);
        countryButton = new TextLabelView(context);
        phoneInput = new InputRow(context, false);
        changeButton = new PrimaryButton(context,
                ColorProvider.getAccentColor(),
                ColorProvider.getLightColor());
        changeButton.setText(StringProvider.getChangeEmailAction());
        phoneRow.setLefticon(IconDataProvider.getPhoneIconData());
        String phone = AuthManager.getInstance().getProfile().phone;
        phoneRow.setTitle(phone);
        countryButton.setBackground(Utils.createRoundedDrawable(ColorProvider.getInputBoxBorderColor(), SizeProvider.getButtonRadius(), true));
        // The code button takes weight 0.8, with half the general padding on its end side.
        // addInputRowWithIcon gives the input weight 0.2 in the same phoneRowLayout.
        LinearLayout.LayoutParams params = ParamsProvider.Linear.getFullScreenParams()
                .margins(0, 0, SizeProvider.getHalfGeneralPadding(), 0);
        params.weight = 0.8f;
        addFieldRow(phoneRow, false);
        phoneRowLayout.addView(countryButton, params);
        addInputRowWithIcon(phoneRowLayout, phoneInput, IconDataProvider.getPhoneIconData(), StringProvider.getChangePhoneHint(), false);
        addButtonRow(changeButton);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Only the number input is validated; the country code text is used as it is.
        validator.setRuleArray(new Validator.ValidationRule(
                phoneInput,
                StringProvider.getChangePhoneValidationItemPhone(),
                ConfigProvider.getPhoneNumberRegex()
        ));
        changeButton.setOnClickListener(this::onHeaderClick);
        countryButton.setOnClickListener(this::onCountryClick);
        // The starting code comes from Utils.getCountryCode for this context and may later be
        // replaced by the picker.
        countryButton.setText(Utils.getCountryCode(context));
        countryButton.setGravity(Gravity.CENTER);
        countryButton.setTextSizePixel(SizeProvider.countryTextSize());
    }

    /**
     * Hides the keyboard, then sends only when the number matches the configured phone regex.
     */
    private void onHeaderClick(View v) {
        Utils.hideKeyboard(phoneRow);
        if (validator.validate()) {
            changePhone();
        }
    }

    private void onCountryClick(View v) {
        showCountryPicker();
    }

    private void changePhone() {
        showLoading();
        // The number is the code text followed by the typed digits, with no separator: a code of
        // +33 and input 612345678 are sent as +33612345678.
        ApiClient.getInstance().setPhone(countryButton.getText().toString() + phoneInput.getInputString(), RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Model model = (Model) data;
                AuthManager.getInstance().updateProfile((Profile) model.data);
                showEmpty();
                host.resetToDefault();
            }

            @Override
            public void onError(ApiClient.ApiError e) {
                ChangePhoneCard.this.showEmpty();
            }
        });
    }

    @Override
    public String getTitle() {
        return StringProvider.getChangePhoneTitle();
    }

    /**
     * Builds a new CountryPicker on each call. The chosen country's code replaces the button text,
     * and the picker is hidden in the same callback.
     */
    public void showCountryPicker() {
        CountryPicker picker = new CountryPicker(context);
        picker.showPicker(new ValueCallback<Country>() {
            @Override
            public void onValue(Country item) {
                countryButton.setText(item.getCode());
                picker.hide();
            }
        });

    }

}
