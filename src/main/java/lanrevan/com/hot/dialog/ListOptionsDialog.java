/*
 * Lists every language from LocalizationHelper as a tappable row, with thin lines between rows.
 * Tapping a row saves that language as current and then asks Navigator to open the home screen
 * with its stack cleared.
 */
package lanrevan.com.hot.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider.Linear;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.LocalizationHelper;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.TextLabelView;

public class ListOptionsDialog extends BottomSheetDialog {

    /**
     * Set by the field initialiser, which runs after super(context) and before the constructor
     * body uses it.
     */
    int padding = SizeProvider.getGeneralPadding();

    public ListOptionsDialog(Context context) {
        super(context);

        SizeProvider.getHalfGeneralPadding();
        // Layout creation and configuration
        LinearLayout mainView = new LinearLayout(context);
        mainView.setGravity(Gravity.CENTER_HORIZONTAL);

        mainView.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getLightBg());

        mainView.setOrientation(LinearLayout.VERTICAL);

        // The line colour for the dividers between rows: dark in dark mode, default otherwise.
        int lineColor = Utils.isDarkMode(context) ? ColorProvider.getDarkSeparatorLineColor() : ColorProvider.getDefaultLineColor();

        final List<LocalizationHelper.Language> languages = LocalizationHelper.getLanguages();

        for (int i = 0; i < languages.size(); i++) {
            final LocalizationHelper.Language lang = languages.get(i);

            TextLabelView textLabelView = new TextLabelView(context);
            textLabelView.setPadding(padding, padding, padding, padding);

            textLabelView.setText(lang.name);

            // The sheet is not dismissed here; the navigation call follows right after the
            // language is stored.
            textLabelView.setOnClickListener(v -> {
                LocalizationHelper.setCurrentLanguage(lang);
                Navigator.from(context).openHomeClearingStack();
            });

            mainView.addView(textLabelView, Linear.getWrapContentParams());

            // No divider after the last row, so n languages give n − 1 lines.
            if (i != languages.size() - 1) {
                mainView.addView(new DividerView(context, lineColor), Linear.getHorizontalLineParams());
            }
        }

        setContentView(mainView);

    }

}
