/*
 * Builds a tappable card that shows an icon title, an optional vertical divider and a dimmed
 * one-line subtitle side by side. bindCard and bindCardWithLock fill the card and choose what a
 * tap does. Actions that need no login run their listener directly. Login-gated actions dim the
 * title and either send the tap through AuthManager's login prompt or, with skipOnclickIfLocked,
 * set no new listener.
 */
package lanrevan.com.hot.account.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.IconView;
import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.widget.TitleIconRow;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.AuthManager;

public class ActionCard extends CardView {
    TitleIconRow titleRow;
    TextLabelView subtitleText;
    DividerView divider;
    LinearLayout contentLayout;
    int padding;

    public ActionCard(Context context) {
        super(context);
        // Inner padding is the shared more-items padding scaled by 1.3, and the content padding
        // call below applies it equally on all four sides.
        padding = SizeProvider.getMoreItemsPadding(1.3f);

        setRadius(SizeProvider.getSettingsCardCornerRadius());
        contentLayout = new LinearLayout(context);
        titleRow = new TitleIconRow(context);
        subtitleText = new TextLabelView(context);
        divider = new DividerView(context);
        subtitleText.setSingleLineEllipsis();
        subtitleText.setAlpha(0.6f);


        // The title wraps its content and the divider sits between half-padding margins. The
        // subtitle takes the remaining width, so long text is ellipsized instead of pushing the
        // title aside.
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);

        titleRow.titleView.setSemiBold();
        titleRow.setLeftIconTintColor(ColorProvider.getAccentColor());
        contentLayout.addView(titleRow, ParamsProvider.Linear.getWrapContentParams());
        contentLayout.addView(divider, ParamsProvider.Linear.getVerticalLine()
                .margins(SizeProvider.getHalfGeneralPadding(), 0, SizeProvider.getHalfGeneralPadding(), 0));
        contentLayout.addView(subtitleText, ParamsProvider.Linear.getAvailableWidthParams());
        setContentPadding(padding, padding, padding, padding);
        addView(contentLayout, ParamsProvider.Card.getDefaultParams());
    }

    /**
     * Asks AuthManager to require login and replays the original click on the same view only when
     * that succeeds; the failure callback does nothing.
     */
    private void runIfAllowed(View.OnClickListener listener, View v) {
        AuthManager.getInstance().requireLogin(getContext(), new AuthManager.Callback() {
            @Override
            public void onSuccess() {
                listener.onClick(v);
            }

            @Override
            public void onFailure() {

            }
        }, true);
    }

    public void bindCard(IconView.IconData iconData, String title, String subtitle, View.OnClickListener onClickListener, boolean mustLogin) {
        bindCardWithLock(iconData, title, subtitle, onClickListener, mustLogin, false);

    }

    public void bindCardWithLock(IconView.IconData iconData, String title, String subtitle, View.OnClickListener onClickListener, boolean mustLogin, boolean skipOnclickIfLocked) {
        titleRow.setLefticon(iconData);
        titleRow.setTitle(title);
        // A null or empty subtitle hides the divider and clears the text, so rebinding a card
        // drops any subtitle left from an earlier bind.
        if (!TextUtils.isEmpty(subtitle)) {
            divider.setVisibility(VISIBLE);
            subtitleText.setText(subtitle);
        } else {
            divider.setVisibility(GONE);
            subtitleText.setText("");
        }
        // The gate is checked at bind time. An action with no login requirement, or a logged-in
        // user, gets the listener directly and full title opacity.
        if (!mustLogin || AuthManager.getInstance().isAuthenticated()) {
            setOnClickListener(onClickListener);
            titleRow.setAlpha(1.0f);
        } else {
            titleRow.setAlpha(SizeProvider.getDisabledAlpha());
            // When locked with skip set, this returns before setOnClickListener is called, so any
            // listener from an earlier bind stays attached.
            if (skipOnclickIfLocked)
                return;
            // Otherwise each tap first goes through the login prompt in runIfAllowed.
            setOnClickListener(v -> runIfAllowed(onClickListener, v));
        }

    }
}
