/*
 * Base card that WorkoutCard fills. It is a rounded CardView of fixed ratio that layers a
 * full-size image, a gradient, one text badge at top start, a bold title at bottom start, a
 * bookmark button at top end, a done tick at the end centre, and a full-size overlay for
 * unavailable items. bind resets the card and then fills it for each item, so one instance can be
 * reused for many items. A bookmark click flips the button on the spot and hands the new state to
 * the caller's callback; for WorkoutCard, that callback saves the state through the API.
 */
package lanrevan.com.hot.card.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import java.util.LinkedList;
import java.util.List;

import lanrevan.com.hot.listener.BooleanCallback;
import lanrevan.com.hot.model.Gear;
import lanrevan.com.hot.model.Image;
import lanrevan.com.hot.model.UserStat;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.ParamsProvider.Frame;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.util.imageloader.ImageLoader;
import lanrevan.com.hot.widget.BadgeScrollView;
import lanrevan.com.hot.widget.BadgeScrollView.BadgeItem;
import lanrevan.com.hot.widget.BookmarkButton;
import lanrevan.com.hot.widget.DoneTikView;
import lanrevan.com.hot.widget.GradientDivider;
import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.account.settings.UnavailableView;

public class ImageCard extends CardView {
    ImageView image;
    BadgeScrollView tags;
    /**
     * title is public, so code outside the card can change the label directly after bind.
     */
    public TextLabelView title;
    UnavailableView overlay;
    BookmarkButton bookmark;
    DoneTikView doneTick;
    float ratio;
    int padding;
    GradientDivider background;



    public ImageCard(Context context, float ratio) {
        super(context);
        this.ratio = ratio;
        padding = SizeProvider.getGeneralPadding();
        image = new ImageView(context);
        tags = new BadgeScrollView(context);
        title = new TextLabelView(context);

        overlay = new UnavailableView(context);
        // The gradient goes from transparent to the card background colour for the current mode.
        // Unlike DetailCard, its alpha is left at the default.
        background = new GradientDivider(context,
                ColorProvider.getTransparent(),
                Utils.isDarkMode(context)?ColorProvider.getProgramCardBackgroundDark():ColorProvider.getProgramCardBackground(),
                1, 5, 5);
        bookmark = new BookmarkButton(context);
        doneTick = new DoneTikView(context);

        title.setBold(true);
        title.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());
        setRadius(SizeProvider.getGeneralCornerRadius());
        addView(image, ParamsProvider.getFullSizeFrameLayoutParams());
        addView(background, Frame.getFullSizeParams());
        addView(tags, Frame.getParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).gravity(Gravity.START | Gravity.TOP));

        addView(title, ParamsProvider.getFrameLayoutContentParams(padding / 2, Gravity.START | Gravity.BOTTOM));
        addView(bookmark, Frame.getBookmarkParams().gravity(Gravity.END | Gravity.TOP).margins(0, 0, SizeProvider.getHalfGeneralPadding(), 0));
        addView(doneTick, Frame.getParams(SizeProvider.getDoneTikSize(), SizeProvider.getDoneTikSize()).gravity(Gravity.END | Gravity.CENTER_VERTICAL).margin(SizeProvider.getGeneralPadding()));
        // The overlay is added last, so when shown it covers every other child, the bookmark
        // included.
        addView(overlay, Frame.getFullSizeParams());

    }


    /**
     * The button is flipped before it is read, so the callback receives the state the user just
     * chose.
     */
    private void onBookmarkClicked(BooleanCallback bookmarkCallback, View v) {
        bookmark.toggleBookMarked();
        bookmarkCallback.onResult(bookmark.getBookMarked());
    }

    /**
     * The gradient is left alone here, because bind sets its visibility on every call.
     */
    public void reset() {
        image.setImageDrawable(null);
        tags.clearBadges();
        title.clearText();
        doneTick.setVisibility(View.GONE);
        bookmark.setBookMarked(false);
        bookmark.setOnClickListener(null);
        overlay.setVisibility(View.GONE);
    }

    /**
     * reset runs first, so nothing carries over from a reused item. The bookmark listener is
     * attached only for available items, so an unavailable card shows its saved state but ignores
     * taps. A null stat counts as not done and not bookmarked, and the tick turns INVISIBLE,
     * keeping its space, rather than GONE.
     */
    public void bind(Image imageData, String tag, String titleText, List<Gear> gears, UserStat stat, boolean available, BooleanCallback bookmarkCallback, Boolean ADDGrad) {
        reset();
        if (!available) overlay.show();
        ImageLoader.getInstance().loadImageUncached(image, imageData);
        List<BadgeItem> tagList = new LinkedList<>();
        tagList.add(new BadgeItem(BadgeItem.BadgeType.TEXT, tag));
        tags.setItems(tagList);
        title.setText(titleText);
        doneTick.setVisibility(stat != null && stat.done ? View.VISIBLE : View.INVISIBLE);
        bookmark.setBookMarked(stat!= null && stat.bookmark);
        if (available) bookmark.setOnClickListener(view -> onBookmarkClicked(bookmarkCallback, view));

        // Visibility is set both ways, so a reused card never keeps the last item's gradient
        // setting. ADDGrad true hides the gradient. ADDGrad is unboxed and must not be null.
        background.setVisibility(ADDGrad ? View.INVISIBLE : View.VISIBLE);

    }

    // Height follows the width divided by the aspect ratio.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width 400 with ratio 1.6 gives an exact height of 250. The int cast cuts off any
        // fraction, so ratio 1.5 on width 301 gives 200.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / ratio), MeasureSpec.EXACTLY));
    }
}
