/*
 * A vertical block with a fixed, bold, accent-colored title above a description whose text callers
 * set through setDescription.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.widget.LinearLayout;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;

public class DescriptionView extends LinearLayout {
    private TextLabelView titleView;
    private TextLabelView descriptionView;
    public DescriptionView(Context ctx) {
        super(ctx);
        setOrientation(VERTICAL);
        titleView = new TextLabelView(ctx);
        descriptionView = new TextLabelView(ctx);
        titleView.setText(StringProvider.getDescriptionTitleString());
        titleView.setBold(true);
        titleView.setTextColor(ColorProvider.getAccentColor());
        titleView.resetGravity();
        descriptionView.resetGravity();
        // Adds no extra spacing and multiplies line height by 1.5.
        descriptionView.setLineSpacing(0, 1.5f);
        // A bottom margin of half the general padding separates the title from the description.
        addView(titleView, ParamsProvider.Linear.getDefaultParams().margins(0, 0, 0, SizeProvider.getHalfGeneralPadding()));
        addView(descriptionView, ParamsProvider.Linear.getDefaultParams());
    }

    public void setDescription(String text) {
        descriptionView.setText(text);
    }


}
