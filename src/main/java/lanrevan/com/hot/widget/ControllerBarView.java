/*
 * Horizontal bar of square icon buttons for a video controller. Each add method creates a button
 * and gives it padding and a rounded background, both derived from the icon size. It then appends
 * the button with square params and half-padding margins, so buttons appear in the order the
 * methods are called.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;

public class ControllerBarView extends LinearLayout {

    int iconSize;
    int iconPadding;

    public ControllerBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);

        iconSize = SizeProvider.getVideoControllerIconSize();
        // Both the padding and the background corner radius use a fifth of the icon size; 60px
        // icons get 12px of each.
        iconPadding = iconSize/5;
    }

    private void setBackground(View button) {
        button.setBackground(
                Utils.createDrawable(
                        ColorProvider.getFullScreenVideoControllerItemsBackground(),
                        iconSize/5
                )
        );
    }

    public void addFullScreenButton(boolean isFullScreen, View.OnClickListener listener) {
        FullScreenButton fullScreenButton = new FullScreenButton(getContext());
        fullScreenButton.setFullScreen(isFullScreen);
        fullScreenButton.setPadding(iconPadding);
        fullScreenButton.setOnClickListener(listener);
        setBackground(fullScreenButton);

        addView(fullScreenButton,
                ParamsProvider.Linear.getParams(iconSize, iconSize)
                        .margin(SizeProvider.getHalfGeneralPadding())
        );
    }

    /**
     * Returns the new view so the caller can drive it later; unlike the fullscreen button, it gets
     * no click listener here.
     */
    public MuteIconView addIconButton() {
        MuteIconView muteIconView = new MuteIconView(getContext());
        muteIconView.setPadding(iconPadding);
        addView(muteIconView,
                ParamsProvider.Linear.getParams(iconSize, iconSize)
                        .margin(SizeProvider.getHalfGeneralPadding())
        );
        setBackground(muteIconView);
        return muteIconView;
    }
}
