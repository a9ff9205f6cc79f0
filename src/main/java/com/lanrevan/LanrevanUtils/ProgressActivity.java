/*
 * Shows a full-screen loading screen while the library fetches what it still lacks, then reports
 * to the subclass through onPreparationFinished. onCreate builds the views in code and calls
 * startLoading, which subscribes to UtilsManager.observeProgress and reposts every event to the
 * main thread. Progress goes to the subtitle, and completion shows success and reports true. An
 * error shows a toast and a retry button that starts a fresh load. When nothing needs fetching, no
 * views are built and the subclass is told false at once.
 */
package com.lanrevan.LanrevanUtils;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import shared.common.core.utils.Utils;

public abstract class ProgressActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * An opaque accent shared by the spinner tint, the retry border and the retry text.
     */
    private static final int accentColor = Utils.colorFromRgba(255, 22, 135, 1.0f);

    private TextView titleView;
    private TextView subtitleView;
    private ProgressBar progressBar;
    private Button retryButton;
    /**
     * Protected so subclasses can add views. The background sits under the white overlay, which is
     * added later and so drawn on top.
     */
    protected RelativeLayout rootLayout;
    protected RelativeLayout backgroundLayout;
    protected RelativeLayout overlayLayout;
    /**
     * Set by startLoading to the observer of the latest load.
     */
    private io.reactivex.disposables.Disposable subscription;
	private LinearLayout progressLayout;

	@Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// isEnabled is true only while the config, the localization or the resource index still
		// needs fetching. Otherwise none of the views below are created.
		if (!UtilsManager.getInstance().isEnabled()) {
			onPreparationFinished(false);
			return;
		}

		boolean drawsBehindSystemBars = Utils.isDrawingBehindSystemBars(getWindow());
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        rootLayout = new RelativeLayout(this);
        // fitsSystemWindows turns the system bar insets into padding. When the window draws behind
        // the bars, clipping to that padding is turned off so children may extend into it.
        if (drawsBehindSystemBars) {
            rootLayout.setClipToPadding(false);
        }
        rootLayout.setFitsSystemWindows(true);
        setContentView(rootLayout, new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        backgroundLayout = new RelativeLayout(this);
        backgroundLayout.setBackgroundColor(Color.WHITE);
        backgroundLayout.setFocusable(true);
        backgroundLayout.setFocusableInTouchMode(true);
        rootLayout.addView(backgroundLayout, new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        overlayLayout = new RelativeLayout(this);
        overlayLayout.setBackgroundColor(Color.WHITE);
        rootLayout.addView(overlayLayout, new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        progressLayout = new LinearLayout(this);
        progressLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        progressLayout.setLayoutParams(progressLayoutParams);
        // The rule goes onto the params object already set on the view and takes effect at layout,
        // centering the column in the overlay.
        progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlayLayout.addView(progressLayout);

        progressBar = new ProgressBar(this);
        // SRC_IN keeps the spinner's shape and alpha but paints it in the accent color.
        progressBar.getIndeterminateDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        progressBar.setId(Utils.generateViewId());
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
				  Utils.dpToPx(20), WRAP_CONTENT);
        progressBarParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressBarParams);
        progressLayout.addView(progressBar);

        titleView = new TextView(this);
        titleView.setTextAppearance(this, StyleIds.titleStyle);
        LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        titleViewParams.topMargin = Utils.dpToPx(10);
        titleViewParams.gravity = Gravity.CENTER;
        titleView.setLayoutParams(titleViewParams);
        progressLayout.addView(titleView);

        subtitleView = new TextView(this);
        subtitleView.setTextAppearance(this, StyleIds.subtitleStyle);
        LinearLayout.LayoutParams subtitleViewParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        subtitleViewParams.topMargin = Utils.dpToPx(8);
        subtitleViewParams.gravity = Gravity.CENTER;
        subtitleView.setLayoutParams(subtitleViewParams);
        progressLayout.addView(subtitleView);

        GradientDrawable retryButtonDrawable = new GradientDrawable();
        retryButtonDrawable.setCornerRadius(Utils.dpToPx(5));
        retryButtonDrawable.setStroke(Utils.dpToPx(1), accentColor);
        retryButton = new Button(this);
        retryButton.setText("Retry");
        retryButton.setOnClickListener(this::onRetryClicked);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setTextColor(accentColor);
        // Clearing the transformation keeps "Retry" in the case written, instead of a theme's
        // all-caps transform.
        retryButton.setTransformationMethod(null);
        // INVISIBLE keeps the button's space reserved, so the column does not shift when a failure
        // reveals it.
        retryButton.setVisibility(View.INVISIBLE);
        retryButton.setBackground(retryButtonDrawable);
        LinearLayout.LayoutParams retryButtonParams = new LinearLayout.LayoutParams(Utils.dpToPx(100), Utils.dpToPx(40));
        retryButtonParams.gravity = Gravity.CENTER;
        retryButtonParams.topMargin = Utils.dpToPx(20);
        retryButton.setLayoutParams(retryButtonParams);
        progressLayout.addView(retryButton);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        imageView.setImageDrawable(getResources().getDrawable(DrawableIds.drawableId));
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(Utils.dpToPx(80), WRAP_CONTENT);
        imageViewParams.topMargin = Utils.dpToPx(150);
        imageViewParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageViewParams);
        progressLayout.addView(imageView);

        // Must come last, because showLoading touches the views built above.
        startLoading();
    }

    private void startLoading() {
        showLoading();
        // A new observable is requested on each load, so a retry re-checks which sources are still
        // needed.
        io.reactivex.Observable<ModuleProgress> observable = UtilsManager.getInstance().observeProgress();

        io.reactivex.observers.DisposableObserver<ModuleProgress> observer = new io.reactivex.observers.DisposableObserver<ModuleProgress>() {

            @Override public void onError(Throwable exception) {
                // Events arrive on the background thread the observable subscribes on, so each is
                // reposted to the main thread before it touches views.
                Utils.runOnMainThread(() -> onLoadError(exception));
            }

            @Override public void onComplete() {
                Utils.runOnMainThread(() -> onLoadComplete());
            }

            @Override public void onNext(ModuleProgress moduleProgress) {
                Utils.runOnMainThread(() -> onProgress(moduleProgress));
            }

			private void onProgress(ModuleProgress moduleProgress) {
				// Only the subtitle changes per step; the title stays "Please wait..." until
				// success or failure.
				subtitleView.setText(moduleProgress.render());
			}

			private void onLoadError(Throwable exception) {
				Toast.makeText(ProgressActivity.this, exception.toString(), Toast.LENGTH_LONG).show();
				showFailure();
			}

			private void onLoadComplete() {
				showSuccess();
				// true tells the subclass that a load actually ran.
				ProgressActivity.this.onPreparationFinished(true);
			}
        };

        observable.subscribeWith(observer);
        subscription = observer;
    }

    private void onRetryClicked(View view) {
        startLoading();
    }

	/**
	 * Called with false from onCreate when nothing needed loading, and with true on the main
	 * thread after a load completes.
	 */
	protected abstract void onPreparationFinished(boolean isNew);

	/**
	 * Each of the three screen states sets the spinner, the retry button, the title and the
	 * subtitle together, so switching between them in any order leaves the screen consistent.
	 */
	private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        titleView.setText("Please wait...");
        subtitleView.setText("");
    }

    private void showSuccess() {
        progressBar.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        titleView.setText("Successful");
        subtitleView.setText("");
    }

    private void showFailure() {
        retryButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        titleView.setText("Preparation Failed");
        subtitleView.setText("Please check your Internet connection.");
    }
}
