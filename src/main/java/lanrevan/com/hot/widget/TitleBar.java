/*
 * A title bar frame with a centered single-line bold title and an icon button at each end. The
 * title is padded by the icon size on both sides, so long text ellipsizes before reaching the
 * icons. Only when the context is a BaseActivity does the start button get the back icon and a
 * click handler that calls the activity's onBackPressed. In right-to-left modules that icon is
 * turned 180 degrees.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lanrevan.LanrevanUtils.RemoteSettings;

import lanrevan.com.hot.BaseActivity;
import lanrevan.com.hot.listener.ClickListenerCompat;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.ParamsProvider.Frame;

import static lanrevan.com.hot.provider.SizeProvider.getGeneralPadding;
import static lanrevan.com.hot.provider.SizeProvider.getTitleBarIconPadding;
import static lanrevan.com.hot.provider.SizeProvider.getTitleBarIconSize;
import static lanrevan.com.hot.util.Utils.isDarkMode;

/**
 * TitleBar view
 *
 */



public class TitleBar extends FrameLayout {

    IconView backButton, rightButton;
    TextLabelView titleView;

    public TitleBar(Context context) {

        super(context);
        setBackgroundColor(isDarkMode(context) ?
                           ColorProvider.getbgDarkColor() :
                           ColorProvider.getDefaultTitleBarColor());

        titleView = new TextLabelView(context);
        titleView.setSingleLineEllipsis();

        backButton = new IconView(context);
        rightButton = new IconView(context);

        /*------Setting margin and padding--*/
        final int titlePadding = getTitleBarIconSize(),
                       iconSize = titlePadding,
                       popIconPadding = getGeneralPadding(),
                       pixel = getTitleBarIconPadding();
        titleView.setPadding(titlePadding, 0, titlePadding, 0);
        // The general padding is added only on the end side of the bar, moving the right icon in
        // from the edge.
        setPadding(0, 0, popIconPadding, 0);
        /*----------Title view---------------*/
        titleView.setText("...");
        titleView.setBold(true);
        titleView.setGravity(Gravity.CENTER);

        // The title fills the whole frame, and the two icons are layered over its ends by gravity.
        addView(titleView, ParamsProvider.getFullSizeFrameLayoutParams());
        addView(backButton,Frame.getParams(iconSize,iconSize)
                .gravity(Gravity.START|Gravity.CENTER_VERTICAL));
        addView(rightButton,Frame.getParams(iconSize,iconSize)
                .
                        gravity(Gravity.END|Gravity.CENTER_VERTICAL));

        backButton.setPadding(pixel,pixel,pixel,pixel);
        rightButton.setPadding(pixel,pixel,pixel,pixel);


        // For any other context the back button has no image and no listener, and the right button
        // keeps its default color.
        if (context instanceof BaseActivity) {
            backButton.set(IconDataProvider.getBackIconData());
            backButton.setColor(ColorProvider.getAccentColor());
            // The right icon's tint is set here. An icon added later through setIconRightSideIcon
            // appears in this color, provided IconView keeps its tint across set.
            rightButton.setColor(isDarkMode(context)?ColorProvider.getLightColor():ColorProvider.getDarkColor());
            backButton.setOnClickListener((v) -> ((BaseActivity)context).onBackPressed());
            // Mirror the back arrow for right-to-left layouts
            if(RemoteSettings.getCurrentModule().isRtl()){
                backButton.setRotation(180);
            }

        }


    }

    public void setIconRightSideIcon(IconView.IconData icon) {
        rightButton.set(icon);
    }

    /**
     * Adapts the project's click listener to a standard View click listener by forwarding the
     * clicked view.
     */
    public void setOnClickRightSideIcon(ClickListenerCompat clickListener){
        rightButton.setOnClickListener(v->clickListener.onClick(v));
    }

    public void setTitleText(String text){
        titleView.setText(text);
    }
}
