/*
 * Registration form that collects a name, password, confirmation, email, gender and a phone number
 * with a tappable country code. The text fields are checked by validator rules. A tap that passes
 * them then runs onRegisterClick's own checks for password length, a matching confirmation and a
 * chosen gender before the listener receives the values. Gender and country code come from pop-up
 * pickers whose callbacks store the choice in selectedGender and in the code label.
 */
package lanrevan.com.hot.auth.form;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import lanrevan.com.hot.listener.EventActionListener;
import lanrevan.com.hot.listener.ValueCallback;
import lanrevan.com.hot.widget.GenderSheet;
import lanrevan.com.hot.widget.InputRow;
import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.widget.TitleIconRow;
import lanrevan.com.hot.widget.CountryPicker;
import lanrevan.com.hot.model.Country;
import lanrevan.com.hot.model.Gender;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.provider.TypeFaceProvider;
import lanrevan.com.hot.util.ToastHelper;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.util.Validator;

public class RegisterForm extends AuthFormBase {
    TitleIconRow genderField;
    /**
     * Stays null until a gender is picked in the sheet, and while it is null registration is
     * blocked.
     */
    Gender selectedGender;

    InputRow nameField;
    InputRow passwordField;
    InputRow confirmPasswordField;
    InputRow emailField;
    InputRow phoneField;
    TextLabelView countryCodeView;
    LinearLayout phoneRow;

