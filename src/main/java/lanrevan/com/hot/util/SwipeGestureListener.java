/*
 * Turns GestureDetector scroll events into SwipeListener callbacks. The axis with the larger total
 * movement wins. A swipe fires only when both the total offset from the first touch and the latest
 * step exceed 10 px, and it can fire again on each later scroll event. Taps are passed on, and
 * flings are consumed without effect.
 */
package lanrevan.com.hot.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    SwipeListener listener;

    public SwipeGestureListener(SwipeListener l) {
        listener = l;
    }

    public boolean scrolling;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        scrolling = true;
        float diffY = e2.getY() - e1.getY();
        try {
            float diffX = e2.getX() - e1.getX();
            // For example, diffX = -40, diffY = 15 and dx = 12 give a horizontal move. onSwipeLeft
            // then receives -40, so left swipes pass a negative distance and right swipes a
            // positive one.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > 10.0F && Math.abs(dx) > 10.0F) {
                    if (diffX > 0) {
                        // left to right swipe
                        listener.onSwipeRight(diffX);
                        return true;
                    } else {
                        listener.onSwipeLeft(diffX);
                        return true;
                    }
                }
            } else if (Math.abs(diffY) > 10.0F && Math.abs(dy) > 10.0F) {
                if (diffY > 0) {
                    // top to down swipe
                    listener.onSwipeDown();
                    return true;
                } else {
                    //down to top swipe
                    listener.onSwipeUp();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scroll is consumed even when neither threshold is met.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true claims the gesture, so the following scroll, tap and fling events reach
        // this listener.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        listener.onSingleTap();
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float x, float y) {
        return true;
    }
}
