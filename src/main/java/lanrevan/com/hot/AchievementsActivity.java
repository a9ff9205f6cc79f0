/*
 * Shows a titled, vertical list of achievements fetched from the API, wrapped in a state view that
 * switches between loading, content and retry. setUpScreen builds the view tree, sets it as the
 * content, then starts loadAchievements. On success the response's items feed a new
 * AchievementsAdapter; on error a retry action calls loadAchievements again, which shows loading
 * once more.
 */
package lanrevan.com.hot;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import lanrevan.com.hot.adapter.AchievementsAdapter;
import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.LayoutManagerProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.PaddedRecyclerView;
import lanrevan.com.hot.widget.TitleBar;

public class AchievementsActivity extends BaseActivity {

    ContentStateView stateLayout;
    LinearLayout container;
    PaddedRecyclerView list;
    TitleBar titleBar;

    /**
     * Must run after setUpScreen has created stateLayout and list, since both callbacks use them;
     * each call issues a fresh request.
     */
    private void loadAchievements() {
        stateLayout.showLoading();
        ApiClient.getInstance().getAchievements(RequestOptions.create(context), new ApiClient.ResponseCallback() {

            private void retryLoad(View view) {
                loadAchievements();
            }

            @Override
            public void onSuccess(Object result) {
                Model model = (Model) result;
                // The casts require the response data to be an ItemsContainer; each success
                // installs a new adapter rather than appending to the old one.
                AchievementsAdapter adapter = new AchievementsAdapter(((ItemsContainer) model.data).items);
                stateLayout.showEmpty();
                list.setAdapter(adapter);
            }

            @Override
            public void onError(ApiClient.ApiError e) {
                stateLayout.showRetry(view -> retryLoad(view));
            }
        });
    }

    @Override
    public void setUpScreen() {

        stateLayout = new ContentStateView(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        list = new PaddedRecyclerView(context);
        titleBar = new TitleBar(context);


        stateLayout.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getDefaultPageBackgroundColor());
        container.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getLightBg());
        titleBar.setTitleText(StringProvider.getAchievementsPageTitle());

        // The title bar takes its own height and the list gets the remaining height below it.
        container.addView(titleBar, ParamsProvider.Linear.getTitleBarParams());
        container.addView(list, ParamsProvider.Linear.getAvailableHeightParams());

        stateLayout.setupContent(container);
        list.setLayoutManager(LayoutManagerProvider.getLinearLayoutManager(context, RecyclerView.VERTICAL));


        // The state view is the root, and container is shown only through it because of
        // setupContent above.
        setContentView(stateLayout);

        loadAchievements();
    }
}
