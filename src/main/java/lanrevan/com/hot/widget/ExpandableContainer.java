/*
 * A rounded, titled panel whose width and height are animated between two sizes while its bottom
 * corners morph between rounded and square. animateTo runs a 50-step ValueAnimator. Each step
 * writes measuredWidth and measuredHeight, which onMeasure then forces as exact sizes. A forward
 * animation stores its bounds in currentState. restore clears the content, swaps those bounds and
 * plays them back, and then clears the state. SizeListener is told the step number on every frame.
 */
package lanrevan.com.hot.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;

public class ExpandableContainer extends LinearLayout {
    public TextLabelView titleText;
    FrameLayout contentFrame;
    /**
     * Before any animation has run, these stay 0, and onMeasure then forces a zero size.
     */
    int measuredWidth;
    int measuredHeight;
    /**
     * Bounds of the last forward animation. They are non-null only between a forward animateTo and
     * its reverse, which is what isAnimating reports.
     */
    private AnimationBounds currentState;

    public ExpandableContainer(Context ctx) {
        super(ctx);

        setOrientation(VERTICAL);
        contentFrame = new FrameLayout(ctx);
        int padding = SizeProvider.getGeneralPadding();
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(SizeProvider.getIconButtonRadius());
        background.setColor(ColorProvider.getAuthLoginForegroundColor());
        setBackground(background);
        titleText = new TextLabelView(ctx);
        titleText.setTextColor(Color.WHITE);
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(padding, padding, padding, padding);
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentFrame, ParamsProvider.Linear.getAvailableHeightParams());
    }

    public boolean isAnimating() {
        return currentState != null;
    }

    /**
     * Reads currentState, so it relies on an earlier forward animateTo having stored bounds. swap
     * flips them and marks them expanded, so the title stays and the state is cleared.
     */
    public void restore(SizeListener listener) {
        contentFrame.removeAllViews();
        AnimationBounds b = currentState;
        b.swap();
        animateTo(null, b, listener);
    }

    public void animateTo(String futureText, AnimationBounds bounds, SizeListener sizeListener) {
        // The title changes only on a forward run. A reverse run, after swap, keeps the existing
        // text and passes null.
        if (!bounds.expanded) {
            titleText.setText(futureText);
        }
        // The "radius" fields carry the height: onAnimationUpdate interpolates measuredHeight from
        // startRadius to endRadius.
        float fullDistance = bounds.endValue - bounds.startValue;
        float fullRadiusDistance = bounds.endRadius - bounds.startRadius;
        int totalSteps = 50;
        // For example, a width going from 100 to 600 gives a stepWidth of 10 per step.
        float stepWidth = fullDistance / totalSteps;
        float radiusStep = fullRadiusDistance / totalSteps;
        int maxRadius = SizeProvider.getIconButtonRadius();
        // The animator values run from 1 to 50, so the first frame already applies one step, and
        // the last frame lands exactly on the end bounds.
        ValueAnimator a = ValueAnimator.ofInt(1, totalSteps);
        boolean expand = bounds.expanded;
        long durationMs = 300;
        a.setDuration(durationMs);
        a.setInterpolator(new AccelerateInterpolator());
        GradientDrawable shape = new GradientDrawable();
        a.addUpdateListener((v) -> {
            onAnimationUpdate(totalSteps, bounds, maxRadius, shape, stepWidth, radiusStep, sizeListener, v);
        });
        a.start();

        // Expanded bounds belong to a reverse run, so the state is cleared. A forward run keeps
        // its bounds so restore can later reverse them.
        if (bounds.expanded) {
            currentState = null;
        } else {
            currentState = bounds;
        }
    }

    // Interpolates size and bottom corner radii for one animation step.
    private void onAnimationUpdate(int totalSteps, AnimationBounds bounds, int maxRadius,
                                   GradientDrawable shape, float stepWidth, float radiusStep,
                                   SizeListener listener, ValueAnimator v) {
        int value = (Integer) v.getAnimatedValue();
        float xStepWeight = value / (float) totalSteps;
        // The weight grows on a reverse run and shrinks on a forward run. Forward, the bottom
        // corners go from nearly maxRadius to 0. At value 25 the weight is 0.5, so xRadius is half
        // of maxRadius.
        float weight = bounds.expanded ? xStepWeight : 1 - xStepWeight;
        int xRadius = (int) (weight * maxRadius);
        // The first four entries are the top corners, which always stay at maxRadius. The last
        // four are the bottom corners.
        shape.setCornerRadii(new float[]{maxRadius, maxRadius, maxRadius, maxRadius,
                xRadius, xRadius, xRadius, xRadius});

        shape.setColor(ColorProvider.getAuthLoginForegroundColor());
        setBackground(shape);
        // For example, with startValue 100, stepWidth 10 and value 25, the width is 350 px.
        this.measuredWidth = bounds.startValue + (int) (value * stepWidth);
        this.measuredHeight = bounds.startRadius + (int) (value * radiusStep);
        // requestLayout is needed so that onMeasure runs again and picks up the new fields.
        requestLayout();
        invalidate();
        listener.onSizeChanged(value, totalSteps);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and measures exactly to the animated size.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(this.measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(this.measuredHeight, MeasureSpec.EXACTLY));
    }

    public void setContent(View viewContent) {
        contentFrame.removeAllViews();
        contentFrame.addView(viewContent, ParamsProvider.Frame.getDefaultParams());
    }

    public interface SizeListener {
        /**
         * Receives the current step (1 to 50) and the total step count.
         */
        void onSizeChanged(int value, int step);

    }

    public static class AnimationBounds {
        public int startValue;
        public int startRadius;
        public int endValue;
        public int endRadius;
        private boolean expanded;

        public AnimationBounds(int startValue, int startRadius, int endValue, int endRadius) {
            this.startValue = startValue;
            this.startRadius = startRadius;
            this.endValue = endValue;
            this.endRadius = endRadius;
        }

        /**
         * Exchanges start and end for both pairs and sets expanded. It mutates this instance and
         * returns it.
         */
        public AnimationBounds swap() {
            expanded = true;
            int oldEndRadius = startRadius;
            startRadius = endRadius;
            endRadius = oldEndRadius;
            int oldEndValue = startValue;
            startValue = endValue;
            endValue = oldEndValue;
            return this;
        }
    }
}
