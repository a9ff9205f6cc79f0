/*
 * Lets the user edit filter settings in a scrolling panel and either apply them or clear them. The
 * intent decides which sections the panel shows and which key the result is stored under. Filter
 * options are fetched from the server after the layout and buttons are set up. Both buttons store
 * their outcome in FilterCache under that key, set RESULT_OK and close, so the caller reads the
 * cache rather than the result intent.
 */
package lanrevan.com.hot;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import lanrevan.com.hot.model.Filter;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.ExtraKeys;
import lanrevan.com.hot.util.FilterCache;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.FilterOptions;
import lanrevan.com.hot.widget.PrimaryButton;
import lanrevan.com.hot.widget.TitleBar;
import lanrevan.com.hot.filter.view.FilterPanel;

public class FilterActivity extends BaseActivity {
    ContentStateView stateView;
    TitleBar titleBar;
    LinearLayout rootLayout;
    NestedScrollView scrollView;
    LinearLayout buttonRow;
    FilterPanel filterPanel;
    PrimaryButton clearButton;
    PrimaryButton applyButton;

    /**
     * Taken from the className extra; it keys both FilterCache writes and the FilterPanel, and is
     * null when the extra is missing.
     */
    private String storageKey;

    @Override
    public void setUpScreen() {
        // Each flag defaults to false, so an intent without extras shows the panel with none of
        // these sections.
        boolean includeCalendar = getIntent().getBooleanExtra(ExtraKeys.includeCalendar, false);
        boolean includeGears = getIntent().getBooleanExtra(ExtraKeys.includeGears, false);
        boolean otherFilter = getIntent().getBooleanExtra(ExtraKeys.otherFilter, false);
        storageKey = getIntent().getStringExtra(ExtraKeys.className);

        stateView = new ContentStateView(context);
        scrollView = new NestedScrollView(context);
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(context);
        filterPanel = new FilterPanel(context,
                includeCalendar,
                includeGears,
                otherFilter,
                storageKey);
        buttonRow = new LinearLayout(context);
        clearButton = new PrimaryButton(context);
        applyButton = new PrimaryButton(context);

        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
        // With a weight sum of 2 and each button weighted 0.7, each button gets 0.7 / 2 = 35% of
        // the row, 70% together, and the spare 30% is split around them by the centre gravity.
        buttonRow.setWeightSum(2f);
        buttonRow.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonRow.addView(clearButton, ParamsProvider.Linear.getParams(
                0, SizeProvider.getLargeButtonHeight(), 0.7f)
        .margin(halfPadding));
        buttonRow.addView(applyButton, ParamsProvider.Linear.getParams(
                        0, SizeProvider.getLargeButtonHeight(), 0.7f)
                .margin(halfPadding));

        clearButton.setText(StringProvider.getFilterClearAllString());
        applyButton.setText(StringProvider.getFilterApplyString());
        // The clear button swaps between the light and default text colours depending on dark
        // mode, while the apply button always uses the accent fill with light text.
        clearButton.setFillColor(Utils.isDarkMode(context)?ColorProvider.getLightColor():ColorProvider.getDefaultTextColor(), true);
        applyButton.setFillColor(ColorProvider.getAccentColor(), false);
        applyButton.setTextColor(ColorProvider.getLightColor());

        scrollView.addView(filterPanel, ParamsProvider.NestedScroll.getDefaultParams().margin(halfPadding));
        scrollView.setBackgroundColor(Utils.isDarkMode(context)? ColorProvider.getbgDarkColor(): ColorProvider.getDefaultPageBackgroundColor());
        rootLayout.addView(titleBar, ParamsProvider.Linear.getTitleBarParams());
        rootLayout.addView(new DividerView(context), ParamsProvider.Linear.getHorizontalLineParams());
        rootLayout.addView(scrollView, ParamsProvider.Linear.getAvailableHeightParams());
        rootLayout.addView(new DividerView(context), ParamsProvider.Linear.getHorizontalLineParams());
        rootLayout.addView(buttonRow, ParamsProvider.Linear.getDefaultParams());

        stateView.setupContent(rootLayout);
        setContentView(stateView);
        titleBar.setTitleText(StringProvider.getFilterPageTitle());
        setupButtons();
        // Buttons are wired before the fetch starts, so both can be pressed while the options are
        // still loading.
        loadFilterOptions();
    }

    private void setupButtons() {
        clearButton.setOnClickListener(this::onClearClicked);
        applyButton.setOnClickListener(this::onApplyClicked);
    }

    private void onApplyClicked(View view) {
        // RESULT_OK is set whichever button is pressed; the caller tells apply from clear only by
        // whether FilterCache still holds an entry for the key.
        setResult(RESULT_OK);
        Filter filter = filterPanel.getFilter();
        FilterCache.putFilter(storageKey, filter);
        finish();
    }

    private void onClearClicked(View view) {
        setResult(RESULT_OK);
        FilterCache.removeFilter(storageKey);
        finish();
    }

    private void loadFilterOptions() {
        stateView.showLoading();
        // On success the loading state is cleared before the panel receives its options; on error
        // a retry button calls loadFilterOptions again.
        ApiClient.getInstance().getFilters(RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                stateView.showEmpty();
                Model response = (Model) data;
                filterPanel.setItems((FilterOptions) response.data);
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                stateView.showRetry( FilterActivity.this::retry);
            }
        });
    }

    private void retry(View view) {
        loadFilterOptions();
    }

}
