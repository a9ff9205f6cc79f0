/*
 * Animates a view's height between 0 and an accumulated expanded height to show or hide a section.
 * Callers build up that height with addHeight or addExtraView. setTarget must run before expand,
 * collapse or refresh touch the target. After that, expand and collapse toggle the section, and
 * refresh reapplies the height if it changes while the section is open.
 */
package lanrevan.com.hot.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import lanrevan.com.hot.util.AuthManager;

public class CollapsibleSection {

    private View target;

    private int expandedHeight;

    boolean expanded;

    List<View> extraViews = new ArrayList<>();

    /**
     * Writes each animated frame into the target's LayoutParams, so the target must already have
     * LayoutParams from a parent.
     */
    private void applyAnimatedHeight(ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        layoutParams.height = animatedValue;
        target.requestLayout();
    }

    private void animateHeight(int beginHeight, int endHeight) {

        ValueAnimator arrowAnimator = ValueAnimator.ofInt(beginHeight, endHeight).setDuration(300);
        arrowAnimator.addUpdateListener(animation -> applyAnimatedHeight(animation));
        arrowAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.play(arrowAnimator);
        set.start();
    }


    public void collapse() {
        if (expanded) {
            expanded = false;
            // After collapsing, the view stays visible at height 0.
            animateHeight(expandedHeight, 0);
            onCollapsed();
        }
    }

    public void expand() {
        // Unlike collapse, this has no guard, so calling it while open restarts the animation from
        // 0.
        expanded = true;
        // The view is made visible first because setTarget left it GONE, and a GONE view would not
        // show its height changes.
        target.setVisibility(View.VISIBLE);

        animateHeight(0, expandedHeight);

        // Extra views are made fully opaque only for authenticated users; otherwise their alpha is
        // left unchanged.
        if(AuthManager.getInstance().isAuthenticated()) {
            for (View view : extraViews) {
                view.setAlpha(1f);
            }
        }
    }

    private void onCollapsed() {

    }

    /**
     * Registers a view and adds its height; for example, 200 plus 120 gives an expanded height of
     * 320.
     */
    public void addExtraView(View view, int extraHeight) {
        extraViews.add(view);
        addHeight(extraHeight);
    }

    public void setTarget(View target) {
        this.target = target;
        target.setVisibility(View.GONE);
    }

    public void addHeight(int height) {
        this.expandedHeight += height;
    }

    public void refresh() {
        if (expanded) {
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            layoutParams.height = expandedHeight;
            target.requestLayout();
        }
    }
}
