/*
 * A VideoView that plays without taking audio focus on newer Android versions and reports its
 * incoming measure specs as its measured size.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.widget.VideoView;

public class ResizableVideoView extends VideoView {
    public ResizableVideoView(Context context) {
        super(context);
        // don't request audio focus
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size VideoView just computed with the values passed in by the parent.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
