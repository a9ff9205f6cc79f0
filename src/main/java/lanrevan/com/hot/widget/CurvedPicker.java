/*
 * Draws a vertical list of labels with a dot marking the current scroll position, and lets the
 * user tap or drag along it to choose an item. Touch events move scrollOffset, either by snapping
 * through animateScrollTo or by following the finger. onDraw then marks the item whose center lies
 * within half a row of scrollOffset as selected and notifies SelectionCallback. While the user
 * drags, progress animates to 1 and bends labels near the dot out to the left along a curve. Each
 * invalidate reports the width this needs to RequiredSizeCallback.
 */
package lanrevan.com.hot.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Collection;
import java.util.LinkedHashMap;

import lanrevan.com.hot.provider.SizeProvider;

public class CurvedPicker extends View {

    private int contentWidth;

    private int viewWidth;

    private int viewHeight;

    /**
     * Y position of the dot in pixels from the top; the selection follows it.
     */
    private int scrollOffset;

    private int textSize = SizeProvider.getAlphaBeticalTextSize();

    private int dotRadius = dpToPx(4);

    private Paint textPaint;

    private Paint dotPaint;

    private String[] items;

    private int maxTextWidth;

    /**
     * Maps each item index to the y of its row's center; for example, with itemHeight 52 the
     * centers are 26, 78 and 130.
     */
    private LinkedHashMap<Integer, Integer> itemCenters;

    private int itemHeight;

    private int itemPadding = dpToPx(8);

    private SelectionCallback selectionCallback;

    private RequiredSizeCallback sizeCallback;

    /**
     * The largest leftward shift of a label, and also the extra width reserved to the left of the
     * text column.
     */
    final float curveRadius = dpToPx(40);

    private int selectedIndex = -1;

    private long lastTouchTime = 0;

    private int textColor = Color.rgb(180, 180, 180);

    private int selectedColor = Color.argb(200, 255, 0, 0);

    /**
     * Curve strength from 0 (flat list) to 1 (full bend); it scales the label shift, the dot
     * position and the reported width.
     */
    private float progress;

    ValueAnimator animator;

    /**
     * True while touch drives the position; setSelected clears it so the callback can tell
     * programmatic picks apart.
     */
    private boolean fromUser = true;

    public CurvedPicker(Context context, String[] items) {
        super(context);
        this.items = items;

        itemCenters = new LinkedHashMap<>();

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setColor(selectedColor);
        dotPaint.setAntiAlias(true);

        // Each row is 1.3 text sizes tall; for example, text size 40 gives rows of 52 px.
        itemHeight = (int) (textSize * 1.3);

        int textWidth;

        for (String item : items) {
            textWidth = (int) textPaint.measureText(item);
            if (textWidth > maxTextWidth) {
                maxTextWidth = textWidth;
            }
        }

        for (int i = 0; i < items.length; i++) {
            itemCenters.put(i, i * itemHeight + itemHeight / 2);
        }

        // Content width holds the widest label, the dot's diameter and padding; viewWidth adds
        // curveRadius of room on the left for the bend.
        contentWidth = maxTextWidth + 2 * dotRadius + itemPadding;
        viewWidth = (int) (contentWidth + curveRadius);

        viewHeight = itemHeight * items.length;

        // The picker starts at item 0, so items must not be empty, or the center lookup for index
        // 0 would be null.
        setSelected(0);
    }

    /**
     * Picks the stored center closest to offset, keeping the first one on ties, and animates
     * there; for example, offset 60 with centers 26 and 78 goes to 78.
     */
    private void snapToNearest(int offset) {
        Collection<Integer> centers = itemCenters.values();

        int distance = Integer.MAX_VALUE;
        int d;
        int destination = -1;

        for (Integer center : centers) {
            d = Math.abs(center - offset);
            if (d < distance) {
                destination = center;
                distance = d;
            }
        }
        Log.d("CurvedPicker", offset + " " + destination);
        animateScrollTo(destination);
    }

    private void animateScrollTo(int destination) {
        // The old animation is detached before it is cancelled so it cannot keep writing
        // scrollOffset alongside the new one.
        if (animator != null && animator.isRunning()) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }

