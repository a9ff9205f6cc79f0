/*
 * Lets the user change their display name on a non-expandable settings card. The card shows the
 * current name from the stored profile, a name input checked against the configured name regex,
 * and a button that sends a setName request. All rows are added straight away in the constructor,
 * because the current name is read from the already stored profile and needs no fetch.
 */
package lanrevan.com.hot.account.settings;

import android.content.Context;
import android.util.Log;
import android.view.View;

import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.Profile;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.util.Validator;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.InputRow;
import lanrevan.com.hot.widget.PrimaryButton;
import lanrevan.com.hot.widget.TitleIconRow;
import lanrevan.com.hot.more.MoreTabView;

public class ChangeNameCard extends BaseSettingCard {
    TitleIconRow nameRow;
    InputRow nameInput;
    Validator validator = new Validator();
    PrimaryButton changeButton;

    public ChangeNameCard(MoreTabView container) {
        super(container, "", null, null, false);
        Context context = container.getContext();
        nameRow = new TitleIconRow(context);
        nameInput = new InputRow(context, false);
        changeButton = new PrimaryButton(context,
                ColorProvider.getAccentColor(),
                ColorProvider.getLightColor());
        changeButton.setText(StringProvider.getChangeEmailAction());
        nameRow.setLefticon(IconDataProvider.getChangeNameNameIconData());
        // The row shows the name stored at construction time; nothing here updates it after a
        // change.
        String name = AuthManager.getInstance().getProfile().name;
        nameRow.setTitle(name);
        addFieldRow(nameRow, false);
        addInputRow(nameInput, IconDataProvider.getChangeNameNameIconData(), StringProvider.getChangeNameNameHint(), false);
        addButtonRow(changeButton);
        validator.setRuleArray(new Validator.ValidationRule(
                nameInput,
                StringProvider.getChangeNameValidationItemName(),
                ConfigProvider.getNameRegex()
        ));
        changeButton.setOnClickListener(this::onHeaderClick);
    }

    /**
     * Hides the keyboard first, then sends the request only when the name passes validation.
     */
    private void onHeaderClick(View v) {
        Utils.hideKeyboard(nameRow);
        if (validator.validate()) {
            changeName();
        }
    }

    /**
     * On success the returned profile replaces the stored one and the host resets to its default
     * view. On error the card only leaves the loading state, with the typed name kept.
     */
    private void changeName() {
        showLoading();
        ApiClient.getInstance().setName(nameInput.getInputString(), RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.d("ChangeNameCard", "onResponse: " + data.toString());
                Model model = (Model) data;
                AuthManager.getInstance().updateProfile((Profile) model.data);
                showEmpty();
                host.resetToDefault();
            }

            @Override
            public void onError(ApiClient.ApiError e) {
                ChangeNameCard.this.showEmpty();
            }
        });
    }

    @Override
    public String getTitle() {
        return StringProvider.getChangeNameTitle();
    }

}
