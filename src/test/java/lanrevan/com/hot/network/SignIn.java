package lanrevan.com.hot.network;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lanrevan.com.hot.AnimativeAuthenticationActivity;
import lanrevan.com.hot.Backend;
import lanrevan.com.hot.auth.form.AuthFormBase;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AuthManager;

/** Test steps through the sign-in screen (AnimativeAuthenticationActivity), for every area's tests. */
public final class SignIn {
    private SignIn() {
    }

    /**
     * For a screen that has just asked for sign-in (AuthManager.requireLogin: Profile tab, workout start, a 401...):
     * makes the account on the stand-in server, opens the sign-in screen the screen started, logs in by email and
     * password through its login form, and hands the result back to the screen.
     */
    public static void logIn(Activity from, String email, String password) {
        Backend.server().store().account(email, password, email.substring(0, email.indexOf('@')));
        Activity auth = open(from);
        showForm(auth, "Login");
        type(auth, "Email", email);
        type(auth, "Password", password);
        submit(auth, "Login");
        handBack(from, auth);
        Backend.runUntil(() -> AuthManager.getInstance().isAuthenticated(), 60000);
    }

    private static Intent opened;

    /** Starts the sign-in screen that the given screen has just asked for (other screens it started are passed over). */
    public static Activity open(Activity from) {
        String name = AnimativeAuthenticationActivity.class.getName();
        opened = null;
        Backend.runUntil(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(name)) {
                opened = next;
            }
            return opened != null;
        }, 20000);
        return Backend.start(opened);
    }

    /** Taps "Login" or "Register" on the sign-in screen and waits for its form; a remembered account is set aside. */
    public static void showForm(Activity auth, String button) {
        Backend.click(auth, button);
        Backend.runUntil(() -> field(auth.getWindow().getDecorView(), "Email") != null
                || startingWith(auth.getWindow().getDecorView(), StringProvider.getIAmNotText()) != null, 10000);
        if (field(auth.getWindow().getDecorView(), "Email") == null) {
            Backend.click(startingWith(auth.getWindow().getDecorView(), StringProvider.getIAmNotText()));
        }
    }

    /** Waits until the sign-in screen closes and hands its result back to the screen that opened it. */
    public static void handBack(Activity from, Activity auth) {
        Backend.runUntil(auth::isFinishing, 60000);
        shadowOf(from).receiveResult(opened, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        Backend.runFor(300);
    }

    /** Taps the open form's action button (the one under its fields) with the given text. */
    public static void submit(Activity auth, String action) {
        View view = field(auth.getWindow().getDecorView(), "Email");
        while (!(view instanceof AuthFormBase)) {
            view = (View) view.getParent();
        }
        Backend.click(Backend.find(view, action));
    }

    /** Types the text into the visible field whose hint is the given one. */
    public static void type(Activity activity, String hint, String text) {
        EditText field = field(activity.getWindow().getDecorView(), hint);
        if (field == null) {
            throw new AssertionError("no field \"" + hint + "\" on " + activity.getClass().getSimpleName() + ":\n" + Backend.texts(activity));
        }
        field.setText(text);
    }

    /** The window of the latest dialog or bottom sheet still showing. */
    public static View dialog() {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            if (ShadowDialog.getShownDialogs().get(i).isShowing()) {
                return ShadowDialog.getShownDialogs().get(i).getWindow().getDecorView();
            }
        }
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The text of the latest toast (the app's toasts are a text view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : String.valueOf(((TextView) toast.getView()).getText());
    }

    /** The home screen with the given account logged in from the Profile tab (gender set, so no gender dialog). */
    static Activity loggedIn(String email) {
        Activity home = Backend.home();
        Backend.server().store().account(email, "secret1", "").gender = 1;
        Backend.click(home, "Profile");
        logIn(home, email, "secret1");
        return home;
    }

    /** Taps the link (clickable span) in the visible text that starts with the given one. */
    static void tapLink(Activity activity, String start) {
        TextView view = startingWith(activity.getWindow().getDecorView(), start);
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
        Backend.runFor(100);
    }

    /** Taps a row once it shows and starts the screen it opens. */
    static Activity openRow(Activity from, String row) {
        Backend.runUntil(() -> Backend.find(from.getWindow().getDecorView(), row) != null, 60000);
        Backend.click(from, row);
        return Backend.follow(from);
    }

    static EditText field(View root, String hint) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof EditText && root.isShown() && hint.contentEquals(String.valueOf(((EditText) root).getHint()))) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = field(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view of the given type under root, or null. */
    public static <T extends View> T viewOf(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = viewOf(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible text view under root whose text starts with the given one, or null. */
    public static TextView startingWith(View root, String start) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && String.valueOf(((TextView) root).getText()).startsWith(start)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = startingWith(((ViewGroup) root).getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
