/*
 * A pulsing indicator. A translucent accent ring grows and shrinks around a solid accent dot. An
 * endlessly reversing animator drives the scale and redraws on every change. The animator is
 * cancelled on detach and restarted on attach if it is not already running.
 */
package lanrevan.com.hot.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import lanrevan.com.hot.provider.ColorProvider;

public class LiveIconView extends View {
    float scale = 1f;
    int accentColor = ColorProvider.getAccentColor();
    private ValueAnimator animator;

    public LiveIconView(Context ctx) {
        super(ctx);
        Log.d(LiveIconView.class.getSimpleName(), "accentColor -> " + accentColor);
        // Counts down from 100 to 1 over 2 s, then back again with REVERSE, repeating forever.
        animator = ValueAnimator.ofInt(100, 1);
        int totalSteps = 100;
        animator.setDuration(2000);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener((v) -> {
            updateScale(totalSteps, (ValueAnimator) v);
        });

        animator.start();
    }

    /**
     * Restarts the animator after a detach cancelled it. isStarted prevents a second start when
     * the constructor's start is still running.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    private void updateScale(int totalSteps, ValueAnimator v) {
        int value = (Integer) v.getAnimatedValue();
        // Divides by 100, giving a scale from 0.01 to 1.0 of the radius. For example, a value of
        // 50 draws the ring at half the radius.
        scale = value / (float) totalSteps;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Uses the smaller side so both circles fit a non-square canvas.
        int radius = Math.min(width, height) / 2;
        int cx = width / 2;
        int cy = height / 2;
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(accentColor);
        p.setAlpha(100);

        // pulsing outer ring, then the solid inner dot
        canvas.drawCircle(cx, cy, radius * scale, p);
        p.setAlpha(255);
        // The dot stays at 60% of the radius, so the ring is only visible while the scale is above
        // 0.6.
        canvas.drawCircle(cx, cy, radius * .6f, p);
    }
}
