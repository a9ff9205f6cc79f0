/*
 * Shows the user's subscription status in a collapsible settings card, with an optional purchase
 * row, divider and renew button driven by the server profile. Tapping the header fetches the
 * current user through ApiClient.getMe, stores the profile in AuthManager, notifies the
 * FlagProvider, expands the card and redraws the subscription rows. ProfileDataArg events run the
 * same refreshSubscriptionState path, so the rows track whichever profile AuthManager holds. The
 * expander's height is changed by hand for the button and again when it is hidden.
 */
package lanrevan.com.hot.account.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import lanrevan.com.hot.listener.ClickHandler;
import lanrevan.com.hot.listener.FlagProvider;
import lanrevan.com.hot.more.MoreTabView;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.Profile;
import lanrevan.com.hot.model.busarg.ProfileDataArg;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.util.DeepLinkHandler;
import lanrevan.com.hot.util.JsonHelper;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.PrimaryButton;
import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.widget.TitleIconRow;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;

public class MembershipSection extends BaseSettingCard {


    TitleIconRow membershipRow;
    TitleIconRow subscriptionStatusRow;
    TextLabelView statusText;
    PrimaryButton renewButton;
    DividerView divider;
    FlagProvider callback;
    /**
     * Set the first time the purchase controls are hidden, so the expander shrinks only once
     * however many refreshes follow.
     */
    boolean hidden;

    public MembershipSection(MoreTabView parent, ClickHandler listener, FlagProvider flags) {
        super(parent, StringProvider.getMoreTabMembershipInfo(), IconDataProvider.getMembershipIconData(), listener, true);
        // Registers with JsonHelper so the Otto-annotated update method receives ProfileDataArg
        // posts.
        JsonHelper.getInstance().register(MembershipSection.this);
        callback = flags;
        Context context = parent.getContext();
        subscriptionStatusRow = new TitleIconRow(context);
        membershipRow = new TitleIconRow(context);
        statusText = new TextLabelView(context);
        renewButton = new PrimaryButton(context, ColorProvider.getAccentColor(), ColorProvider.getLightColor());
        divider = new DividerView(context);
        addFieldRow(subscriptionStatusRow, false);
        addFieldRow(statusText, false);

        // The divider and renew button go straight into formContainer, and the button height plus
        // its top margin are added to the expander height by hand below.
        formContainer.addView(divider, ParamsProvider.Linear.getHorizontalLineParams());
        addFieldRow(membershipRow, false);
        formContainer.addView(renewButton, ParamsProvider.Linear.getParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getLargeButtonHeight())
                .margins(0, spacing, 0, 0));
        expander.addHeight((SizeProvider.getLargeButtonHeight() + spacing));

        renewButton.setText(StringProvider.getRenewSubscription());
        subscriptionStatusRow.setLefticon(IconDataProvider.getSubscriptionStatusIconData());
        subscriptionStatusRow.setTitle(StringProvider.getSubscriptionStatus());
        membershipRow.setLefticon(IconDataProvider.getMembershipIconData());
        membershipRow.setTitle(StringProvider.getPurchaseMembership());
        statusText.setTextColor(ColorProvider.getAccentColor());
        // Header taps go to onHeaderClick, which reloads the profile from the server before
        // expanding.
        setExpandListener(this::onHeaderClick);
        subscriptionStatusRow.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());


    }


    private void onHeaderClick(View v) {
        purchaseMembership();
    }

    private void purchaseMembership() {
        RequestOptions options = RequestOptions.create(getContext());
        // On success the response is cast to Model and its data to Profile. The order matters: the
        // FlagProvider and refreshSubscriptionState both depend on the profile that updateProfile
        // has just stored. Errors leave the card as it was.
        ApiClient.getInstance().getMe(options, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Model model = (Model) response;
                AuthManager.getInstance().updateProfile((Profile) model.data);
                callback.onProfileUpdated();
                expander.expand();
                refreshSubscriptionState();
            }

            @Override
            public void onError(ApiClient.ApiError error) {

            }
        });
    }


    @Override
    public String getTitle() {
        return StringProvider.getMoreTabMembershipTitle();
    }


    @com.squareup.otto.Subscribe
    public void update(ProfileDataArg profileDataArg) {
        refreshSubscriptionState();
    }


    private void openSubscriptionAction(Profile.Subscription subscription, View v) {
        // Hands the server-supplied button action to DeepLinkHandler; the subscription used is the
        // one captured when the listener was set.
        DeepLinkHandler.create().handleAction(getContext(), subscription.button.action);
    }


    private void refreshSubscriptionState() {
        // Without a profile or a subscription nothing changes, and the rows keep whatever they
        // last showed.
        if (AuthManager.getInstance().getProfile() == null || AuthManager.getInstance()
                .getProfile().subscription == null)
            return;
        Profile.Subscription subscription = AuthManager.getInstance().getProfile().subscription;
        statusText.setText(subscription.status);
        // When the server sends a button, the purchase row, divider and button are shown. The
        // button gets the server's label, and taps go to its action.
        if (subscription.button != null) {
            membershipRow.setVisibility(View.VISIBLE);
            renewButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            renewButton.setText(subscription.button.text);
            renewButton.setOnClickListener(v -> openSubscriptionAction(subscription, v));
        } else {
            divider.setVisibility(View.GONE);
            membershipRow.setVisibility(View.GONE);
            renewButton.setVisibility(View.GONE);
            // shrink the expanded height once when the purchase button is hidden
            if (!hidden) {
                hidden = true;
                // Adds baseSettingSizeText minus the button height plus five spacings. For
                // example, with 40, 48 and 8 that is 40 − (48 + 40) = −48.
                expander.addHeight((SizeProvider.getBaseSettingSizeText()
                        - (SizeProvider.getLargeButtonHeight() + (spacing * 5))));
            }
        }
        // Runs on both branches so the expander picks up the new visibility and any height change.
        expander.refresh();

    }
}
