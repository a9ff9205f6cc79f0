/*
 * Builds a rounded card of fixed aspect ratio. It layers a full-size image, a translucent
 * gradient, one text badge at top start, a bold title above a subtitle at bottom start, a bookmark
 * button at top end, a done tick at the end centre, and a full-size overlay for unavailable items.
 * The constructor builds this view tree once. bind is called for each item and starts with reset,
 * so a reused card keeps nothing from its last item. A bookmark click flips the button and passes
 * the new value to the callback the caller supplied.
 */
package lanrevan.com.hot.card.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import lanrevan.com.hot.provider.ParamsProvider.Linear;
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

public class DetailCard extends CardView {
    ImageView image;
    BadgeScrollView tags;
    TextLabelView title;
    TextLabelView subtitle;
    UnavailableView overlay;
    BookmarkButton bookmark;
    DoneTikView doneTick;
    float ratio;
    int padding;
    int halfPadding;
    GradientDivider background;
    LinearLayout textContainer;

    public DetailCard(Context context, float ratio) {
        super(context);
        this.ratio = ratio;
        padding = SizeProvider.getGeneralPadding();
        halfPadding = SizeProvider.getHalfGeneralPadding();
        image = new ImageView(context);
        tags = new BadgeScrollView(context);
        title = new TextLabelView(context);
        subtitle = new TextLabelView(context);
        // Both labels start GONE and take no space in the text column until they are made visible.
        title.setVisibility(GONE);
        subtitle.setVisibility(GONE);
        overlay = new UnavailableView(context);
        textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        // The gradient runs from transparent to the card background colour for the current dark or
        // light mode. The alpha below then makes the whole layer slightly see-through.
        background = new GradientDivider(context,
                ColorProvider.getTransparent(),
                Utils.isDarkMode(context)?ColorProvider.getProgramCardBackgroundDark():ColorProvider.getProgramCardBackground(),
                3, 7, 3);
        background.setAlpha(0.90f);
        bookmark = new BookmarkButton(context);
        doneTick = new DoneTikView(context);

        title.setBold(true);
        title.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());
        subtitle.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());

        setRadius(SizeProvider.getGeneralCornerRadius());
        addView(image, ParamsProvider.getFullSizeFrameLayoutParams());
        addView(background, Frame.getFullSizeParams());
        addView(tags, Frame.getParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).gravity(Gravity.START | Gravity.TOP));
        // The text column is anchored at bottom start and lifted by padding plus halfPadding. For
        // example, padding 16 and halfPadding 8 give side margins of 8 and a bottom margin of 24.
        addView(textContainer, Frame.getWrapContentParams().margins(halfPadding, 0, halfPadding, padding+halfPadding).gravity(Gravity.START | Gravity.BOTTOM));
        textContainer.addView(title, Linear.getWrapContentParams().margins(0, 0, 0, halfPadding / 2));
        textContainer.addView(subtitle, Linear.getWrapContentParams());
        addView(bookmark, Frame.getBookmarkParams().gravity(Gravity.END | Gravity.TOP).margins(0, 0, SizeProvider.getHalfGeneralPadding(), 0));
        addView(doneTick, Frame.getParams(SizeProvider.getDoneTikSize(), SizeProvider.getDoneTikSize()).gravity(Gravity.END | Gravity.CENTER_VERTICAL).margin(SizeProvider.getGeneralPadding()));
        // The overlay is added last, so it draws above every other child, including the bookmark
        // and the tick, when shown.
        addView(overlay, Frame.getFullSizeParams());

    }


    /**
     * The button is flipped first and then read back, so the callback gets the new state. An
     * unbookmarked card reports true on its first click.
     */
    private void onBookmarkClicked(BooleanCallback bookmarkCallback, View v) {
        bookmark.toggleBookMarked();
        bookmarkCallback.onResult(bookmark.getBookMarked());
    }

    /**
     * Puts the gradient back to visible, because bind may have hidden it for the previous item
     * when ADDGrad was true.
     */
    public void reset() {
        image.setImageDrawable(null);
        tags.clearBadges();
        title.clearText();
        doneTick.setVisibility(View.GONE);
        bookmark.setBookMarked(false);
        bookmark.setOnClickListener(null);
        overlay.setVisibility(View.GONE);
        background.setVisibility(View.VISIBLE);
    }

    public void hideDoneTick() {
        doneTick.setVisibility(View.GONE);
    }

    /**
     * Order matters here. reset runs first, then the overlay is shown for unavailable items, and
     * the click listener is attached only when available is true. On an unavailable card the
     * bookmark shows its stored state, but clicks do not change it. A null stat counts as not done
     * and not bookmarked. The tick turns INVISIBLE, not GONE, so its slot keeps its space. ADDGrad
     * is unboxed and must not be null.
     */
    public void bind(Image imageData, String tag, String mainTitle, String subTitle, List<Gear> gears, UserStat stat, boolean available, BooleanCallback bookmarkCallback, Boolean ADDGrad) {
        reset();
        if (!available) overlay.show();
        ImageLoader.getInstance().loadImageUncached(image, imageData);
        List<BadgeItem> tagList = new LinkedList<>();
        tagList.add(new BadgeItem(BadgeItem.BadgeType.TEXT, tag));
        tags.setItems(tagList);
        title.setText(mainTitle);
        subtitle.setText(subTitle);
        doneTick.setVisibility(stat != null && stat.done ? View.VISIBLE : View.INVISIBLE);
        bookmark.setBookMarked(stat != null && stat.bookmark);
        if (available) bookmark.setOnClickListener(view -> onBookmarkClicked(bookmarkCallback, view));

        if(ADDGrad) background.setVisibility(View.INVISIBLE);
    }

    // Height follows the width divided by the aspect ratio.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height the parent offered is ignored. Width 300 with ratio 1.5 gives an exact height
        // of 200. A width of 301 gives 200.67, which the int cast cuts to 200.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / ratio), MeasureSpec.EXACTLY));
    }
}
