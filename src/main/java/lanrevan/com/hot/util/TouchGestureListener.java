/*
 * Passes touch events to a GestureDetector driven by SwipeGestureListener and reports a finished
 * scroll to the SwipeListener.
 */
package lanrevan.com.hot.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TouchGestureListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    private final SwipeGestureListener tapListener;
    private SwipeListener callback;

    public TouchGestureListener(Context context, SwipeListener callback) {
        this.callback = callback;
        tapListener = new SwipeGestureListener(callback);
        gestureDetector = new GestureDetector(context, tapListener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The scrolling flag is checked on finger lift, before the detector sees the event. When
        // it is set, it is cleared and onDoubleTap is called, and the detector's result is still
        // returned.
        boolean isUp = (event.getAction() == MotionEvent.ACTION_UP);

        if (isUp && tapListener.scrolling) {
            tapListener.scrolling = false;
            callback.onDoubleTap();
        }

        return gestureDetector.onTouchEvent(event);
    }
}
