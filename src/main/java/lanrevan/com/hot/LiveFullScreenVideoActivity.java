/*
 * Plays a live class full screen and keeps a watcher count on the controls up to date by polling
 * the class stats endpoint. onStart marks the screen started and schedules the first poll after
 * one second. Each successful response either finishes the activity when the class has ended, or
 * shows the count and schedules the next poll after the server-given wait. onStop clears the flag
 * and any queued poll, so a response arriving later does not reschedule. Any request error
 * finishes the activity.
 */
package lanrevan.com.hot;

import android.os.Handler;

import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.PeopleWatchingLive;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;

public class LiveFullScreenVideoActivity extends LiveVideoActivity {
    /**
     * Created by the first scheduleRefresh and reused by every later poll.
     */
    private Handler refreshHandler;
    /**
     * True between onStart and onStop; a response reschedules only while it is set.
     */
    private boolean started;

    private void refreshWatchers() {
        ApiClient.getInstance().getLiveClassStats(liveClass.id, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                PeopleWatchingLive model = (PeopleWatchingLive) ((Model) data).data;
                if (model.ended) {
                    finish();
                } else {
                    controlsView.setValueButtonsVisible(true, false);
                    controlsView.setRightValueButton(model.count + " " + StringProvider.getPeopleWatchingLive());
                    controlsView.setValueButtonEnabled(true);
                    controlsView.updateControls();

                    if (started) {
                        scheduleRefresh(model.wait);
                    }
                }
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                finish();
            }
        });
    }

    // wait is given in seconds
    private void scheduleRefresh(int wait) {
        // Clearing queued callbacks first keeps at most one poll pending. A wait of 30 becomes a
        // 30000 ms delay.
        if (refreshHandler == null) {
            refreshHandler = new Handler();
        } else {
            refreshHandler.removeCallbacksAndMessages(null);
        }

        refreshHandler.postDelayed(this::refreshWatchers, wait * 1000);
    }

    @Override
    protected void onResume() {
        controlsView.onHostResume();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        scheduleRefresh(1);
    }

    @Override
    public void onStop() {
        started = false;
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        super.onStop();
    }

    @Override
    public void setUpScreen() {
        super.setUpScreen();
        controlsView.configureControls(false, false, false, true, false, true);
        controlsView.setUrl(liveClass.liveVideo.url);
        controlsView.setImage(liveClass.image.url);
        controlsView.setLive(true);
        controlsView.attachActivity(this);
    }

    @Override
    String getVideoUrl() {
        return liveClass.liveVideo.url;
    }
}
