/*
 * Builds a card-style settings panel inside a MoreTabView. The card has a header row (title icon
 * row, optional divider and subtitle) above a vertical form container, and subclasses fill that
 * container through the add*Row helpers. The expandable flag decides what the header does.
 * Expandable cards register each form row with a CollapsibleSection and toggle it on header
 * clicks. Non-expandable cards show a back icon and pass header clicks to the host's
 * onBackPressed. setExpandListener can send header clicks through a login check first, and
 * toggleExpanded keeps the expanded flag, the left icon and the section in step.
 */
package lanrevan.com.hot.account.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.lanrevan.LanrevanUtils.RemoteSettings;

import lanrevan.com.hot.listener.ClickHandler;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.widget.CollapsibleSection;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.IconView;
import lanrevan.com.hot.widget.InputRow;
import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.widget.TitleIconRow;
import lanrevan.com.hot.more.MoreTabView;

/**
 * Subclasses supply getTitle and add their rows after super() returns; the row helpers append to
 * formContainer in call order, so rows appear top to bottom in the order they are added.
 */
public abstract class BaseSettingCard extends ContentStateView {

    IconView.IconData leftIcon;
    TitleIconRow titleRow;
    CardView card;
    CollapsibleSection expander;

    LinearLayout contentColumn;
    ClickHandler onExpandAction;
    ClickHandler collapseListener;
    /**
     * spacing is half of basePadding: a padding of 16 gives spacing 8, and 4 for the card's top
     * and bottom margins.
     */
    int basePadding, spacing;
    boolean expanded;
    boolean expandable;
    MoreTabView host;
    LinearLayout headerRow, cardBody;
    TextLabelView subtitleView;
    DividerView divider;
    LinearLayout formContainer;

    public BaseSettingCard(MoreTabView container, String subtitle, IconView.IconData icon, ClickHandler onExpand, boolean expandable) {
        super(container.getContext());
        this.leftIcon = icon;
        this.expandable = expandable;
        this.onExpandAction = onExpand;
        Context context = container.getContext();
        this.host = container;
        basePadding = SizeProvider.getMoreItemsPadding();
        spacing = basePadding / 2;

        subtitleView = new TextLabelView(context);
        contentColumn = new LinearLayout(context);
        cardBody = new LinearLayout(context);
        headerRow = new LinearLayout(context);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);

        cardBody.setOrientation(LinearLayout.VERTICAL);
        contentColumn.setOrientation(LinearLayout.VERTICAL);

        divider = new DividerView(context);
        titleRow = new TitleIconRow(context);
        formContainer = new LinearLayout(context);
        card = new CardView(context);

        contentColumn.addView(card, ParamsProvider.Linear.getDefaultParams()
                .margins(spacing, spacing / 2, spacing, spacing / 2));
        setupContent(contentColumn);
        showEmpty();

        formContainer.setOrientation(LinearLayout.VERTICAL);
        formContainer.setPadding(spacing, spacing, spacing, spacing);
        card.setRadius(SizeProvider.getSettingsCardCornerRadius());
        card.addView(cardBody, ParamsProvider.Card.getDefaultParams());

        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        subtitleView.setGravity(Gravity.CENTER_VERTICAL);

        titleRow.setPadding(spacing / 2);
        subtitleView.setPadding(spacing / 2);

        headerRow.addView(titleRow, ParamsProvider.Linear.getWrapContentParams()
                .margins(spacing, spacing, 0, spacing));
        headerRow.addView(divider, ParamsProvider.Linear.getVerticalLine().margins(0, SizeProvider.getHalfGeneralPadding(), 0, SizeProvider.getHalfGeneralPadding()));
        headerRow.addView(subtitleView, ParamsProvider.Linear.getWrapContentParams()
                .margins(0, spacing, 0, spacing));

        cardBody.addView(headerRow, ParamsProvider.Linear.getDefaultParams());

        titleRow.refreshTitle();
        // getTitle runs here, inside the base constructor, before any subclass field is assigned,
        // so implementations can rely only on static or global state.
        titleRow.setTitle(getTitle());
        subtitleView.setSingleLineEllipsis();
        subtitleView.setAlpha(0.6f);

