/*
 * Builds a promotional card of fixed ratio from two full-size layers stacked in a FrameLayout. The
 * lower layer is a rounded, elevated CardView holding a text block (logo, title, description and
 * two stat columns) beside a blank filler. The upper layer is a row with a blank spacer and an
 * image loaded from a local file. All fixed text and the image are set in the constructor. setData
 * then fills in only the two stat counts and a click handler that records an analytics event and
 * opens the exclusive screen for the item's selected value.
 */
package lanrevan.com.hot.card.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ExtraProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.ParamsProvider.Frame;
import lanrevan.com.hot.provider.ParamsProvider.Linear;
import lanrevan.com.hot.provider.ParamsProvider.Relative;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.util.imageloader.ImageLoader;
import lanrevan.com.hot.widget.ClippedCornerView;
import lanrevan.com.hot.widget.IconView;
import lanrevan.com.hot.widget.TextLabelView;

public class ExclusiveCard extends FrameLayout {
    CardView card;
    ClippedCornerView image;
    LinearLayout root;
    LinearLayout secondary;
    RelativeLayout textBlock;
    LinearLayout titleColumn;
    LinearLayout titleRow;
    TextLabelView title;
    TextLabelView description;
    private final int padding = SizeProvider.getAmbassedorCardDetailPadding();
    private final float ratio;
    IconView logo;
    LinearLayout statsContainer;
    LinearLayout statsRowOne;
    LinearLayout statsRowTwo;
    TextLabelView statsLabelOne;
    TextLabelView statsLabelTwo;
    TextLabelView statsValueOne;
    TextLabelView statsValueTwo;

