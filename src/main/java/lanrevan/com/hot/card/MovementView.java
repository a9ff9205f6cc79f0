/*
 * Stacks a MovementRow over a VideoPreview that starts hidden. set stores the movement and resets
 * the row, and it must run before playPreview, which reads the stored movement's video URL.
 * playPreview highlights the row and shows the preview. When the preview reports it has finished,
 * stopPreview restores the row and hides the preview again.
 */
package lanrevan.com.hot.card;

import android.content.Context;
import android.widget.LinearLayout;

import lanrevan.com.hot.model.Movement;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.widget.VideoPreview;

public class MovementView extends LinearLayout {
    MovementRow header;
    VideoPreview preview;
    Movement movement;

    public MovementView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        header = new MovementRow(context);
        preview = new VideoPreview(context);
        addView(header, ParamsProvider.Linear.getDefaultParams());
        addView(preview, ParamsProvider.Linear.getDefaultParams());
        preview.setVisibility(GONE);
    }

    /**
     * Called through the callback passed to preview.play once the preview has run its loops.
     */
    private void onPreviewFinished() {
        stopPreview();
    }

    public void playPreview() {
        header.setInProgress(true);
        preview.setVisibility(VISIBLE);
        // Loops the movement's video as many times as SizeProvider gives; movement and its video
        // must already be set.
        preview.play(movement.video.url, SizeProvider.getMovementPreviewLoopCount(), () -> onPreviewFinished());
    }

    public void stopPreview() {
        header.setInProgress(false);
        preview.setVisibility(GONE);
        // The preview is hidden before it is stopped, and the header is returned to its normal
        // colours first.
        preview.stop();
    }

    /**
     * Resets the highlight before showing the new movement so a reused view does not stay in
     * progress.
     */
    public void set(Movement movement) {
        header.setInProgress(false);
        header.set(movement);
        this.movement = movement;
    }
}
