/*
 * Wraps a start-activity-for-result round trip in a framework fragment that attaches itself only
 * when a request is started. with stores the activity and the listener, and the caller then builds
 * an intent and calls startActivityForResult. When the result returns, the fragment detaches
 * itself before the result reaches the listener.
 */
package lanrevan.com.hot.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

/**
 * A headless fragment that starts an activity for a result and hands the result back to its
 * listener, then removes itself.
 */
public class ActivityResultHelper extends Fragment {

    public interface OnResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    private Activity activity;
    private OnResultListener listener;

    public static ActivityResultHelper with(Activity activity, OnResultListener listener) {
        ActivityResultHelper helper = new ActivityResultHelper();
        helper.activity = activity;
        helper.listener = listener;
        return helper;
    }

    public Intent intentFor(Class<?> cls) {
        return new Intent(activity, cls);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (!isAdded()) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            // Committed immediately so the fragment is attached before the superclass call, which
            // rejects an unattached fragment; the tag carries the request code.
            fragmentManager.beginTransaction().add(this, ActivityResultHelper.class.getName() + requestCode).commitNowAllowingStateLoss();
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getFragmentManager() != null) {
            // The fragment is removed before the listener runs; removal is skipped when the
            // fragment no longer has a manager.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (listener != null) {
            listener.onResult(requestCode, resultCode, data);
        }
    }
}