        animator = ValueAnimator.ofInt(scrollOffset, destination);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (int) animation.getAnimatedValue();
                CurvedPicker.this.invalidate();
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Animates progress from its current value, so reversing partway through continues smoothly
     * instead of jumping.
     */
    private void animateProgress(boolean show) {
        ValueAnimator animator;
        if (show) {
            animator = ValueAnimator.ofFloat(progress, 1);
        } else {
            animator = ValueAnimator.ofFloat(progress, 0);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                CurvedPicker.this.invalidate();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300);
        animator.start();
    }


    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    private void setSelectedIndex(int index) {
        // The callback fires only when the selected index actually changes.
        if (index == selectedIndex) return;

        selectedIndex = index;
        if (selectionCallback != null) {
            selectionCallback.onSelected(selectedIndex, items[index], fromUser);
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (sizeCallback != null) {
            // The reported width grows linearly with progress, from contentWidth when the list is
            // flat to contentWidth plus curveRadius when fully bent.
            sizeCallback.onRequiredSize((int) (progress * curveRadius) + contentWidth, viewHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Integer offset;
        String item;
        Rect textBounds = new Rect();
        int offsetFromCenter;
        int textXPos, textYPos;
        float scaledCurveRadius = curveRadius;

        for (int i = 0; i < items.length; i++) {
            offset = itemCenters.get(i);

            item = items[i];
            textPaint.getTextBounds(item, 0, item.length(), textBounds);

            offsetFromCenter = Math.abs(offset - scrollOffset);
            // Selection is decided during drawing: the row whose center is less than half a row
            // from the dot wins.
            if (offsetFromCenter < itemHeight / 2) {
                setSelectedIndex(i);
            }
            // This works out to curveRadius, so with progress 0 the labels start exactly where the
            // reserved curve space ends.
            textXPos = viewWidth - maxTextWidth - 2 * dotRadius - itemPadding;
            // items close to the current position are pushed out along a Gaussian curve
            int curveShift = (int) (scaledCurveRadius * Math.pow(Math.E, -Math.pow(offsetFromCenter / scaledCurveRadius, 2.0)));
            textYPos = offset + textBounds.height() / 2;

            textPaint.setColor(i == selectedIndex ? selectedColor : textColor);
            // A label at the dot shifts left by the full curveRadius times progress, while one a
            // full curveRadius away shifts about 37 percent as far.
            canvas.drawText(item, textXPos - curveShift * progress, textYPos, textPaint);
        }

        // The dot moves left by up to a third of curveRadius as the curve appears, following the
        // bent labels.
        canvas.drawCircle(viewWidth - (scaledCurveRadius / 3f * progress), scrollOffset, dotRadius, dotPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size is fixed from the content, regardless of the parent's constraints.
        super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        fromUser = true;

        int action = event.getAction();
        // Touch y is clamped between the first and last row centers, so the dot never leaves the
        // list.
        int offset = Math.max((int) event.getY(), itemHeight / 2);
        offset = Math.min(offset, itemCenters.get(itemCenters.size() - 1));

        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();
        }

        // Events within 100 ms of the down, including the down itself, count as a tap and snap to
        // the nearest center. Later events follow the finger.
        if (System.currentTimeMillis() - lastTouchTime < 100) {
            snapToNearest(offset);
        } else {
            if (animator != null && animator.isRunning()) {
                animator.removeAllUpdateListeners();
                animator.cancel();
            }
            // During a drag the dot follows the finger directly; on release it stays where it was
            // dropped and does not snap.
            scrollOffset = offset;

            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                // The curve starts only from a fully flat state, so repeated move events do not
                // restart it.
                if (progress == 0f) {
                    animateProgress(true);
                }
            } else if (action == MotionEvent.ACTION_UP) {
                if (progress >= 0f) {
                    animateProgress(false);
                }
            }
        }
        invalidate();
        return true;
    }

    public void setSelectionCallback(SelectionCallback callback) {
        selectionCallback = callback;
    }

    public void setRequiredSizeCallback(RequiredSizeCallback callback) {
        sizeCallback = callback;
    }

    public void setSelected(int index) {
        fromUser = false;
        animateScrollTo(itemCenters.get(index));
    }

    public interface SelectionCallback {
        void onSelected(int index, String item, boolean fromUser);
    }

    interface RequiredSizeCallback {
        void onRequiredSize(int width, int height);
    }

}
