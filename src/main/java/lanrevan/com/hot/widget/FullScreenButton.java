package lanrevan.com.hot.widget;

import android.content.Context;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;

/**
 * Icon view whose artwork switches between the enter and exit full-screen icons.
 */
public class FullScreenButton extends IconView {
    public FullScreenButton(Context context) {
        super(context);
        setColor(ColorProvider.getLightColor());
    }

    /**
     * True shows the enter full-screen icon and false the exit icon.
     */
    public void setFullScreen(boolean fullScreen) {
        set(fullScreen ? IconDataProvider.getActionFullScreenData() : IconDataProvider.getActionExitFullScreenData());
    }
}
