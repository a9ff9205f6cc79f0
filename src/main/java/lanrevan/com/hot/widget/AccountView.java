/*
 * Builds an account card: a row with an avatar and a column holding the name and a masked e-mail,
 * then a filled "continue" button and a plain "not me" button. The constructor calls initViews,
 * which creates and lays out every child once. setValues later fills the children from a
 * UserNamePassword and keeps that object, so the continue click can hand it back. The two listener
 * setters only attach click handlers, so they can be called before or after setValues. The
 * continue callback receives whichever user was last set, or null if none was.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lanrevan.com.hot.listener.ValueCallback;
import lanrevan.com.hot.model.UserNamePassword;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.util.imageloader.ImageLoader;

public class AccountView extends LinearLayout {
    LinearLayout topRow;
    LinearLayout textColumn;
    ImageView avatar;
    TextLabelView maskedEmail;
    TextLabelView nameLabel;
    TextLabelView continueButton;
    TextLabelView notMeButton;

    /**
     * Last user passed to setValues. It is read when the button is clicked, not when the listener
     * is attached.
     */
    UserNamePassword user;

    public AccountView(Context context) {
        super(context);
        initViews();
    }

    /**
     * All four labels share the same pixel text size and light color. Only the continue button
     * gets the bold face, centered text and the rounded background.
     */
    public void initViews() {
        setOrientation(VERTICAL);

        topRow = new LinearLayout(getContext());
        textColumn = new LinearLayout(getContext());
        topRow.setOrientation(HORIZONTAL);
        textColumn.setOrientation(VERTICAL);
        avatar = new ImageView(getContext());
        maskedEmail = new TextLabelView(getContext());
        nameLabel = new TextLabelView(getContext());
        continueButton = new TextLabelView(getContext());
        notMeButton = new TextLabelView(getContext());
        maskedEmail.setTextSizePixel(SizeProvider.accountTextSize());
        nameLabel.setTextSizePixel(SizeProvider.accountTextSize());
        notMeButton.setTextSizePixel(SizeProvider.accountTextSize());
        continueButton.setTextSizePixel(SizeProvider.accountTextSize());

        notMeButton.setTextColor(ColorProvider.getLightColor());
        continueButton.setTextColor(ColorProvider.getLightColor());
        nameLabel.setTextColor(ColorProvider.getLightColor());
        maskedEmail.setTextColor(ColorProvider.getLightColor());
        continueButton.setBold(true);
        continueButton.setGravity(Gravity.CENTER);
        notMeButton.setGravity(Gravity.CENTER);

        continueButton.setBackground(Utils.createRoundedDrawable(ColorProvider.getLightColor(), SizeProvider.getButtonRadius(), true));

        textColumn.addView(nameLabel, ParamsProvider.Linear.getDefaultParams());
        textColumn.addView(maskedEmail, ParamsProvider.Linear.getDefaultParams());

        // The avatar is a fixed square imageAccountSize pixels on each side, centered against the
        // two-line text column beside it.
        topRow.addView(avatar, ParamsProvider.Linear.getParams(SizeProvider.imageAccountSize(), SizeProvider.imageAccountSize()).gravity(Gravity.CENTER));
        topRow.addView(textColumn, ParamsProvider.Linear.getDefaultParams().margin(SizeProvider.getGeneralPadding()).gravity(Gravity.CENTER));

        addView(topRow, ParamsProvider.Linear.getDefaultParams().margin(SizeProvider.getGeneralPadding()));
        addView(continueButton, ParamsProvider.Linear.getParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getAuthButtonHeight()));
        addView(notMeButton, ParamsProvider.Linear.getDefaultParams().margin(SizeProvider.getGeneralPadding()));
    }

    /**
     * The callback always receives 0; the value only signals that the "not me" button was tapped.
     */
    public void setOnBackToLoginClick(ValueCallback<Integer> onClick) {
        notMeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onValue(0);
            }
        });
    }

    /**
     * The listener reads the user field at click time, so a later setValues changes what is
     * delivered without registering again.
     */
    public void setOnButtonClick(ValueCallback<UserNamePassword> onClick) {
        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onValue(user);
            }
        });
    }

    /**
     * Precondition: the user name contains "@" with at least one character before it and text
     * after it. Only the piece between the first and second "@" is kept as the domain. Example:
     * local part "abcde" becomes "a****", followed by "@" and the domain.
     */
    public void setValues(UserNamePassword user) {
        this.user = user;
        // Mask the e-mail: keep the first character of the local part and the domain
        String[] split = user.getUserName().split("@");
        StringBuilder sb = new StringBuilder();
        sb.append(split[0].charAt(0));
        for (int i = 1; i < split[0].length(); i++) {
            sb.append("*");
        }
        sb.append("@").append(split[1]);
        maskedEmail.setText(sb.toString());
        nameLabel.setText(user.getName());
        // Falls back to the configured default profile picture when the user has no image URL.
        if (user.getImage() == null)
            ImageLoader.getInstance().loadUrl(avatar, ConfigProvider.getDefaultProfilePic());
        else ImageLoader.getInstance().loadUrl(avatar, user.getImage());

        // Each prefix string is joined directly to the name, so any separating space has to come
        // from the StringProvider text.
        continueButton.setText(StringProvider.getContinueAsText() + user.getName());
        notMeButton.setText(StringProvider.getIAmNotText() + user.getName());
    }
}