        // An empty or null subtitle also hides the divider, leaving only the title visible in the
        // header.
        if (!TextUtils.isEmpty(subtitle)) {
            divider.setVisibility(VISIBLE);
            subtitleView.setText(subtitle);
        } else {
            divider.setVisibility(GONE);
        }

        titleRow.setLeftIconTintColor(ColorProvider.getAccentColor());

        cardBody.addView(formContainer, ParamsProvider.Linear.getDefaultParams());

        if (expandable) {
            titleRow.setLefticon(icon);

            // The section animates formContainer; its height budget starts at three spacings, and
            // each row helper adds the height of the row it appends.
            expander = new CollapsibleSection();
            expander.setTarget(formContainer);
            expander.addHeight(spacing * 3);

        } else {
            titleRow.setLefticon(IconDataProvider.getBackIconData());
            // the back arrow points the other way in right-to-left layouts
            if (RemoteSettings.getCurrentModule().isRtl()) {
                titleRow.rotateLeftIcon(180, false);
            }
        }

        headerRow.setOnClickListener(this::onHeaderClick);

        titleRow.setTextColor(Utils.isDarkMode(context) ?
                ColorProvider.getLightColor() : ColorProvider.getDarkColor());
        subtitleView.setTextColor(Utils.isDarkMode(context) ?
                ColorProvider.getLightColor() : ColorProvider.getDarkColor());
    }

    /**
     * Header click listener for signed-out users. requireLogin is asked to sign the user in; only
     * on success is the dimmed title restored and the card toggled, and a failure changes nothing.
     * The header keeps this listener, so later clicks also go through requireLogin.
     */
    private void confirmExpand(View v) {
        AuthManager.getInstance().requireLogin(getContext(), new AuthManager.Callback() {
            @Override
            public void onSuccess() {
                titleRow.setAlpha(1f);
                toggleExpanded();
            }

            @Override
            public void onFailure() {

            }
        }, true);
    }

    private void onHeaderClick(View v) {
        toggleExpanded();
    }

    /**
     * Buttons fill the width at the large button height with no margin, and the same height goes
     * into the expander's budget so an open card covers the button.
     */
    protected void addButtonRow(View widget) {
        formContainer.addView(widget, ParamsProvider.Linear.getParams(ViewGroup.LayoutParams.MATCH_PARENT,
                SizeProvider.getLargeButtonHeight()).margin(0));
        if (expandable) {
            expander.addExtraView(widget, SizeProvider.getLargeButtonHeight());
        }
    }

    /**
     * Field rows fill the width at the base setting text height, with spacing on all sides. The
     * expander height counts the row, both vertical margins and one unit: a row of 40 with spacing
     * 8 and a unit of 1 adds 40 + 16 + 1 = 57. When animateOnce is true, a horizontal DividerView
     * follows the row.
     */
    protected void addFieldRow(View widget, boolean animateOnce) {
        if (widget instanceof TitleIconRow) {
            ((TitleIconRow) widget).setLeftIconTintColor(ColorProvider.getAccentColor());
        }
        formContainer.addView(widget, ParamsProvider.Linear.getParams(ViewGroup.LayoutParams.MATCH_PARENT,
                SizeProvider.getBaseSettingSizeText()).margins(spacing, spacing, spacing, spacing));

        if (animateOnce) {
            formContainer.addView(new DividerView(getContext()), ParamsProvider.Linear.getHorizontalLineParams());
        }

        if (expandable) {
            expander.addExtraView(widget, SizeProvider.getBaseSettingSizeText() + (spacing * 2) + SizeProvider.getOneUnit());
        }
    }

    /**
     * Styles inputRow as addInputRow does, then puts it into the caller's row with weight 0.2 and
     * adds that row to the form. Views already in the row sit before the input.
     */
    protected void addInputRowWithIcon(LinearLayout row, InputRow inputRow, IconView.IconData icon, String hint, boolean animateOnce) {
        inputRow.setIcon(icon);
        inputRow.setPadding(spacing);
        inputRow.seticonTintColor(ColorProvider.getAccentColor());
        inputRow.setHint(hint);
        inputRow.setBackground(Utils.createRoundedDrawable(ColorProvider.getInputBoxBorderColor(),
                SizeProvider.getButtonRadius(), true));

        LinearLayout.LayoutParams params = ParamsProvider.Linear.getDefaultParams();
        params.weight = 0.2f;

        row.addView(inputRow, params);
        formContainer.addView(row, ParamsProvider.Linear.getParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        SizeProvider.getBaseSettingEditText())
                .margins(0, spacing, 0, spacing));

        if (animateOnce) {
            formContainer.addView(new DividerView(getContext()), ParamsProvider.Linear.getHorizontalLineParams());
        }

        if (expandable) {
            expander.addExtraView(inputRow, SizeProvider.getBaseSettingSizeText() + (spacing * 2) + SizeProvider.getOneUnit());
        }
    }

    /**
     * Gives the input an accent-tinted icon, a hint and a rounded border background. It fills the
     * width at the edit-text height with spacing above and below.
     */
    protected void addInputRow(InputRow inputRow, IconView.IconData icon, String hint, boolean animateOnce) {
        inputRow.setIcon(icon);
        inputRow.setPadding(spacing);
        inputRow.seticonTintColor(ColorProvider.getAccentColor());
        inputRow.setHint(hint);
        inputRow.setBackground(Utils.createRoundedDrawable(ColorProvider.getInputBoxBorderColor(),
                SizeProvider.getButtonRadius(), true));
        formContainer.addView(inputRow,
                ParamsProvider.Linear.getParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        SizeProvider.getBaseSettingEditText()).margins(0, spacing, 0, spacing));

        if (animateOnce) {
            formContainer.addView(new DividerView(getContext()), ParamsProvider.Linear.getHorizontalLineParams());
        }

        if (expandable) {
            expander.addExtraView(inputRow, SizeProvider.getBaseSettingSizeText() + (spacing * 2) + SizeProvider.getOneUnit());
        }
    }

    public abstract String getTitle();

    /**
     * Stores the handler that toggleExpanded calls in place of opening the section itself. If no
     * user is authenticated at call time, the title is dimmed to the disabled alpha and header
     * clicks go to confirmExpand.
     */
    public void setExpandListener(ClickHandler collapse) {
        collapseListener = collapse;
        if (!AuthManager.getInstance().isAuthenticated()) {
            titleRow.setAlpha(SizeProvider.getDisabledAlpha());
            headerRow.setOnClickListener(this::confirmExpand);
        }
    }

    /**
     * Clears the expanded flag, closes the section and restores the card's own left icon. In
     * right-to-left layouts the icon gets the 360 turn that toggleExpanded also uses on collapse.
     * Requires an expandable card, because expander is created only when expandable is true.
     */
    public void collapse() {
        expanded = false;
        expander.collapse();
        titleRow.setLefticon(leftIcon);
        if (RemoteSettings.getCurrentModule().isRtl()) {
            titleRow.rotateLeftIcon(360, false);
        }
    }

    /**
     * On an expandable card, collapsing restores the card's icon and closes the section. Expanding
     * swaps in the back icon (turned 180 in right-to-left layouts) and runs onExpandAction with a
     * null view. It then either hands over to collapseListener or, if none is set, opens the
     * section itself. On a non-expandable card the header acts as a back button.
     */
    public void toggleExpanded() {
        if (expandable) {
            if (expanded) {
                expanded = false;
                titleRow.setLefticon(leftIcon);
                if (RemoteSettings.getCurrentModule().isRtl()) {
                    titleRow.rotateLeftIcon(360, false);
                }
                expander.collapse();
            } else {
                expanded = true;
                titleRow.setLefticon(IconDataProvider.getBackIconData());
                if (RemoteSettings.getCurrentModule().isRtl()) {
                    titleRow.rotateLeftIcon(180, false);
                }
                if (onExpandAction != null) {
                    onExpandAction.onClick(null);
                }
                if (collapseListener != null) {
                    collapseListener.onClick(null);
                } else {
                    expander.expand();
                }
            }
        } else {
            host.onBackPressed();
        }
    }
}
