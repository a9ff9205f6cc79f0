/*
 * Login form that shows either a saved-account card or the email and password inputs, and can
 * switch into a password-reset mode. When preferences hold a saved user name and password, the
 * card covers the hidden input column. From the card the user can log in directly with those
 * values or dismiss it to reveal the inputs. Otherwise, or after dismissal, the action button
 * passes validated input to the listener as a login. Once the forgot-password link has been
 * tapped, it sends a reset request for the email instead.
 */
package lanrevan.com.hot.auth.form;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;

import lanrevan.com.hot.listener.EventActionListener;
import lanrevan.com.hot.listener.ValueCallback;
import lanrevan.com.hot.widget.AccountView;
import lanrevan.com.hot.widget.InputRow;
import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.model.UserNamePassword;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AppPreferences;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.util.Validator;

public class LoginForm extends AuthFormBase {
    private boolean forgotPasswordMode;
    InputRow emailField;
    InputRow passwordField;
    TextLabelView forgotPasswordLink;
    AccountView savedAccountView;

    public LoginForm(Context context, EventActionListener listener) {
        super(context, listener);
        emailField = new InputRow(context, false);
        passwordField = new InputRow(context, false);
        forgotPasswordLink = new TextLabelView(context);
        savedAccountView = new AccountView(context);
        // read and check preferences data
        UserNamePassword userNamePassword = AppPreferences.getInstance().getUserNamePassword();
        savedAccountView.setBackgroundColor(ColorProvider.getAccentColor());
        // A saved account hides the inputs with GONE but the button with INVISIBLE, so the button
        // keeps its place in the layout while the card is shown.
        if (userNamePassword != null) {
            contentLayout.setVisibility(GONE);
            actionButton.setVisibility(INVISIBLE);
            savedAccountView.setValues(userNamePassword);
            savedAccountView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The card goes into the same RelativeLayout as contentLayout with the same params, so
            // it takes the spot of the hidden inputs.
            inputContainer.addView(savedAccountView, ParamsProvider.Relative.getDefaultParams());
            savedAccountView.setOnBackToLoginClick(new ValueCallback<Integer>() {
                @Override
                public void onValue(Integer integer) {
                    // Dismissing removes the card outright; nothing in this class adds it back.
                    inputContainer.removeView(savedAccountView);
                    contentLayout.setVisibility(VISIBLE);
                    actionButton.setVisibility(VISIBLE);
                }
            });
            savedAccountView.setOnButtonClick(new ValueCallback<UserNamePassword>() {
                @Override
                public void onValue(UserNamePassword userNamePassword) {
                    // Saved credentials go straight to the listener without passing through the
                    // validator.
                    listener.loginWithEmail(userNamePassword.getUserName(), userNamePassword.getPassword());
                }
            });
        }
        Utils.hideKeyboard(emailField);
        // The validation rules are set before the email and password input types below, because
        // setupInputs resets each row to plain text.
        setupInputs(new Validator.ValidationRule(emailField, StringProvider.getLoginEmailValidaitonItem(), ConfigProvider.getEmailRegex()),
                new Validator.ValidationRule(passwordField, StringProvider.getLoginPasswordValidaitonItem(), ConfigProvider.getLoginPasswordRegex())
        );


        contentLayout.addView(emailField, ParamsProvider.Linear.getDefaultParams().margin(halfPadding));
        contentLayout.addView(passwordField, ParamsProvider.Linear.getDefaultParams().margin(halfPadding));
        contentLayout.addView(forgotPasswordLink, ParamsProvider.Linear.getDefaultParams().margin(halfPadding));


        emailField.setIcon(IconDataProvider.getLoginEmailIconData());
        passwordField.setIcon(IconDataProvider.getLoginPasswordIconData());

        forgotPasswordLink.setTextColor(ColorProvider.getLightColor());

        forgotPasswordLink.setGravity(Gravity.CENTER);

        emailField.setHint(StringProvider.getLoginEmailHint());
        passwordField.setHint(StringProvider.getLoginPasswordHint());
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        forgotPasswordLink.setText(StringProvider.getLoginForgetPassword());

        forgotPasswordLink.setOnClickListener(v -> {
            onForgotPasswordClick(v);
        });
    }

    private void onForgotPasswordClick(View v) {
        actionButton.setText(StringProvider.getLoginForgetPasswordAction());
        // Nothing in this class clears the flag, so after this tap every action click sends a
        // reset request.
        forgotPasswordMode = true;
        passwordField.setVisibility(View.GONE);
        forgotPasswordLink.setVisibility(View.GONE);
        // Only the email rule is passed, so the hidden password field is left out of the rules
        // given to the validator.
        setupInputs(
                new Validator.ValidationRule(emailField, StringProvider.getLoginEmailValidaitonItem(), ConfigProvider.getEmailRegex())
        );
    }

    private void onLoginClick(View v) {
        if (forgotPasswordMode) {
            listener.resetPassword(emailField.getInputString());
        } else {
            listener.loginWithEmail(emailField.getInputString(), passwordField.getInputString());
        }
    }

    private void focusPasswordField() {
        passwordField.requestFocus();
    }

    private void focusEmailField() {
        emailField.requestFocus();
    }

    @Override
    public void requestInitialFocus() {
        // Focus goes to the password field after 100 ms and to the email field after 200 ms, so
        // the email field is the one left focused.
        new Handler().postDelayed(() -> focusPasswordField(), 100L);
        new Handler().postDelayed(() -> focusEmailField(), 200L);
    }


    @Override
    View.OnClickListener getActionOnClickListener() {
        return v -> onLoginClick(v);
    }

    @Override
    String getActionText() {
        return StringProvider.getLoginAction();
    }

    @Override
    String getTitleText() {
        return StringProvider.getLoginTitle();
    }
}
