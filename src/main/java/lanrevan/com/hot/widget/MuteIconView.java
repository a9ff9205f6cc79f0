/*
 * IconView that switches between the mute and unmute icon data from IconDataProvider according to
 * the flag given to setMute.
 */
package lanrevan.com.hot.widget;

import android.content.Context;

import lanrevan.com.hot.provider.IconDataProvider;

public class MuteIconView extends IconView {
    public MuteIconView(Context context) {
        super(context);
    }

    public void setMute(boolean mute) {
        set(mute ? IconDataProvider.getMuteIconData() : IconDataProvider.getUnMuteIconData());
    }
}
