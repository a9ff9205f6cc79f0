/*
 * Shows one titled, horizontally scrolling row of achievements, followed by a divider. The
 * constructor builds the bold title, a padded list with a horizontal linear layout manager, and
 * the divider. set() binds a container by creating a new AchievementAdapter over its items and
 * showing its title, so each call replaces the previous adapter.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.widget.LinearLayout;

import lanrevan.com.hot.adapter.AchievementAdapter;
import lanrevan.com.hot.model.AchievementContainer;
import lanrevan.com.hot.provider.LayoutManagerProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;

public class AchievementSection extends LinearLayout {
    TextLabelView title;
    PaddedRecyclerView list;
    DividerView divider;

    public AchievementSection(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextLabelView(context);
        list = new PaddedRecyclerView(context);
        divider = new DividerView(context);

        list.setPadding(SizeProvider.getHalfGeneralPadding());
        list.setLayoutManager(LayoutManagerProvider.getLinearLayoutManager(context, LinearLayout.HORIZONTAL));

        title.setBold(true);
        int generalPadding = SizeProvider.getGeneralPadding();
        // The title has margins on the left, top and right but none below, so the list sits
        // directly under it.
        addView(title, ParamsProvider.Linear.getDefaultParams().margins(generalPadding, generalPadding, generalPadding, 0));
        addView(list, ParamsProvider.Linear.getDefaultParams());
        addView(divider, ParamsProvider.Linear.getHorizontalLineParams());
    }

    public void set(AchievementContainer item) {
        AchievementAdapter adapter = new AchievementAdapter(item.items);
        list.setAdapter(adapter);
        title.setText(item.title);
    }
}
