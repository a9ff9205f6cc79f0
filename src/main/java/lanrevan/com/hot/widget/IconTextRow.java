/*
 * A horizontal row with an icon-and-title part that takes the free width and a text label at its
 * end. Both parts use light text in dark mode and dark text otherwise, and the icon is tinted with
 * the accent color.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.widget.LinearLayout;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider.Linear;
import lanrevan.com.hot.util.Utils;

public class IconTextRow extends LinearLayout {

    private TitleIconRow titleIconRow;
    private TextLabelView label;

    public IconTextRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        titleIconRow = new TitleIconRow(context);
        label = new TextLabelView(context);
        titleIconRow.setLeftIconTintColor(ColorProvider.getAccentColor());
        // Giving the title row the available width pushes the wrap-content label to the far end of
        // the row.
        addView(titleIconRow, Linear.getAvailableWidthParams());
        addView(label, Linear.getWrapContentParams());
        titleIconRow.setTextColor(Utils.isDarkMode(context)
                                  ? ColorProvider.getLightColor()
                                  : ColorProvider.getDarkColor());
        label.setTextColor(Utils.isDarkMode(context)
                           ? ColorProvider.getLightColor()
                           : ColorProvider.getDarkColor());
    }


    /**
     * Fills all three parts at once. The icon and title go to the title row, and the text goes to
     * the trailing label.
     */
    public void setIconTitleAndText(IconView.IconData iconData, String title, String text) {

        titleIconRow.setLefticon(iconData);
        titleIconRow.setTitle(title);
        label.setText(text);

    }

    /**
     * Only the title row changes weight; the trailing label keeps its current typeface.
     */
    public void setBold(boolean bold) {
        titleIconRow.setBold(bold);
    }
}
