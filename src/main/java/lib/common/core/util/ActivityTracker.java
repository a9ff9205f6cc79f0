/*
 * Counts started activities to tell whether the app is in the foreground and keeps a weak
 * reference to the last resumed activity; the lifecycle callbacks update both.
 */
package lib.common.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import io.reactivex.Observable;

/**
 * Follows the activities of the process; registered by the application through
 * registerActivityLifecycleCallbacks(ActivityTracker.getInstance()).
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * Started minus stopped activities; it never goes below zero.
     */
    private int startedCount = 0;
    /**
     * Weak, so holding it does not keep a finished activity in memory.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isInForeground() {
        return startedCount > 0;
    }

    /**
     * Emits the resumed activity, or completes empty when there is none.
     */
    public Observable<Activity> getCurrentActivity() {
        // defer reads the reference when a subscriber subscribes, not when this method is called,
        // so each subscriber sees the activity that is current at that moment.
        return Observable.defer(() -> {
            Activity activity = currentActivity.get();
            return activity != null ? Observable.just(activity) : Observable.<Activity>empty();
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        // Cleared only if the pausing activity is the one stored, so a pause that arrives after
        // another activity has resumed keeps the newer one.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
