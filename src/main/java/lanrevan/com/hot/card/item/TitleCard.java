/*
 * Builds a card of fixed ratio with text on the left and an image on the right. A rounded,
 * elevated CardView holds a horizontal row: a text column (bold title and two subtitle rows, each
 * with an icon) and a blank filler. On top of it, a second full-size row holds a blank spacer and
 * the clipped image. The bookmark button, the done tick and the unavailable overlay are then
 * stacked over both layers, in that order. bind resets and fills the card for each item, then sets
 * paddings shortly afterward by how many lines the title took.
 */
package lanrevan.com.hot.card.item;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import lanrevan.com.hot.listener.BooleanCallback;
import lanrevan.com.hot.model.Image;
import lanrevan.com.hot.model.UserStat;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.ParamsProvider.Frame;
import lanrevan.com.hot.provider.ParamsProvider.Linear;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.util.imageloader.ImageLoader;
import lanrevan.com.hot.widget.BookmarkButton;
import lanrevan.com.hot.widget.ClippedCornerView;
import lanrevan.com.hot.widget.DoneTikView;
import lanrevan.com.hot.widget.IconView.IconData;
import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.widget.TitleIconRow;
import lanrevan.com.hot.account.settings.UnavailableView;

public class TitleCard extends FrameLayout {
    FrameLayout contentFrame;
    LinearLayout container;
    CardView card;
    ClippedCornerView image;
    LinearLayout row;
    LinearLayout textColumn;
    UnavailableView overlay;
    public TextLabelView title;

    public TitleIconRow leftSubtitle;
    public TitleIconRow rightSubtitle;
    BookmarkButton bookmark;
    DoneTikView doneTick;
    float ratio;
    public int padding;

    /**
     * Keeps both subtitle rows visible and uses the ratio as given.
     */
    public TitleCard(Context context, float ratio) {
        this(context, false, ratio);
    }

