/*
 * A full-width pill-shaped button with a title-and-icon row followed by a bold label, centered as
 * a group inside a relative layout. The two content setters share text, color and background
 * handling. They differ in how the icon is supplied: one takes an image file, the other icon data,
 * and a flag picks the icon slot.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;

import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;

public class SubscribeButton extends RelativeLayout {
    private final TitleIconRow titleIconRow;
    private final TextLabelView label;
    private final LinearLayout    container;

    public SubscribeButton( Context context) {

        super(context);
        titleIconRow = new TitleIconRow(context);
        label = new TextLabelView(context);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);

        container.addView(titleIconRow, ParamsProvider.Linear.getWrapContentParams());
        container.addView(label, ParamsProvider.Linear.getWrapContentParams());

        // The inner row wraps its content and is centered, so the title, icon and label stay
        // together in the middle of the button.
        addView(container, new ParamsProvider.Relative.Params(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ).center());

        // If a parent adds this view with its own params, those replace these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getSubscribeButtonHeight()));
    }


    /**
     * The background radius is half the button height, which rounds the ends into semicircles. The
     * image icon is set only when rightIcon is true; otherwise no icon is set, and an icon from an
     * earlier call stays.
     */
    public void setContentWithFile(String title, File file, int textColor, int bgColor,boolean bordered, boolean rightIcon, String bottomText) {

        titleIconRow.setTextColor(textColor);
        titleIconRow.setTitle(title);
        titleIconRow.setBold(true);
        label.setTextColor(textColor);
        label.setBold(true);
        label.setText(bottomText);
        setBackground(Utils.createRoundedDrawable(bgColor, SizeProvider.getSubscribeButtonHeight()/2,bordered));
        if (rightIcon) {
            titleIconRow.setImageLefticon(file);
        }

    }




    /**
     * With rightIcon true the icon goes through setLefticon, and with false through setRighticon.
     * Neither slot is cleared first, so an icon set earlier in the other slot remains.
     */
    public void setContentWithIconData(String title, IconView.IconData iconData, int textColor, int bgColor,boolean bordered, boolean rightIcon, String bottomText) {

        titleIconRow.setTextColor(textColor);
        titleIconRow.setTitle(title);
        titleIconRow.setBold(true);
        label.setTextColor(textColor);
        label.setBold(true);
        label.setText(bottomText);
        setBackground(Utils.createRoundedDrawable(bgColor, SizeProvider.getSubscribeButtonHeight()/2,bordered));
        if(rightIcon){
            titleIconRow.setLefticon(iconData);
        }else{
            titleIconRow.setRighticon(iconData);
        }

    }
}
