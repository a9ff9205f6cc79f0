package lanrevan.com.hot.account.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import lanrevan.com.hot.listener.FlagProvider;
import lanrevan.com.hot.more.MoreTabView;
import lanrevan.com.hot.util.AppPreferences;
import lanrevan.com.hot.util.ToastHelper;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.widget.IconView;
import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;

public class MoreView extends RelativeLayout {
    int padding;
    int defaultPadding;
    MembershipSection membershipSection;
    SettingsSection settingsSection;
    SupportSection supportSection;
    NestedScrollView scrollView;
    LinearLayout contentLayout;
    ActionCard whatsappCard, instagramCard;
    IconView logoView;
    /**
     * Fixed view ids given to the content column and the footer.
     */
    int contentId = 1;
    int footerId = 2;
    LinearLayout tabRow;
    ActionCard logoutCard;
    private final LinearLayout footer;


    public MoreView(MoreTabView parent) {
        super(parent.getContext());
        Context context = parent.getContext();
        // Margins throughout use the more-items padding scaled by 0.8; defaultPadding holds a copy
        // of it.
        padding = SizeProvider.getMoreItemsPadding(0.8f);
        defaultPadding = padding;


        scrollView = new NestedScrollView(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);


        settingsSection = new SettingsSection(parent, this::onSettingsClick);
        // The callback reads logoutCard, which is assigned a few statements later.
        // MembershipSection calls onProfileUpdated only from a successful profile request, after
        // construction. Rebinding re-runs the isAuthenticated check, so the logout card becomes
        // tappable once the user is logged in.
        membershipSection = new MembershipSection(parent, this::onMembershipClick, new FlagProvider() {
            @Override
            public boolean onProfileUpdated() {
                logoutCard.bindCardWithLock(IconDataProvider.getLogoutIconData(),
                        StringProvider.getMoreTabLogoutTitle(), null, v -> parent.showSignOutConfirm(), true, true);
                return false;
            }
        });
        supportSection = new SupportSection(parent, this::onSupportClick);

        logoutCard = new ActionCard(context);
        // Logout is gated and skips its listener while locked, so a logged-out user sees a dimmed
        // card with no sign-out action.
        logoutCard.bindCardWithLock(IconDataProvider.getLogoutIconData(),
                StringProvider.getMoreTabLogoutTitle(), null, v -> parent.showSignOutConfirm(), true, true);

        instagramCard = new ActionCard(context);
        // The social cards need no login, so they are clickable for every user.
        instagramCard.bindCard(IconDataProvider.getInstagramIconData(),
                StringProvider.getMoreTabInstagramTitle(), null, (l) -> parent.openInstagram(), false);
        whatsappCard = new ActionCard(context);
        whatsappCard.bindCard(IconDataProvider.getWhatsAppIconData(), StringProvider.getMoreTabWhatsAppTitle(), null
                , l -> parent.openWhatsApp(), false);
        whatsappCard.titleRow.setLeftIconTintColor(ColorProvider.getMoreViewWhatsappColor());
        instagramCard.titleRow.setLeftIconTintColor(ColorProvider.getMoreViewInstagramColor());
        instagramCard.titleRow.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());
        whatsappCard.titleRow.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());
        logoutCard.titleRow.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());

        // The logout card spans the width with side and bottom margins and none on top.
        ParamsProvider.Linear.Params mergedParams = ParamsProvider.Linear.getDefaultParams();
        mergedParams.margins(padding, 0, padding, padding);

        // The two social cards share the row with weight 1 each. Outer margins are padding and
        // inner ones padding/2, so the gap between them equals each outer edge. For example,
        // padding 20 gives 20 at each side and 10 + 10 = 20 between the cards.
        ParamsProvider.Linear.Params rightParams = ParamsProvider.Linear.getDefaultParams();
        rightParams.margins(padding / 2, 0, padding, padding);
        rightParams.weight = 1;

        ParamsProvider.Linear.Params leftParams = ParamsProvider.Linear.getDefaultParams();
        leftParams.margins(padding, 0, padding / 2, padding);
        leftParams.weight = 1;


        tabRow.addView(instagramCard, leftParams);
        tabRow.addView(whatsappCard, rightParams);

        contentLayout.addView(settingsSection, ParamsProvider.Linear.getDefaultParams());
        contentLayout.addView(membershipSection, ParamsProvider.Linear.getDefaultParams());
        contentLayout.addView(supportSection, ParamsProvider.Linear.getDefaultParams());
        contentLayout.addView(tabRow, ParamsProvider.Linear.getDefaultParams().margins(0, padding / 2, 0, 0));
        contentLayout.addView(logoutCard, mergedParams);

        ///footer
        logoView = new IconView(context);
        logoView.set(IconDataProvider.getLanrevanLogo());
        logoView.setColor(ColorProvider.getLanrevanLogoColor());
        TextLabelView versionLabel = new TextLabelView(context);
        versionLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        TextLabelView copyright = new TextLabelView(context);
        copyright.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // The build label is the localized prefix followed by a fixed version string.
        versionLabel.setText(StringProvider.getBuildNumber() + "3.7.2(7527)");
        copyright.setText(StringProvider.getCopyRightText());


        versionLabel.setGravity(Gravity.CENTER);
        copyright.setGravity(Gravity.CENTER);
        copyright.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());
        versionLabel.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());
        footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);


        contentLayout.setId(contentId);
        footer.setId(footerId);
        int iconWidth = SizeProvider.getIconLLanrevanSize();
        int iconHeight = SizeProvider.getIconLLanrevanSize();

        footer.addView(logoView, ParamsProvider.Linear.getParams(iconWidth, iconHeight).gravity(Gravity.CENTER));
        footer.addView(versionLabel, ParamsProvider.Linear.getDefaultParams().margins(padding, padding, padding, 0));
        footer.addView(copyright, ParamsProvider.Linear.getDefaultParams().margins(padding, 0, padding, padding));
        contentLayout.addView(footer, ParamsProvider.Linear.getDefaultParams().gravity(RelativeLayout.CENTER_HORIZONTAL));

        scrollView.addView(contentLayout, ParamsProvider.NestedScroll.getDefaultParams());
        addView(scrollView, ParamsProvider.Relative.getFullScreenParams().above(footer.getId()));
        footer.setOnClickListener(this::openDeveloperSite);
        // long press copies the device id to the clipboard
        footer.setOnLongClickListener(v -> {
            // The toast is shown before setPrimaryClip runs. Returning true consumes the long
            // press, so the footer's tap listener does not also fire.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("device Id", AppPreferences.getInstance().getString("device_id_key"));
            ToastHelper.showDefaultToast(StringProvider.getCopidToClipBoardMessage());
            clipboard.setPrimaryClip(clip);
            return true;
        });
    }


    /**
     * This is the ClickHandler given to SettingsSection; the membership and support handlers below
     * mirror it for their own siblings.
     */
    private void onSettingsClick(View v) {
        membershipSection.collapse();
        supportSection.collapse();
    }

    private void onMembershipClick(View v) {
        settingsSection.collapse();
        supportSection.collapse();
    }

    private void onSupportClick(View v) {
        settingsSection.collapse();
        membershipSection.collapse();
    }

    private void openDeveloperSite(View view) {
        Utils.openUrl(getContext(), StringProvider.getLanrevanSite());
    }

}
