package lanrevan.com.hot.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.network.SignIn;
import stub.server.StubServer;

/** Shell tests' support: a user logged in from the Profile tab, tabs, results handed back. */
final class Shell {
    static StubServer server;

    private Shell() {
    }

    /** The in-process stand-in server of this JVM. */
    static StubServer server() {
        server = Backend.server();
        return server;
    }

    /** The visible text fields under a view, in order. */
    static List<EditText> edits(View root) {
        List<EditText> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof EditText) out.add((EditText) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(edits(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The last visible view with the given text under root. */
    static View last(View root, String text) {
        View found = null;
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) found = root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = last(((ViewGroup) root).getChildAt(i), text);
                if (v != null) found = v;
            }
        }
        return found;
    }

    /** Taps the tab bar's item with the given title (the last view with that text). */
    static void tab(Activity main, String title) {
        Backend.click(last(main.getWindow().getDecorView(), title));
        Backend.runFor(500);
    }

    /** Waits until the activity's window shows the text. */
    static void await(Activity activity, String text) {
        try {
            Backend.runUntil(() -> Backend.find(activity.getWindow().getDecorView(), text) != null, 60000);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ":\n" + Backend.texts(activity));
        }
    }

    /** The next intent the activity started for the given screen, or for a link (ACTION_VIEW) when type is null; others are passed over. */
    static android.content.Intent started(Activity from, Class<?> type) {
        for (android.content.Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (type == null ? android.content.Intent.ACTION_VIEW.equals(i.getAction())
                    : i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        return null;
    }

    /** From the home screen: logs a user in through the Profile tab's sign-in screen. */
    static Activity homeLoggedIn(String email) {
        server();
        Activity main = Backend.home();
        tab(main, "Profile");
        SignIn.logIn(main, email, "secret123");
        await(main, "Calories Burnt");
        return main;
    }

    /** Hands the result the child activity finished with back to the activity that started it. */
    static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Backend.runFor(300);
    }
}
