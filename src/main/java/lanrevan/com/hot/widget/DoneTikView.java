/*
 * A round card that shows the "done" tick icon, inset from the card's edge and tinted with the
 * done color.
 */
package lanrevan.com.hot.widget;

import android.content.Context;

import androidx.cardview.widget.CardView;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;

public class DoneTikView extends CardView {
    IconView tikIcon;

    public DoneTikView(Context ctx) {
        super(ctx);
        tikIcon = new IconView(ctx);
        int size = SizeProvider.getDoneTikSize();
        // A radius of half the size rounds a square card of that size into a circle. For example,
        // size 50 gives radius 25.
        setRadius(size / 2);
        // The icon is inset by a fifth of the size on each side, so 10 px at size 50.
        addView(tikIcon, ParamsProvider.Card.getFullSizeParams()
                .margin(size / 5));
        tikIcon.set(IconDataProvider.getTikIconData());
        tikIcon.setColor(ColorProvider.getDoneTikColor());
    }
}