    public RegisterForm(Context context, EventActionListener listener) {
        super(context, listener);
        nameField = new InputRow(context, false);
        passwordField = new InputRow(context, false);
        confirmPasswordField = new InputRow(context, false);
        emailField = new InputRow(context, false);
        phoneField = new InputRow(context, false);
        countryCodeView = new TextLabelView(context);
        phoneRow = new LinearLayout(context);
        phoneRow.setOrientation(LinearLayout.HORIZONTAL);
        // Fixing the direction to left-to-right keeps the country code to the left of the number,
        // even in right-to-left locales.
        phoneRow.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        genderField = new TitleIconRow(context);

        // The gender row is not an InputRow, so it is styled here rather than by setupInputs and
        // carries no validation rule.
        setupGenderField();

        // The confirmation field uses a no-restriction regex; whether it matches the password is
        // checked in onRegisterClick instead. Rule order also sets the keyboard actions: name
        // through email get Next, and phone gets Done.
        setupInputs(new Validator.ValidationRule(nameField, StringProvider.getRegisterNameValidationItem(), ConfigProvider.getRegisterNameRegex()),
                new Validator.ValidationRule(passwordField, StringProvider.getRegisterPasswordValidationItem(), ConfigProvider.getRegisterPasswordRegex()),
                new Validator.ValidationRule(confirmPasswordField, StringProvider.getRegisterConfirmPasswordValidationItem(), ConfigProvider.getNoRestrictionRegex()),
                new Validator.ValidationRule(emailField, StringProvider.getRegisterEmailValidationItem(), ConfigProvider.getEmailRegex()),
                new Validator.ValidationRule(phoneField, StringProvider.getRegisterPhoneValidationItem(), ConfigProvider.getRegisterPhoneNumberRegex())
        );

        contentLayout.addView(nameField, ParamsProvider.Linear.getDefaultParams().margin(halfPadding));
        contentLayout.addView(passwordField, ParamsProvider.Linear.getDefaultParams().margin(halfPadding));
        contentLayout.addView(confirmPasswordField, ParamsProvider.Linear.getDefaultParams().margin(halfPadding));
        contentLayout.addView(emailField, ParamsProvider.Linear.getDefaultParams().margin(halfPadding));
        contentLayout.addView(genderField, ParamsProvider.Linear.getDefaultParams().margin(halfPadding));

        LinearLayout.LayoutParams defaultParams = ParamsProvider.Linear.getDefaultParams();
        defaultParams.weight = .2f;

        countryCodeView.setBackground(Utils.createRoundedDrawable(ColorProvider.getLightColor(), SizeProvider.getGeneralCornerRadius(), false));

        // Weights are split 0.8 for the country code label and 0.2 for the phone field. The label
        // also gets a right margin of halfPadding that separates it from the number.
        LinearLayout.LayoutParams fullScreenParams = ParamsProvider.Linear.getFullScreenParams().margins(0, 0, halfPadding, 0);
        fullScreenParams.weight = .8f;
        phoneRow.addView(countryCodeView, fullScreenParams);
        phoneRow.addView(phoneField, defaultParams);
        contentLayout.addView(phoneRow, ParamsProvider.Linear.getDefaultParams().margin(halfPadding));

        countryCodeView.setOnClickListener(v -> {
            onCountryCodeClick(v);
        });

        countryCodeView.setText(Utils.getCountryCode(context));
        countryCodeView.setTextColor(ColorProvider.getDefaultTextColor());
        countryCodeView.setGravity(Gravity.CENTER);
        countryCodeView.setTextSizePixel(SizeProvider.countryTextSize());
        // A type of 0 leaves the name field with the plain text type that setupInputs gave it. The
        // other fields get password, email or phone types here, after setupInputs, so those types
        // are not overwritten.
        setupInputField(nameField, IconDataProvider.getRegisterNameIconData(), StringProvider.getRegisterNameHint(), 0);
        setupInputField(passwordField, IconDataProvider.getRegisterPasswordIconData(), StringProvider.getRegisterPasswordHint(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setupInputField(confirmPasswordField, IconDataProvider.getRegisterConfirmPasswordIconData(), StringProvider.getRegisterConfirmPasswordHint(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setupInputField(emailField, IconDataProvider.getRegisterEmailIconData(), StringProvider.getRegisterEmailHint(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        setupInputField(phoneField, IconDataProvider.getPhoneIconData(), StringProvider.getphoneNumberHint(), InputType.TYPE_CLASS_PHONE);
    }

    private void onCountryCodeClick(View v) {
        showCountryPicker();
    }

    private void onRegisterClick(View v) {
        // The checks run in order, and the first failure shows its toast and stops. A 2-character
        // password fails the length check even if the confirmation matches. A valid, matching
        // password with no gender picked shows the gender message.
        if (!(passwordField.getInputString().length() >= 3)) {
            ToastHelper.showDefaultToast(StringProvider.getRegisterPasswordsLimitation());
        } else if (!passwordField.getInputString().equals(confirmPasswordField.getInputString())) {
            ToastHelper.showDefaultToast(StringProvider.getRegisterPasswordsNotMatch());
        } else if (selectedGender == null) {
            ToastHelper.showDefaultToast(StringProvider.getRegisterSelectGender());
        } else {
            // The phone number sent is the country code label text joined with the typed digits,
            // so "+44" and "123456" give "+44123456". The confirmation text is passed alongside
            // the password.
            listener.registerWithEmail(emailField.getInputString(), passwordField.getInputString(),
                    confirmPasswordField.getInputString(), nameField.getInputString(), countryCodeView.getText() + phoneField.getInputString(), selectedGender);
        }
    }


    private void focusPasswordField() {
        passwordField.requestFocus();
    }

    private void focusNameField() {
        nameField.requestFocus();
    }

    @Override
    View.OnClickListener getActionOnClickListener() {
        return v -> onRegisterClick(v);
    }

    @Override
    String getActionText() {
        return StringProvider.getRegisterAction();
    }

    @Override
    public void requestInitialFocus() {
        // The password field gets focus at 100 ms and the name field at 200 ms, so the name field
        // is the one left focused.
        new Handler().postDelayed(() -> focusPasswordField(), 100L);
        new Handler().postDelayed(() -> focusNameField(), 200L);
    }

    @Override
    String getTitleText() {
        return StringProvider.getRegisterTitle();
    }

    private void onGenderClick(View v) {
        showGenderPicker();
    }

    private void setupGenderField() {
        genderField.setLefticon(IconDataProvider.getRegisterGenderIconData());
        genderField.setLeftIconTintColor(ColorProvider.getBlackColor());
        genderField.setTitle(StringProvider.getRegisterGenderHint());
        genderField.setTitleTypeFace(TypeFaceProvider.getInstance().getSemiBold());
        genderField.setTextColor(ColorProvider.getDefaultTextColor());
        genderField.setTitleSize(SizeProvider.dpToPx(16));
        genderField.setBackground(getInputBorderDrawable());
        genderField.setPadding(padding);
        genderField.setOnClickListener(v -> {
            onGenderClick(v);
        });
    }

    public void showCountryPicker() {
        // A new picker is built on each tap. Choosing a country replaces the label text and hides
        // the picker.
        final CountryPicker picker = new CountryPicker(context);
        picker.showPicker(new ValueCallback<Country>() {
            @Override
            public void onValue(Country country) {
                countryCodeView.setText(country.getCode());
                picker.hide();
            }
        });
    }

    public void showGenderPicker() {
        // The sheet is filled from Utils.getGenders. A choice stores the gender, shows its name in
        // the gender row and hides the sheet.
        final GenderSheet sheet = new GenderSheet(context, Utils.getGenders());
        sheet.show(new ValueCallback<Gender>() {
            @Override
            public void onValue(Gender gender) {
                selectedGender = gender;
                genderField.setTitle(gender.getName());

                sheet.hide();

            }
        });
    }
}
