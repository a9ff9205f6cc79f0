/*
 * Builds a bottom sheet that shows one achievement: its badge view, a divider, the prize text and,
 * for completed achievements, an earned-date line. The constructor assembles these views in a
 * vertical layout and sets it as the sheet's content. The layout's background comes from the
 * dark-mode check.
 */
package lanrevan.com.hot.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import lanrevan.com.hot.model.Achievement;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider.Linear;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.DateUtil;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.widget.AchievementView;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.TextLabelView;

public class AchievementDialog extends BottomSheetDialog {

    /**
     * Field initialisers run after super(context) returns, so these sizes are ready before the
     * constructor body lays out the views.
     */
    int padding = SizeProvider.getGeneralPadding();
    int halfPadding = SizeProvider.getHalfGeneralPadding();

    public AchievementDialog(Context context, Achievement achievement) {
        super(context);

        // Layout creation and configuration
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);

        layout.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getLightBg());

        layout.setOrientation(LinearLayout.VERTICAL);

        // Achievement View
        AchievementView achievementView = new AchievementView(context);
        achievementView.setAchievement(achievement);

        // Achievement Prize Text View
        TextLabelView prizeTxt = new TextLabelView(context);
        prizeTxt.setText(achievement.getPrize());
        prizeTxt.setGravity(Gravity.CENTER);
        prizeTxt.setPadding(padding, padding, padding, padding);

        // Date text view
        TextLabelView dateTxtView = new TextLabelView(context);

        // Layout building-ups
        layout.addView(achievementView, Linear.getParams(SizeProvider.getAchievmentBadgeWidth(), LinearLayout.LayoutParams.WRAP_CONTENT).margin(padding));
        layout.addView(new DividerView(getContext()), Linear.getHorizontalLineParams());
        layout.addView(prizeTxt);

        // Both done and done.date are checked, so an unfinished achievement, or one without a
        // date, shows no date line. The date view is built either way but is only attached here,
        // and otherwise the sheet ends after the prize text.
        if (achievement.done != null && achievement.done.date != null) {
            // Earned date, shown only for completed achievements
            layout.addView(dateTxtView, Linear.getDefaultParams().margins(0,0,0, padding));
            dateTxtView.setGravity(Gravity.CENTER);
            // The label is the earned prefix string followed directly by the formatted date, with
            // no separator added in this code.
            dateTxtView.setText(StringProvider.getEarnedString() + DateUtil.formatAchievementDate(achievement));
            dateTxtView.setBold(true);
        }
        setContentView(layout);
    }
}
