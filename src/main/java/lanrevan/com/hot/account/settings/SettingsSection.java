/*
 * Builds the collapsible account settings card with rows for email, name, language, password,
 * phone and gender, then a notification row paired with a switch. Login state is read once in the
 * constructor. Logged-in users get each account row at full opacity, wired to a MoreTabView
 * action; logged-out users see those rows dimmed with no listener. The language row and the
 * notification switch work for everyone, and the switch reads and writes NotificationSettings.
 */
package lanrevan.com.hot.account.settings;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Switch;

import lanrevan.com.hot.listener.ClickHandler;
import lanrevan.com.hot.notification.NotificationSettings;
import lanrevan.com.hot.more.MoreTabView;
import lanrevan.com.hot.widget.TitleIconRow;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AuthManager;

public class SettingsSection extends BaseSettingCard {

    TitleIconRow emailRow;
    TitleIconRow nameRow;
    TitleIconRow passwordRow;
    TitleIconRow notificationRow;
    TitleIconRow languageRow;
    TitleIconRow phoneRow;
    TitleIconRow genderRow;
    /**
     * Horizontal holder that pairs the notification row with its switch.
     */
    LinearLayout switchContainer;
    Switch notificationSwitch;


    public SettingsSection(MoreTabView parent, ClickHandler listener) {
        super(parent, StringProvider.getMoreTabSettingsInfo(), IconDataProvider.getSettingsIconData(), listener, true);
        Context context = parent.getContext();
        emailRow = new TitleIconRow(context);
        nameRow = new TitleIconRow(context);
        passwordRow = new TitleIconRow(context);
        notificationRow = new TitleIconRow(context);
        languageRow = new TitleIconRow(context);
        phoneRow = new TitleIconRow(context);
        genderRow = new TitleIconRow(context);
        switchContainer = new LinearLayout(context);

        notificationSwitch = new Switch(context);
        switchContainer.setOrientation(LinearLayout.HORIZONTAL);

        addFieldRow(emailRow, true);
        addFieldRow(nameRow, true);
        addFieldRow(languageRow, true);
        addFieldRow(passwordRow, true);
        addFieldRow(phoneRow,true);
        addFieldRow(genderRow,true);
        addFieldRow(switchContainer,false);
        // The notification row takes the leftover width, so the switch sits at the far end at its
        // natural size.
        switchContainer.addView(notificationRow,ParamsProvider.Linear.getAvailableWidthParams());
        switchContainer.addView(notificationSwitch,ParamsProvider.Linear.getWrapContentParams());


        emailRow.setTitle(StringProvider.getChangeEmailString());
        nameRow.setTitle(StringProvider.getChangeNameString());
        passwordRow.setTitle(StringProvider.getChangePasswordString());
        languageRow.setTitle(StringProvider.getChangeLanguageString());
        phoneRow.setTitle(StringProvider.getChangePhoneString());
        genderRow.setTitle(StringProvider.getChangeGenderString());
        notificationRow.setTitle(StringProvider.getNotificationString());
        emailRow.setLefticon(IconDataProvider.getChangeEmailIconData());
        nameRow.setLefticon(IconDataProvider.getSettingsNameIconData());
        languageRow.setLefticon(IconDataProvider.getSettingChangeLanguageIconData());
        passwordRow.setLefticon(IconDataProvider.getSettingsChangePasswordIconData());
        genderRow.setLefticon(IconDataProvider.getRegisterGenderIconData());
        notificationRow.setLefticon(IconDataProvider.getSettingsNotificationIconData());
        phoneRow.setLefticon(IconDataProvider.getPhoneIconData());

        // This check happens once, at construction; nothing in this class runs it again after a
        // later sign-in or sign-out.
        if (AuthManager.getInstance().isAuthenticated()) {
            emailRow.setAlpha(1.0f);
            emailRow.setOnClickListener(v -> parent.openSupport());
            nameRow.setAlpha(1.0f);
            nameRow.setOnClickListener(v -> parent.showChangeName());
            passwordRow.setAlpha(1.0f);
            passwordRow.setOnClickListener(v -> parent.showChangePassword());
            phoneRow.setAlpha(1.0f);
            phoneRow.setOnClickListener(v -> parent.openTerms());
            genderRow.setAlpha(1.0f);
            genderRow.setOnClickListener(v -> parent.showOptionsDialog());
        } else {
            // Listeners are set to null as well as dimmed, so taps by a logged-out user do
            // nothing.
            emailRow.setAlpha(SizeProvider.getDisabledAlpha());
            emailRow.setOnClickListener(null);
            nameRow.setAlpha(SizeProvider.getDisabledAlpha());
            nameRow.setOnClickListener(null);
            passwordRow.setAlpha(SizeProvider.getDisabledAlpha());
            passwordRow.setOnClickListener(null);
            phoneRow.setAlpha(SizeProvider.getDisabledAlpha());
            phoneRow.setOnClickListener(null);
            genderRow.setAlpha(SizeProvider.getDisabledAlpha());
            genderRow.setOnClickListener(null);
        }
        // Language is wired for every user and keeps its default opacity.
        languageRow.setOnClickListener(v -> parent.showInfoDialog());
        // The listener is attached before setChecked, so restoring the stored state goes through
        // it. If NotificationSettings.isEnabled() is true, the switch flips from unchecked and
        // calls setEnabled(true). If it is false, the state does not change and no call is made.
        notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            NotificationSettings.setEnabled(isChecked);
        });
        notificationSwitch.setChecked(NotificationSettings.isEnabled());
        notificationRow.setLeftIconTintColor(ColorProvider.getAccentColor());
    }


    @Override
    public String getTitle() {
        return StringProvider.getMoreTabSettingsTitle();
    }


}
