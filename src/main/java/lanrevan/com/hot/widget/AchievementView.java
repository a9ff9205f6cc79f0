/*
 * Renders one achievement as a badge image with its value drawn on top, a caption of up to two
 * lines, and an optional prize line. setAchievement picks the badge file through resolveImage,
 * based on whether the achievement is done and whether that completion has a prize, then loads it
 * with Picasso into the inner header. The whole view opens AchievementDialog on click only when
 * the item has a prize. The header's onMeasure derives the value text size, padding and its own
 * height from the width it is given.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.io.File;

import lanrevan.com.hot.dialog.AchievementDialog;
import lanrevan.com.hot.model.Achievement;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ExtraProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;

public class AchievementView extends LinearLayout {
    AchievementHeader header;
    BoldTextView captionView;
    BoldTextView prizeView;

    public AchievementView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        header = new AchievementHeader(context);
        captionView = new BoldTextView(context);
        prizeView = new BoldTextView(context);
        captionView.setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        captionView.setGravity(Gravity.CENTER);
        captionView.setBold(true);
        prizeView.setGravity(Gravity.CENTER);
        prizeView.setBold(true);
        prizeView.setMaxLines(1);
        addView(header);
        addView(captionView, ParamsProvider.Linear.getDefaultParams().margins(0, SizeProvider.getHalfGeneralPadding(), 0, 0));
        addView(prizeView, ParamsProvider.Linear.getDefaultParams().margins(0, SizeProvider.getHalfGeneralPadding(), 0, 0));
    }

    /**
     * Three cases: not done gives the plain badge, done without a prize gives the red badge, and
     * done with a prize gives the active badge.
     */
    private File resolveImage(Achievement item) {
        if (item.done == null) {
            return ExtraProvider.getAchiv(getContext());
        } else {
            if (item.done.prize == null) {
                return ExtraProvider.getRedAchiv(getContext());
            } else {
                return ExtraProvider.getActiveAchiv(getContext());
            }
        }
    }

    public void setAchievement(final Achievement item) {
        header.loadImage(item);
        header.setValueText("" + item.value);
        // Attaches autofit on every bind, so the caption shrinks to fit its two lines, down to the
        // 12dip minimum set in the constructor.
        me.grantland.widget.AutofitHelper.create(captionView);
        captionView.setText(item.caption);

        captionView.setMaxLines(2);
        // The else branch clears the click listener, so a reused view that earlier showed a prize
        // item stops opening the dialog.
        if (item.hasPrize()) {
            prizeView.setVisibility(VISIBLE);
            prizeView.setText(StringProvider.getAchievementPrizeString());
            prizeView.setTextColor(ColorProvider.getAchShielfPrizeBackground());
            setOnClickListener(v -> showDetails(item, v));
        } else {
            prizeView.setVisibility(GONE);
            setOnClickListener(null);
        }

    }

    private void showDetails(Achievement item, View v) {
        new AchievementDialog(getContext(), item).show();
    }

    /**
     * A non-static inner class, so loadImage can call the outer view's resolveImage.
     */
    private class AchievementHeader extends FrameLayout {
        ImageView image;
        TextLabelView valueLabel;

        public AchievementHeader(Context context) {
            super(context);
            image = new ImageView(context);
            valueLabel = new TextLabelView(context);
            addView(image, ParamsProvider.Frame.getFullSizeParams());
            addView(valueLabel, ParamsProvider.Frame.getWrapContentParams().gravity(Gravity.CENTER));
            valueLabel.setGravity(Gravity.CENTER);
            valueLabel.setBold(true);
            valueLabel.setTextColor(ColorProvider.getLightColor());
        }

        public void loadImage(Achievement item) {
            Picasso.get().load(resolveImage(item))
                    .into(image);
        }

        public void setValueText(String text) {
            valueLabel.setText(text);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Text size is a quarter of the width and bottom padding an eighth. A 270px width
            // gives 67.5px text and 33px padding, which lifts the value above the center.
            valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) width / 4);
            valueLabel.setPadding(0, 0, 0, width / 8);
            valueLabel.setShadowLayer(1, 0, 1, ColorProvider.getShadowColor());
            // Height follows the badge image's aspect ratio
            double imageSize = width * 3.0 / 2.7;
            // For a 270px width, 270 * 3 / 2.7 = 300, so the header is 300px tall; any fraction is
            // truncated.
            int height = (int) imageSize;
            // The parent's height spec is discarded; EXACTLY forces the derived height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
