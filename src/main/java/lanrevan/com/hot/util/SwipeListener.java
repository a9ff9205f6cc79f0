/*
 * Callbacks for swipe and tap gestures. The left and right callbacks get the signed horizontal
 * offset from the first touch.
 */
package lanrevan.com.hot.util;

public interface SwipeListener {
    void onSwipeLeft(float distance);
    void onSwipeRight(float distance);
    void onSwipeUp();
    void onSwipeDown();
    void onSingleTap();
    void onDoubleTap();
}
