/*
 * Base for list screens. setUpScreen builds a title bar, a divider and a recycler view inside a
 * ContentStateView, titles the screen with getItemName plus a suffix, then calls the subclass's
 * loadItems to fill the list. Subclasses use showItemOptionsDialog for per-item actions and
 * deleteItem to send markUndone to ApiClient with getItemId.
 */
package lanrevan.com.hot;

import android.widget.LinearLayout;

import lanrevan.com.hot.dialog.BottomOptionsDialog;
import lanrevan.com.hot.model.BasicEntity;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.LayoutManagerProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.PaddedRecyclerView;
import lanrevan.com.hot.widget.TitleBar;

public abstract class ItemsListActivity extends BaseActivity {

    LinearLayout rootLayout;
    TitleBar titleBar;
    PaddedRecyclerView itemsList;
    ContentStateView listContainer;

    /**
     * Used in the title and in every dialog option label.
     */
    abstract String getItemName();

    /**
     * First argument of the markUndone request, alongside the numeric item id.
     */
    abstract String getItemId();

    /**
     * Called once the layout is in place and again whenever a delete request fails.
     */
    abstract void loadItems();

    @Override
    public void setUpScreen() {
        rootLayout = new LinearLayout(context);
        titleBar = new TitleBar(context);
        itemsList = new PaddedRecyclerView(context);
        itemsList.setLayoutManager(LayoutManagerProvider.getItemsListLayoutManager(context));
        listContainer = new ContentStateView(context);
        listContainer.setupContent(itemsList);

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(titleBar, ParamsProvider.Linear.getTitleBarParams());
        rootLayout.addView(new DividerView(context), ParamsProvider.Linear.getHorizontalLineParams());
        // The list container takes the height left after the title bar and divider.
        rootLayout.addView(listContainer, ParamsProvider.Linear.getAvailableHeightParams());
        itemsList.setBackgroundColor(Utils.isDarkMode(this) ? ColorProvider.getbgDarkColor() : ColorProvider.getDefaultPageBackgroundColor());

        titleBar.setTitleText(getItemName() + " " + StringProvider.getDonePostFix());
        setContentView(rootLayout);

        // Runs after setContentView, so loaded items have a list already on screen.
        loadItems();
    }

    /**
     * Option codes are 1 share, 2 view and 3 delete, each labelled with its action string plus the
     * item name; any other code runs nothing.
     */
    protected void showItemOptionsDialog(final Runnable onView, final Runnable onDelete,
                                         Runnable onShare) {
        BottomOptionsDialog dialog = new BottomOptionsDialog(context, cancelActionCode -> {
            // Code 1 is checked by its own if, and the following if/else covers 2 and 3, so each
            // code runs at most one action.
            if (cancelActionCode == 1) onShare.run();
            if (cancelActionCode == 2)
                onView.run();
            else if (cancelActionCode == 3)
                onDelete.run();
        }, new BasicEntity(1, StringProvider.getDonesPageShare() + getItemName()),
                new BasicEntity(2, StringProvider.getDonesPageView() + getItemName()),
                new BasicEntity(3, StringProvider.getDonesPageDelete() + getItemName()));
        dialog.show();
    }

    protected void deleteItem(Integer itemId) {
        // On success the list is not refreshed here; on error the items are loaded again.
        ApiClient.getInstance().markUndone(getItemId(), itemId, RequestOptions.create(context),
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onError(ApiClient.ApiError error) {
                        loadItems();
                    }
                });
    }
}
