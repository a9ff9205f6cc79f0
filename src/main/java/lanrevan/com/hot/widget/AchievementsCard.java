/*
 * Builds its whole layout once in the constructor, and set fills it in. Each call to set rewrites
 * the title row with the achievement count and puts a new AchievementAdapter on the horizontal
 * list. The view-all button navigates from the card's context at click time.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

import lanrevan.com.hot.adapter.AchievementAdapter;
import lanrevan.com.hot.model.Achievement;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.LayoutManagerProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.Utils;

/**
 * Profile card with the achievements title and count, a horizontal list of the user's achievement
 * badges and a view-all button that opens the achievements screen.
 */
public class AchievementsCard extends CardView {

    int padding;

    IconTextRow titleRow;
    PaddedRecyclerView list;
    ViewAllButton viewAllButton;

    public AchievementsCard(Context context) {
        super(context);

        setRadius(SizeProvider.getGeneralCornerRadius());
        // Dark mode is checked only here, so the background stays as it was chosen when the card
        // was created.
        setCardBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColorCard() : ColorProvider.getLightColor());

        padding = SizeProvider.getGeneralPadding();

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        titleRow = new IconTextRow(context);
        titleRow.setBold(true);
        list = new PaddedRecyclerView(context);
        list.setPadding(SizeProvider.getHalfGeneralPadding());
        list.setLayoutManager(LayoutManagerProvider.getLinearLayoutManager(context, LinearLayout.HORIZONTAL));
        viewAllButton = new ViewAllButton(context);
        viewAllButton.setOnClickListener(v -> Navigator.from(getContext()).openAchievements());

        // Stacking order: the title row with padding on all sides, a divider inset by padding left
        // and right, the badge list, then the button.
        content.addView(titleRow, ParamsProvider.getDefaultLayoutParams(padding));
        content.addView(new DividerView(context), ParamsProvider.Linear.getHorizontalLineParams().margins(padding, 0, padding, 0));
        content.addView(list, ParamsProvider.getDefaultLayoutParams());
        content.addView(viewAllButton, ParamsProvider.getDefaultLayoutParams());

        addView(content, ParamsProvider.Card.getDefaultParams());
    }

    /**
     * A null list is shown as an empty one.
     */
    public void set(List<Achievement> achievements) {
        List<Achievement> items = achievements == null ? new ArrayList<>() : achievements;
        // The count text is the list size as a plain number, so three achievements show 3 and an
        // empty or null list shows 0.
        titleRow.setIconTitleAndText(IconDataProvider.getAchievementIconData(), StringProvider.getAchievementCardTitle(), "" + items.size());
        // A new adapter replaces the previous one on each call, so the list shows exactly the
        // items passed last.
        list.setAdapter(new AchievementAdapter(items));
    }
}
