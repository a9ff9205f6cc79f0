/*
 * Wraps a content view in a frame with overlays for loading, retry and empty states, and switches
 * between them in response to show calls. setupContent or setupVideoView adds the content and then
 * stacks the overlays above it. Each show method first hides every overlay through resetStates,
 * then reveals the one it needs. When the attached adapter reports a pagination object, loading
 * appears only as a bottom spinner and retry shows nothing, so the loaded items stay visible. In
 * list mode the loading overlay fills a list with placeholder rows instead of showing a plain
 * progress bar.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;

import lanrevan.com.hot.adapter.BaseListAdapter;
import lanrevan.com.hot.adapter.ShimmerAdapter;
import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.Shimmer;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.LayoutManagerProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Utils;

public class ContentStateView extends FrameLayout {
    LoadingState loadingState;
    TextLabelView emptyLabel;
    SpinnerBar spinner;
    /**
     * Optional. Without it, showEmpty never shows the label and loading always uses the full
     * overlay.
     */
    BaseListAdapter dataSource;
    View content;
    int contentGravity;
    public ContentStateView(Context context) {
        this(context, Gravity.CENTER);
    }
    public ContentStateView(Context context, int contentGravity) {
        this(context, contentGravity, false);

    }
    public ContentStateView(Context context, int contentGravity, boolean listMode) {
        super(context);
        // Must be set before LoadingState is built a few lines below, because that inner class
        // reads it to place its progress bar and retry button.
        this.contentGravity = contentGravity;
        emptyLabel = new TextLabelView(context);
        loadingState = new LoadingState(context, listMode);
        spinner = new SpinnerBar(context);
        emptyLabel.setText(StringProvider.getNotItemString());
        emptyLabel.setGravity(Gravity.CENTER);
        emptyLabel.setAlpha(.4f);
        emptyLabel.setBold(true);
        // Runs after loadingState exists, because the override below also paints that overlay. The
        // chosen color replaces the overlay's own default background.
        setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getDefaultPageBackgroundColor());
    }

    private void resetStates() {
        spinner.hide();
        loadingState.hideAll();
        emptyLabel.setVisibility(GONE);
    }

    public void setDataSource(BaseListAdapter dataSource) {
        this.dataSource = dataSource;
    }

    public void showEmpty() {
        resetStates();
        // The label appears only if an adapter is attached and currently holds no items; otherwise
        // this call just hides everything.
        if (dataSource != null && dataSource.getItemCount() == 0)
            emptyLabel.setVisibility(VISIBLE);
    }

    // with a paginated source only the bottom spinner is shown
    public void showLoading() {
        resetStates();
        if (dataSource != null && dataSource.getPagination() != null)
            spinner.show();
        else
            loadingState.showProgress();
    }

    public void showRetry(final View.OnClickListener clickListener) {
        resetStates();
        // A paginated source keeps its items on screen, so the retry overlay is not shown and the
        // caller gets no button to tap.
        if (dataSource != null && dataSource.getPagination() != null)
            return;
        loadingState.showRetry(clickListener);
    }

    public void showContent() {
        resetStates();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Keeps the full-size loading overlay the same color as this view so it hides the content
        // beneath it.
        loadingState.setBackgroundColor(color);
    }

    public void setupContent(View content) {
        this.content = content;

        // Children stack in add order: content at the bottom, then the full-size loading overlay,
        // the bottom spinner, and the empty label on top. Call only one of the two setup methods,
        // and only once, because each adds the same child views.
        addView(content, ParamsProvider.Frame.getFullSizeParams().gravity(Gravity.CENTER));
        addView(loadingState, ParamsProvider.Frame.getFullSizeParams());
        addView(spinner, ParamsProvider.Frame.getParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getLoadMoreSize()).gravity(Gravity.BOTTOM));
        addView(emptyLabel, ParamsProvider.Frame.getParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getLargeButtonHeight()).gravity(Gravity.TOP).margin(SizeProvider.getGeneralPadding()));
        resetStates();
    }

    public void setupVideoView(FrameLayout videoView) {
        this.content = videoView;

        // Unlike setupContent, the video frame keeps its own size and is centered instead of
        // filling the view.
        addView(videoView, ParamsProvider.Frame.getWrapContentParams().gravity(Gravity.CENTER));
        addView(loadingState, ParamsProvider.Frame.getFullSizeParams());
        addView(spinner, ParamsProvider.Frame.getParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getLoadMoreSize()).gravity(Gravity.BOTTOM));
        addView(emptyLabel, ParamsProvider.Frame.getParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getLargeButtonHeight()).gravity(Gravity.TOP).margin(SizeProvider.getGeneralPadding()));
        resetStates();
    }


    private class SpinnerBar extends ProgressBar {
        public SpinnerBar(Context context) {
            super(context);
        }

        public void hide() {
            // Uses INVISIBLE rather than GONE, so the spinner keeps its place at the bottom edge.
            setVisibility(INVISIBLE);
        }

        public void show() {
            setVisibility(VISIBLE);
        }
    }

    private class LoadingState extends FrameLayout {
        ActionButton retryButton;
        private ProgressBar progressBar;
        private PaddedRecyclerView recyclerView;
        private ShimmerAdapter adapter;
        private boolean listMode = false;
        /**
         * Set once a shimmer adapter exists. It guards clearAdapter, because adapter is null
         * before the first showShimmer.
         */
        private boolean adapterLoaded = false;

        public LoadingState(Context context, boolean listMode) {
            super(context);
            this.listMode = listMode;
            setBackgroundColor(ColorProvider.getLoadingDefaultBackground());
            progressBar = new ProgressBar(context);
            int loadingSize = SizeProvider.getLoadingSize();
            addView(progressBar, ParamsProvider.Frame.getParams(loadingSize, loadingSize).gravity(contentGravity));
            retryButton = new ActionButton(context);
            int padding = SizeProvider.getGeneralPadding() * 2;
            retryButton.setRoundedBackground(ColorProvider.getAccentColor(), true);
            retryButton.setText(StringProvider.getRetryString());
            addView(retryButton, ParamsProvider.Frame.getParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeProvider.getSmallButtonHeight()).margin(padding).gravity(contentGravity));
            int i = SizeProvider.getHalfGeneralPadding();
            recyclerView = new PaddedRecyclerView(context);
            recyclerView.setLayoutManager(LayoutManagerProvider.getItemsListLayoutManager(context));
            recyclerView.setPadding(i);
            addView(recyclerView, ParamsProvider.Frame.getFullSizeParams().gravity(Gravity.CENTER));
            progressBar.setVisibility(INVISIBLE);
            retryButton.setVisibility(INVISIBLE);
            recyclerView.setVisibility(INVISIBLE);
        }

        private void hideAll(){
            // Only the placeholder list is cleared and the whole overlay hidden. The inner
            // children keep their visibility until the next show call sets it again.
            if (listMode)
                clearAdapter();
            setVisibility(GONE);
        }

        private void clearAdapter() {
            if (adapterLoaded)
                adapter.clearItems();
        }

        // fills the list with placeholder items while loading
        private void showShimmer() {
            ItemsContainer container = new ItemsContainer();
            container.pagination = new ItemsContainer.Pagination();
            container.pagination.moreItems = true;
            container.items = new ArrayList<>();
            // The loop starts at 1, so a count of 10 adds 9 placeholder rows.
            for (int i = 1; i < SizeProvider.getShimmerItemsCount(); i++)
                container.items.add(new Shimmer(1));
            // A new adapter is built on every call and replaces the previous one on the list.
            adapter = new ShimmerAdapter(getContext(), false);
            adapter.addItems(container);
            recyclerView.setAdapter(adapter);
            adapterLoaded = true;
        }

        private void showProgress() {
            setVisibility(VISIBLE);
            // Hides a retry button left over from an earlier showRetry.
            retryButton.setVisibility(INVISIBLE);
            if (listMode) {
                recyclerView.setVisibility(VISIBLE);
                showShimmer();
            } else
                progressBar.setVisibility(VISIBLE);
        }

        private void showRetry(View.OnClickListener clickListener) {
            setVisibility(VISIBLE);
            retryButton.setVisibility(VISIBLE);
            progressBar.setVisibility(INVISIBLE);
            if (listMode) {
                // Placeholder rows are dropped so the retry button shows over a plain background.
                clearAdapter();
                recyclerView.setVisibility(INVISIBLE);
            }
            retryButton.setOnClickListener(clickListener);
        }
    }
}
