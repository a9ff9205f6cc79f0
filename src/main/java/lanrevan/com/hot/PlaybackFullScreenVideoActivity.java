/*
 * Reuses LiveVideoActivity's setup to play a recorded live class or session. After the parent
 * setup it marks playback mode, takes the playback video and image URLs from liveClass or
 * liveSession according to the live type, and hands them to controlsView. An INVALID type finishes
 * the activity instead. getVideoUrl returns the chosen URL.
 */
package lanrevan.com.hot;

import android.util.Log;

public class PlaybackFullScreenVideoActivity extends LiveVideoActivity {
    private final String logTag = this.getClass().getSimpleName();
    private String videoUrl = null;
    private String imageUrl = null;

    @Override
    protected void onResume() {

        controlsView.resume();
        super.onResume();
    }

    @Override
    public void setUpScreen() {
        super.setUpScreen();
        isPlayback = true;
        switch (getLiveType()) {
            case LIVE_CLASS:
                Log.e(logTag, "Type is LIVE_CLASS");
                videoUrl = liveClass.playBackVideo.url;
                imageUrl = liveClass.image.url;
                break;
            case LIVE_SESSION:
                Log.e(logTag, "Type is LIVE_SESSION");
                videoUrl = liveSession.playBackVideo.url;
                imageUrl = liveSession.image.url;
                break;
            // After finish, the player is not set up.
            case INVALID:
                Log.e(logTag, "Type is not one of the class or session");
                finish();
                return;

        }


        // The controls are configured only after a URL was chosen, and the activity is attached
        // last, after the URL and image are set.
        controlsView.setControlsVisibility(true, false, false, false, false, true);
        controlsView.prepare();
        controlsView.setUrl(this.videoUrl);
        controlsView.setImage(this.imageUrl);

        controlsView.attachActivity(this);
    }


    @Override
    String getVideoUrl() {
        return this.videoUrl;
    }

}
