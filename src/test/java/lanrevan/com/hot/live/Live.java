package lanrevan.com.hot.live;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import lanrevan.com.hot.AnimativeAuthenticationActivity;
import lanrevan.com.hot.Backend;
import lanrevan.com.hot.LiveSessionActivity;
import lanrevan.com.hot.ui.screen.onlinelivesession.OnlineLiveSessionActivity;
import stub.server.StubServer;

/** Shared steps of the live tests: the home screen, opening the screen a tap asks for, and the sign-in. */
final class Live {
    private Live() {
    }

    /** The app from its launcher to its home screen; animation frames follow the looper's clock. */
    static Activity home() {
        ShadowChoreographer.setPaused(true);
        return Backend.home();
    }

    static StubServer server() {
        return Backend.server();
    }

    /** Waits for the text on from, taps it and starts the screen of the given type that the tap opens. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, String text, Class<T> type) {
        Backend.runUntil(() -> Backend.find(from.getWindow().getDecorView(), text) != null, 60000);
        Backend.click(from, text);
        return (T) Backend.start(Backend.started(from, type, 60000));
    }

    /**
     * Signs in where a call asked for a login: from opened the sign-in screen; "Sign in with Google" there, the
     * account picker answers, and the sign-in screen's end goes back to from, which replays the call.
     */
    static void signIn(Activity from) {
        Activity auth = Backend.start(Backend.started(from, AnimativeAuthenticationActivity.class, 60000));
        Backend.runUntil(() -> Backend.find(auth.getWindow().getDecorView(), "Sign in with Google") != null, 60000);
        Backend.click(auth, "Sign in with Google");
        Activity picker = Backend.start(Backend.started(auth, com.google.android.gms.auth.api.signin.internal.SignInHubActivity.class, 60000));
        returnResult(picker, auth);
        try {
            Backend.runUntil(auth::isFinishing, 60000);
        } catch (AssertionError e) {
            throw new AssertionError("sign-in screen still open:\n" + Backend.texts(auth));
        }
        returnResult(auth, from);
    }

    /**
     * With camera and microphone allowed: "Cardio crew" from home, "Lets Go" and the sign-in; the intent of the
     * online session that the detail screen then starts.
     */
    static Intent joinOnline() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveSessionActivity detail = open(home(), "Cardio crew", LiveSessionActivity.class);
        Backend.runUntil(() -> Backend.find(detail.getWindow().getDecorView(), "Lets Go") != null, 60000);
        Backend.click(detail, "Lets Go");
        signIn(detail);
        return Backend.started(detail, OnlineLiveSessionActivity.class, 60000);
    }

    /** Waits until the screen shows the text; fails with what it shows instead. */
    static void waitFor(Activity activity, String text) {
        try {
            Backend.runUntil(() -> Backend.texts(activity).contains(text), 60000);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ":\n" + Backend.texts(activity));
        }
    }

    /** A finger's tap on the middle of a view (for views that read touches rather than clicks). */
    static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Backend.runFor(800);
    }

    /** The text of the latest toast (the app's toasts are one text view), or "" if none was shown. */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null || !(t.getView() instanceof android.widget.TextView) ? "" : ((android.widget.TextView) t.getView()).getText().toString();
    }

    /** A private field of one of the app's screens or views, as the user sees its view. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Hands a finished activity's result back to the one that started it for a result. */
    static void returnResult(Activity child, Activity parent) {
        ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(parent).getNextStartedActivityForResult();
        } while (!asked.intent.getComponent().getClassName().equals(child.getClass().getName()));
        shadowOf(parent).receiveResult(asked.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Backend.runFor(300);
    }
}
