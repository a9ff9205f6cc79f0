/*
 * A frame that holds a single ExclusiveCard. The card gets general padding on the left, top and
 * right, and half the small-button height below. setData passes the exclusive top-pick data
 * straight to that card.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.widget.FrameLayout;

import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.card.item.ExclusiveCard;

public class TopPickItemView extends FrameLayout {

    ExclusiveCard card;
    public TopPickItemView(Context ctx) {
        super(ctx);

        // The card is created with the non-top-pick ratio (false), unlike TopPickCardView, which
        // uses true.
        addView(card = new ExclusiveCard(ctx, SizeProvider.getCardRatio(false)),
                ParamsProvider.Frame.getParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                        .margins(SizeProvider.getGeneralPadding(),
                                SizeProvider.getGeneralPadding(),
                                SizeProvider.getGeneralPadding(),
                                SizeProvider.getSmallButtonHeight() / 2));
    }

    public void setData(TopPickItem.Exclusive data){
        card.setData(data);
    }
}
