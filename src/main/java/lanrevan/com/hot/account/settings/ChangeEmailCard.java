/*
 * Lets the user change their email address on a non-expandable settings card. The constructor
 * builds the views and the validation rule, then fetches the current profile. Only after that
 * request succeeds are the current-email row, the input, any pending-verification notice and the
 * button added; a failed fetch offers a retry that repeats it. Submitting a valid address, or
 * tapping the resend link, sends a setEmail request. A success stores the returned profile and
 * returns the host to its default view.
 */
package lanrevan.com.hot.account.settings;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.Profile;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.util.JsonHelper;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.util.Validator;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.InputRow;
import lanrevan.com.hot.widget.PrimaryButton;
import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.widget.TitleIconRow;
import lanrevan.com.hot.more.MoreTabView;

public class ChangeEmailCard extends BaseSettingCard {
    private String tag = getClass().getSimpleName();
    TitleIconRow emailRow, pendingRow;
    TextLabelView pendingLabel;
    InputRow emailInput;
    Validator validator = new Validator();
    PrimaryButton changeButton;
    /**
     * Clickable span over the resend words. Tapping it reads the pending address from the stored
     * profile at click time and sends it through the same changeEmail path as the button.
     */
    ClickableSpan resendLink;

    public ChangeEmailCard(MoreTabView container) {
        super(container, "", null, null, false);
        Context context = container.getContext();
        emailRow = new TitleIconRow(context);
        emailInput = new InputRow(context, false);
        pendingRow = new TitleIconRow(context);
        pendingLabel = new TextLabelView(context);
        changeButton = new PrimaryButton(context,
                ColorProvider.getAccentColor(),
                ColorProvider.getLightColor());
        changeButton.setText(StringProvider.getChangeEmailAction());
        emailRow.setLefticon(IconDataProvider.getChangeEmailIconData());
        String email = AuthManager.getInstance().getProfile().email;
        emailRow.setTitle(email);
        pendingRow.setLefticon(IconDataProvider.getInfoIconData());
        pendingRow.titleView.setMultiLine();
        pendingRow.setTitleSize(SizeProvider.dpToPx(12));
        pendingLabel.setTextSizePixel(SizeProvider.dpToPx(12));

        this.resendLink = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                changeEmail(AuthManager.getInstance().getProfile().pending.email);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ColorProvider.getAccentColor());
                ds.setUnderlineText(false);
            }
        };
        // The only rule checks emailInput against the configured email regex and uses the given
        // message when it fails.
        validator.setRuleArray(new Validator.ValidationRule(
                emailInput,
                StringProvider.getChangeEmailValidationItemEmail(),
                ConfigProvider.getEmailRegex()
        ));
        changeButton.setOnClickListener(this::onHeaderClick);
        loadProfile();
    }

    /**
     * Runs on the change button: hides the keyboard, then sends the typed address only if every
     * validator rule passes; otherwise nothing is sent.
     */
    private void onHeaderClick(View v) {
        Utils.hideKeyboard(emailRow);
        if (validator.validate()) {
            changeEmail(emailInput.getInputString());
        }
    }

    /**
     * Each success stores the fresh profile before refreshEmailRows adds the form rows, so the
     * pending check sees the updated data; on error the retry callback calls this method again.
     */
    private void loadProfile() {
        showLoading();
        ApiClient.getInstance().getMe(RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Model model = (Model) data;
                AuthManager.getInstance().updateProfile((Profile) model.data);
                String profile = JsonHelper.getInstance().toJson(model.data);
                Log.d(tag, profile);
                showEmpty();
                refreshEmailRows();
            }

            @Override
            public void onError(ApiClient.ApiError e) {
                showRetry(ChangeEmailCard.this::retryLoadProfile);
            }
        });
    }

    private void retryLoadProfile(View v) {
        loadProfile();
    }

    /**
     * Errors only leave the loading state, with the form unchanged and no message shown here.
     * Success replaces the stored profile with the returned one before the host resets.
     */
    private void changeEmail(String email) {
        showLoading();
        ApiClient.getInstance().setEmail(email, RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.d(tag, "onResponse: " + data.toString());
                Model model = (Model) data;
                AuthManager.getInstance().updateProfile((Profile) model.data);
                showEmpty();
                host.resetToDefault();
            }

            @Override
            public void onError(ApiClient.ApiError e) {
                ChangeEmailCard.this.showEmpty();
            }
        });
    }

    /**
     * The pending block is added only when the profile has a pending object with a non-null email.
     */
    private void refreshEmailRows() {
        addFieldRow(emailRow, false);
        addInputRow(emailInput, IconDataProvider.getChangeEmailIconData(), StringProvider.getChangeEmailHint(), false);
        if (AuthManager.getInstance().getProfile().pending != null && AuthManager.getInstance().getProfile().pending.email != null) {
            String pendingEmail = AuthManager.getInstance().getProfile().pending.email;
            pendingRow.setTitle(String.format("%s %s: %s", StringProvider.getEmailHasBeenSent(), StringProvider.getCheckEmail(), pendingEmail));
            addFieldRow(pendingRow, false);
            String haventReceived = StringProvider.getHaventReceivedEmail();
            String resendWord = StringProvider.getResendVerification();
            String fullPendingText = String.format("%s %s", haventReceived, resendWord);
            SpannableString pendingText = new SpannableString(fullPendingText);
            // only the resend part of the text is clickable
            pendingText.setSpan(resendLink, haventReceived.length() + 1, fullPendingText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pendingLabel.setText(pendingText);
            // LinkMovementMethod is what lets the span receive taps inside the label.
            pendingLabel.setMovementMethod(LinkMovementMethod.getInstance());
            addFieldRow(pendingLabel, false);
        }
        addButtonRow(changeButton);
    }

    @Override
    public String getTitle() {
        return StringProvider.getChangeEmailString();
    }

}
