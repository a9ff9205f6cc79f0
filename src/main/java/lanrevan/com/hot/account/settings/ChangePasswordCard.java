/*
 * Lets the user change their password, or set a first one when the stored profile says the account
 * has none, on a non-expandable settings card. Both the title and whether an old-password input is
 * shown follow hasPassword. Submitting validates the new password against the configured regex,
 * checks that the confirmation matches, and sends setPassword. A success saves the returned
 * session and resets the host.
 */
package lanrevan.com.hot.account.settings;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.util.ToastHelper;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.util.Validator;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.AuthResponse;
import lanrevan.com.hot.widget.InputRow;
import lanrevan.com.hot.widget.PrimaryButton;
import lanrevan.com.hot.more.MoreTabView;

public class ChangePasswordCard extends BaseSettingCard {
    InputRow oldPasswordInput, newPasswordInput, confirmPasswordInput;
    Validator validator = new Validator();
    PrimaryButton changeButton;

    public ChangePasswordCard(MoreTabView container) {
        super(container, "", null, null, false);
        Context context = container.getContext();
        oldPasswordInput = new InputRow(context, false);
        newPasswordInput = new InputRow(context, false);
        confirmPasswordInput = new InputRow(context, false);
        changeButton = new PrimaryButton(context,
                ColorProvider.getAccentColor(),
                ColorProvider.getLightColor());
        changeButton.setText(StringProvider.getChangePasswordAction());

        // the old password is only asked for when the account already has one
        if (hasPassword()) {
            addInputRow(oldPasswordInput, IconDataProvider.getLoginPasswordIconData(), StringProvider.getChangePasswordOldPasswordHint(), false);
        }

        addInputRow(newPasswordInput, IconDataProvider.getLoginPasswordIconData(), StringProvider.getChangePassowrdPasswordHint(), false);
        addInputRow(confirmPasswordInput, IconDataProvider.getLoginPasswordIconData(), StringProvider.getChangePasswordConfirmPasswordHint(), false);
        addButtonRow(changeButton);
        // Only the new password has a rule. The old and confirmation fields are not checked by the
        // validator, and the confirmation is compared separately on submit.
        validator.setRuleArray(new Validator.ValidationRule(
                newPasswordInput,
                StringProvider.getChangePasswordPasswordValidationItem(),
                ConfigProvider.getChangePasswordRegex()
        ));

        // All three inputs are set to masked password text, including an old-password input that
        // is never added when the account has no password.
        newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        changeButton.setOnClickListener(this::onHeaderClick);
    }

    /**
     * The match check runs after validation, so the mismatch toast appears only once the new
     * password passes its rule. The keyboard is hidden only when the request is about to be sent.
     */
    private void onHeaderClick(View v) {
        if (validator.validate()) {
            if (!newPasswordInput.getInputString().equals(confirmPasswordInput.getInputString())) {
                ToastHelper.showErrorToast(StringProvider.getChangePasswordNotMatch());
            } else {
                Utils.hideKeyboard(newPasswordInput);
                changePassword();
            }
        }
    }

    private boolean hasPassword() {
        return AuthManager.getInstance().getProfile().hasPassword;
    }

    private void changePassword() {
        showLoading();
        // Without an existing password, oldPassword is null and the old-password input, which was
        // never shown, is not read.
        String oldPassword = hasPassword() ? oldPasswordInput.getInputString() : null;
        ApiClient.getInstance().setPassword(
                oldPassword,
                newPasswordInput.getInputString(),
                RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        Model model = (Model) data;
                        // saveSession gets a form map holding the user's name and email from the
                        // response, together with the full AuthResponse.
                        Map<String, Object> form = new HashMap<>();
                        form.put("name", ((AuthResponse) model.data).user.name);
                        form.put("email", ((AuthResponse) model.data).user.email);
                        AuthManager.getInstance().saveSession(form, (AuthResponse) model.data);
                        showEmpty();
                        host.resetToDefault();
                    }

                    @Override
                    public void onError(ApiClient.ApiError e) {
                        // Errors only leave the loading state, without a message from this card.
                        showEmpty();
                    }
                });

    }

    @Override
    public String getTitle() {
        // Called from the base constructor; this works there because it reads only the stored
        // profile and no field of this class.
        return hasPassword() ? StringProvider.getChangePasswordTitle()
                : StringProvider.getSetPasswordTitle();
    }

}