    public TitleCard(Context context, boolean hasHiddenLeftSubtitle, float ratio) {
        super(context);
        // Hiding the left subtitle multiplies the ratio by 100/80 = 1.25, so the card is 80% of
        // its normal height. Ratio 2 becomes 2.5, and a width of 400 px then gives 160 px instead
        // of 200.
        if (hasHiddenLeftSubtitle) this.ratio = ratio * 100 / 80;
        else this.ratio = ratio;
        setElevation(SizeProvider.shadowCardView());
        padding = SizeProvider.getAmbassedorCardDetailPadding();
        row = new LinearLayout(context);
        textColumn = new LinearLayout(context);
        title = new TextLabelView(context);
        contentFrame = new FrameLayout(context);
        container = new LinearLayout(context);
        card = new CardView(context);
        overlay = new UnavailableView(context);

        row.setOrientation(LinearLayout.HORIZONTAL);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        image = new ClippedCornerView(context);
        leftSubtitle = new TitleIconRow(context);
        rightSubtitle = new TitleIconRow(context);
        bookmark = new BookmarkButton(context);
        doneTick = new DoneTikView(context);

        leftSubtitle.setLeftIconTintColor(ColorProvider.getAccentColor());
        rightSubtitle.setLeftIconTintColor(ColorProvider.getAccentColor());

        title.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());
        leftSubtitle.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());
        rightSubtitle.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());

        card.addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentFrame.addView(card, Frame.getFullSizeParams());
        // The card layer is inset by half the half padding on every side. The image container
        // added next fills the whole frame and draws above the card.
        addView(contentFrame, Frame.getFullSizeParams().margin(SizeProvider.getHalfGeneralPadding() / 2));
        addView(container, Frame.getFullSizeParams());
        addView(bookmark, Frame.getBookmarkParams().gravity(Gravity.END | Gravity.TOP).margins(0, 0, SizeProvider.getHalfGeneralPadding(), 0));
        addView(doneTick, Frame.getParams(SizeProvider.getDoneTikSize(), SizeProvider.getDoneTikSize()).gravity(Gravity.END | Gravity.CENTER_VERTICAL).margin(SizeProvider.getGeneralPadding()));
        addView(overlay, Frame.getFullSizeParams());

        textColumn.addView(title, ParamsProvider.getDefaultLayoutParams());
        textColumn.addView(leftSubtitle, ParamsProvider.getDefaultLayoutParams());
        textColumn.addView(rightSubtitle, ParamsProvider.getDefaultLayoutParams());

        // Both children ask for MATCH_PARENT width. LinearLayout therefore shares out the negative
        // leftover space by weight, and each child gets the full width minus its weight's share.
        // Ignoring margins, on 500 px the text column gets 500 − 0.4·500 = 300 and the filler gets
        // 200. The container row below splits its spacer and image the same way.
        row.addView(textColumn, Linear.getParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.4f).margins(SizeProvider.getGeneralPadding(), padding / 2, 0, 0));
        row.addView(new View(context), Linear.getParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.6f));
        container.addView(new View(context), Linear.getParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.4f).margins(SizeProvider.getGeneralPadding(), padding / 2, 0, 0));
        container.addView(image, Linear.getParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.6f));

        if (hasHiddenLeftSubtitle) {
            // The row leaves the layout completely, which fits the shorter height set at the top
            // of the constructor.
            leftSubtitle.setVisibility(GONE);
        }
        card.setRadius(SizeProvider.getGeneralCornerRadius());
        title.setBold(true);
        // Children may draw past their own bounds instead of being clipped at this frame's edges.
        setClipChildren(false);
    }

    /**
     * Bookmark and tick visibility are not touched here. A hideBookmark call therefore lasts
     * across later binds, while bind sets the tick's visibility again every time.
     */
    private void reset() {
        image.setImageDrawable(null);
        title.clearText();
        leftSubtitle.reset();
        rightSubtitle.reset();
        bookmark.setBookMarked(false);
        bookmark.setOnClickListener(null);
        overlay.setVisibility(View.GONE);
    }


    private void onBookmarkClicked(BooleanCallback bookmarkCallback, View v) {
        bookmark.toggleBookMarked();
        bookmarkCallback.onResult(bookmark.getBookMarked());
    }

    public void hideBookmark() {
        bookmark.setVisibility(View.GONE);
    }

    /**
     * bind sets the tick's visibility on every call, so this must be called after bind to have any
     * effect.
     */
    public void hideDoneTick() {
        doneTick.setVisibility(View.GONE);
    }

    /**
     * A null title becomes an empty string before it is shown. The listener is attached only when
     * available is true, so an unavailable card shows its bookmark but does not react to taps. A
     * null stat counts as neither done nor bookmarked, and the tick turns INVISIBLE, keeping its
     * space.
     */
    public void bind(String titleText, String leftSub, String rightSub, IconData leftIcon, IconData rightIcon, Image imageData, UserStat stat, boolean available, BooleanCallback bookmarkCallback) {
        reset();
        if (!available) overlay.show();
        ImageLoader.getInstance().loadImageUncached(image, imageData);
        if (titleText == null) titleText = "";
        title.setText(titleText);
        leftSubtitle.setLefticon(leftIcon);
        rightSubtitle.setLefticon(rightIcon);
        leftSubtitle.setTitle(leftSub);
        rightSubtitle.setTitle(rightSub);
        doneTick.setVisibility(stat != null && stat.done ? View.VISIBLE : View.INVISIBLE);
        bookmark.setBookMarked(stat != null && stat.bookmark);
        if (available) bookmark.setOnClickListener(view -> onBookmarkClicked(bookmarkCallback, view));

        // Paddings depend on the title's line count, known only after layout.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // This runs after 20 ms. A title that wraps to more than one line gives the title
                // and both subtitles a top padding of a third of padding and no bottom padding. A
                // one-line title gets a third both above and below, so padding 30 gives 10 and 10.
                if (title.getLineCount() > 1) {
                    title.setPadding(0, padding / 3, 0, 0);
                    leftSubtitle.setPadding(0, padding / 3, 0, 0);
                    rightSubtitle.setPadding(0, padding / 3, 0, 0);
                    Log.d("TitleCard", "runxx: "+title.getLineCount() + " " + padding/2 );
                } else {
                    title.setPadding(0, padding / 3, 0, padding / 3);
                    leftSubtitle.setPadding(0, padding / 3, 0, padding / 3);
                    rightSubtitle.setPadding(0, padding / 3, 0, padding / 3);

                }
            }
        }, 20);
    }


    // Height follows the width divided by the aspect ratio.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height the parent offered is ignored. Width 360 with ratio 1.8 gives exactly 200 px,
        // and any fraction is cut off by the int cast.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / ratio), MeasureSpec.EXACTLY));
    }

}
