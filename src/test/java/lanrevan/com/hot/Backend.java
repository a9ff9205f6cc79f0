package lanrevan.com.hot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** Test support: the stand-in backend (stubs/server) started once per JVM, the main looper run in real time. */
public final class Backend {
    private Backend() {
    }

    /** Starts the stand-in server if no backend.url is set yet, and returns the URL the app is pointed at. */
    public static synchronized String url() {
        String url = System.getProperty("backend.url");
        if (url == null) {
            server = StubServer.start(0);
            url = "http://127.0.0.1:" + server.port();
            System.setProperty("backend.url", url);
        }
        return url;
    }

    private static StubServer server;

    /** The in-process stand-in server that url() started (its store() holds the accounts and sessions). */
    public static synchronized StubServer server() {
        url();
        return server;
    }

    /** Runs the main looper (and its clock) for about the given time, while background threads answer. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper until the condition holds; fails after the given time. */
    public static void runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + millis + " ms");
            }
            runFor(50);
        }
    }

    /** The visible texts under a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The visible texts of an activity's window. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first visible view under root whose text is the given one, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible view with the given text in an activity's window; fails if there is none. */
    public static TextView find(Activity activity, String text) {
        TextView found = find(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ":\n" + texts(activity));
        }
        return found;
    }

    /** The visible views of a type under root, in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    public static <T extends View> T first(Activity activity, Class<T> type) {
        List<T> found = all(activity.getWindow().getDecorView(), type);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName() + " on " + activity.getClass().getSimpleName());
        }
        return found.get(0);
    }

    /** Clicks a view as a tap does: the view itself or the nearest parent that listens for clicks. */
    public static void click(View view) {
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        runFor(100);
    }

    /** Clicks the view with the given text in an activity's window. */
    public static void click(Activity activity, String text) {
        click(find(activity, text));
    }

    /**
     * Starts the app from its launcher and brings it to its home screen as a first-time user does: the preparation
     * runs against the stand-in server, then "Let's Go" on the language intro.
     */
    public static Activity home() {
        url();
        Activity activity = launch();
        runUntil(() -> find(activity.getWindow().getDecorView(), "Let's Go") != null, 60000);
        click(activity, "Let's Go");
        runFor(500);
        return activity;
    }

    /** Starts the manifest's launcher activity as Android does. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts the activity an intent names, created, started and resumed. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        installProviders();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates the manifest's content providers, as Android does for a process before its activities. */
    public static void installProviders() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == providersOf) {
            return;
        }
        providersOf = app;
        try {
            for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(app, info);
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Application providersOf;

    /** Waits until from has asked to start a screen of the given type (others it started are passed over); its intent. */
    public static Intent started(Activity from, Class<?> type, long millis) {
        Intent[] found = new Intent[1];
        runUntil(() -> {
            for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, millis);
        return found[0];
    }

    /** Starts the activity that the given one asked to start last, or returns null if it asked for none. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next);
    }
}
