package lanrevan.com.hot.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lanrevan.com.hot.Backend;
import stub.server.StubServer;

/** Shell tests' support: a user registered on the stand-in server, tabs, results handed back, sign-in. */
final class Shell {
    static StubServer server;

    private Shell() {
    }

    /** The in-process stand-in server of this JVM. */
    static StubServer server() {
        server = Backend.server();
        return server;
    }

    /** Registers a user on the stand-in server as a client does: device auth, then POST /user/register. */
    static void register(String email, String password, String name) {
        String token = post("/device/auth", "{}", null).replaceAll("(?s).*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        post("/user/register", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\",\"name\":\"" + name + "\"}", token);
    }

    private static String post(String path, String body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if (token != null) c.setRequestProperty("x-token", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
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

    /** From the home screen: registers a user, then logs in through the Profile tab's sign-in screen. */
    static Activity homeLoggedIn(String email) {
        server();
        register(email, "secret123", "Ann Lee");
        Activity main = Backend.home();
        tab(main, "Profile");
        login(main, Backend.start(started(main, lanrevan.com.hot.AnimativeAuthenticationActivity.class)), email, "secret123");
        await(main, "Calories Burnt");
        return main;
    }

    /** Hands the result the child activity finished with back to the activity that started it. */
    static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Backend.runFor(300);
    }

    /** Logs in on the sign-in screen the app opened, then hands its result back. */
    static void login(Activity parent, Activity auth, String email, String password) {
        await(auth, "Login");
        Backend.click(auth, "Login");
        Backend.runFor(500);
        List<EditText> e = edits(auth.getWindow().getDecorView());
        e.get(0).setText(email);
        e.get(1).setText(password);
        Backend.click(last(auth.getWindow().getDecorView(), "Login"));
        Backend.runUntil(auth::isFinishing, 60000);
        returnTo(parent, auth);
    }
}