    public ExclusiveCard(Context context, float ratio) {
        super(context);
        // root keeps LinearLayout's default horizontal orientation, the same as the explicitly set
        // secondary row.
        root = new LinearLayout(context);
        secondary = new LinearLayout(context);
        secondary.setOrientation(LinearLayout.HORIZONTAL);
        textBlock = new RelativeLayout(context);
        image = new ClippedCornerView(context);
        titleColumn = new LinearLayout(context);
        titleRow = new LinearLayout(context);
        titleColumn.setOrientation(LinearLayout.VERTICAL);
        logo = new IconView(context);
        title = new TextLabelView(context);
        description = new TextLabelView(context);
        statsContainer = new LinearLayout(context);
        statsRowOne = new LinearLayout(context);
        statsRowTwo = new LinearLayout(context);
        statsLabelOne = new TextLabelView(context);
        statsLabelTwo = new TextLabelView(context);
        statsValueOne = new TextLabelView(context);
        statsValueTwo = new TextLabelView(context);
        statsRowOne.setOrientation(LinearLayout.VERTICAL);
        statsRowTwo.setOrientation(LinearLayout.VERTICAL);
        card = new CardView(context);
        logo = new IconView(context);
        logo.setColor(ColorProvider.getAccentColor());
        logo.set(IconDataProvider.getLogo());
        title.setTextSizePixel(SizeProvider.exclusiveTitleTextSize());
        title.setBold(true);
        title.alignByRtl();
        description.alignByRtl();
        title.setText(StringProvider.getExclusiveTitle());
        description.setTextSizePixel(SizeProvider.exclusiveDescTextSize());
        description.setText(StringProvider.getExclusiveDesc());
        title.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());
        description.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());
        statsValueOne.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());
        statsValueTwo.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());
        titleColumn.addView(title, Linear.getDefaultParams());
        titleColumn.addView(description, Linear.getDefaultParams());
        // The logo is square, with each side set by getlogoExclusive, and it is centred vertically
        // beside the title column.
        titleRow.addView(logo, new Linear.Params(SizeProvider.getlogoExclusive(), SizeProvider.getlogoExclusive()).gravity(Gravity.CENTER));
        titleRow.addView(titleColumn, ParamsProvider.Linear.getWrapContentParams().gravity(Gravity.CENTER));
        statsRowOne.addView(statsLabelOne, Linear.getWrapContentParams());
        statsRowOne.addView(statsValueOne, Linear.getWrapContentParams().gravity(Gravity.CENTER));
        statsRowTwo.addView(statsLabelTwo, Linear.getWrapContentParams());
        statsRowTwo.addView(statsValueTwo, Linear.getWrapContentParams().gravity(Gravity.CENTER));
        statsLabelOne.setTextSizePixel(SizeProvider.exclusiveDescTextSize());
        statsLabelTwo.setTextSizePixel(SizeProvider.exclusiveDescTextSize());
        statsLabelOne.setTextColor(ColorProvider.getGray());
        statsLabelTwo.setTextColor(ColorProvider.getGray());
        statsLabelTwo.setText(StringProvider.geProgramExString());
        statsLabelOne.setText(StringProvider.getLiveSessionsExString());
        // Each stat column gets half of the half padding on both sides. A half padding of 8 gives
        // 4 per side and 8 between the two columns.
        statsContainer.addView(statsRowOne, Linear.getWrapContentParams().margins(SizeProvider.getHalfGeneralPadding() / 2, 0, SizeProvider.getHalfGeneralPadding() / 2, 0));
        statsContainer.addView(statsRowTwo, Linear.getWrapContentParams().margins(SizeProvider.getHalfGeneralPadding() / 2, 0, SizeProvider.getHalfGeneralPadding() / 2, 0));
        // The title row is pinned to the top of the text block and the stats to its bottom, so any
        // extra height gathers between them.
        textBlock.addView(titleRow, Relative.getDefaultParams().alignParentTop());
        textBlock.addView(statsContainer, Relative.getDefaultParams().alignParentBottom().margins(0, 0, 0, SizeProvider.getHalfGeneralPadding()));

        // Children with zero width and weights split the row by weight. The text block gets 2 of
        // 3.4 parts, about 59% before margins, and the blank view gets the other 1.4.
        root.addView(textBlock, Linear.getParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2f).margins(SizeProvider.getGeneralPadding(), padding / 2, 0, 0));
        root.addView(new View(context), Linear.getParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.4f).gravity(Gravity.BOTTOM));
        // The upper row repeats the spacer's weight and margins but gives the image 1.6 parts. The
        // image therefore takes 1.6 of 3.6 parts, about 44%, and starts near 56% of the width,
        // slightly left of where the card's blank area begins (about 59%, ignoring margins).
        secondary.addView(new View(context), Linear.getParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2f).margins(SizeProvider.getGeneralPadding(), padding / 2, 0, 0));
        secondary.addView(image, Linear.getParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.6f).margins(0, 0, 0, 0));
        // The image is loaded once here from the file ExtraProvider returns, not each time data is
        // set.
        ImageLoader.getInstance().loadFile(image, ExtraProvider.getExclusive(context));
        FrameLayout contentParent = new FrameLayout(context);
        card.addView(root, Frame.getFullSizeParams());
        contentParent.addView(card, Frame.getFullSizeParams());
        // The card layer is inset by half the half padding on every side. The image layer is added
        // after it, at full size and with no inset, so it draws over the card.
        addView(contentParent, Frame.getFullSizeParams().margin(SizeProvider.getHalfGeneralPadding() / 2));
        addView(secondary, Frame.getFullSizeParams());
        this.ratio = ratio;
        card.setElevation(SizeProvider.shadowCardView());
        card.setRadius(SizeProvider.getGeneralCornerRadius());
        image.setElevation(0);
    }

    // Height follows the width divided by the aspect ratio.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height the parent offered is ignored. Width 360 with ratio 2.4 measures to exactly
        // 150 px tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / ratio), MeasureSpec.EXACTLY));
    }

    /**
     * Until this is called, both stat values are empty and the card has no click handler.
     * exclusive.stats must not be null. Each call replaces the listener, and the lambda holds on
     * to the exclusive it was given, so a click opens the item bound most recently.
     */
    public void setData(TopPickItem.Exclusive exclusive) {
        // Adding an empty string turns each count into text for the label.
        statsValueOne.setText(exclusive.stats.livesessions + "");
        statsValueTwo.setText(exclusive.stats.programs + "");
        setOnClickListener(view -> {
            // This event is sent with no source and no properties.
            AnalyticsTracker.getInstance().trackEvent("Exclusive For You", null, null);
            Navigator.from(getContext()).openExclusive(exclusive.selected);
        });
    }
}
