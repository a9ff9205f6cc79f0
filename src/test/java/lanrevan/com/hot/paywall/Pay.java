package lanrevan.com.hot.paywall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import lanrevan.com.hot.AnimativeAuthenticationActivity;
import lanrevan.com.hot.Backend;
import lanrevan.com.hot.SubscriptionActivity;
import lanrevan.com.hot.provider.StringProvider;
import stub.server.Store;
import stub.server.StubServer;

/** The stand-in server at hand, screens opened for a result and their answers, and the Google sign-in on the way. */
final class Pay {
    static final String EMAIL = "google.user@example.com";
    static StubServer server;

    private Pay() {
    }

    static StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("backend.url", server.url());
        }
        return server;
    }

    /** The home screen as Backend.home() reaches it, with media players answering illegal calls as Android does. */
    static Activity home() {
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        return Backend.home();
    }

    /** The user the Google sign-in logs in, made beforehand so a test can set its state. */
    static Store.User user() {
        return server().store().account(EMAIL, "secret1", "Google User");
    }

    /** Waits until from has started a screen of the given type (others it starts are passed over) and starts it. */
    static Activity open(Activity from, Class<?> type) {
        Activity started = Backend.start(Backend.started(from, type, 30000));
        Backend.runFor(300);
        return started;
    }

    /** Hands the finished child's result back to the screen that started it, as Android does. */
    static void deliver(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Backend.runFor(300);
    }

    /** Leaves a screen with Back and hands its (cancelled) result back. */
    static void back(Activity parent, Activity child) {
        child.onBackPressed();
        Backend.runUntil(child::isFinishing, 60000);
        deliver(parent, child);
    }

    /** The login screen from asked for: "Sign in with Google", the account picker, and back to from. */
    static void signIn(Activity from) {
        Activity auth = open(from, AnimativeAuthenticationActivity.class);
        Backend.runUntil(() -> Backend.find(auth.getWindow().getDecorView(), "Sign in with Google") != null, 60000);
        Backend.click(auth, "Sign in with Google");
        deliver(auth, open(auth, SignInHubActivity.class));
        Backend.runUntil(auth::isFinishing, 60000);
        deliver(from, auth);
    }

    /** Signed in from the Profile tab, then More, Membership, Subscribe: the subscription screen, loaded. */
    static Activity subscription(Activity home) {
        Backend.click(home, "Profile");
        signIn(home);
        Backend.click(home, "More");
        waitFor(home, "Membership");
        Backend.click(home, "Membership");
        waitFor(home, "Subscribe");
        Backend.click(home, "Subscribe");
        Activity pay = open(home, SubscriptionActivity.class);
        waitFor(pay, StringProvider.getSubscribeNow());
        return pay;
    }

    static void waitFor(Activity activity, String text) {
        try {
            Backend.runUntil(() -> Backend.find(activity.getWindow().getDecorView(), text) != null, 60000);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ":\n" + Backend.texts(activity));
        }
    }

    /** Every text under root, shown or folded away (a collapsed section keeps its rows). */
    static String allTexts(android.view.View root) {
        StringBuilder out = new StringBuilder();
        if (root instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) root).getText()).append('\n');
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.append(allTexts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static boolean shows(Activity activity, String text) {
        return Backend.find(activity.getWindow().getDecorView(), text) != null;
    }
}
