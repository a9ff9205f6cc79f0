package lanrevan.com.hot.lists;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lanrevan.com.hot.AnimativeAuthenticationActivity;
import lanrevan.com.hot.Backend;
import lanrevan.com.hot.provider.StringProvider;
import stub.server.Store;
import stub.server.StubServer;

/** The stand-in server kept at hand, signing in through the app's login screen, and scrolling lists. */
final class Ui {
    static StubServer server;

    private Ui() {
    }

    static StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("backend.url", server.url());
        }
        return server;
    }

    static Store.User user() {
        return server().store().account("lists@example.com", "secret1", "Lists User");
    }

    /** Home screen, then Profile -> the login screen -> Login with email and password -> the Profile tab. */
    static Activity signIn() {
        user();
        Activity home = home();
        Backend.click(home, "Profile");
        Activity login = next(home, AnimativeAuthenticationActivity.class);
        Backend.click(login, StringProvider.getLogin());
        List<EditText> fields = views(login.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("lists@example.com");
        fields.get(1).setText("secret1");
        List<TextView> actions = views(login.getWindow().getDecorView(), TextView.class);
        actions.removeIf(v -> !StringProvider.getLoginAction().contentEquals(v.getText()));
        Backend.click(actions.get(actions.size() - 1));
        Backend.runUntil(login::isFinishing, 60000);
        Backend.click(home, "Profile");
        Backend.runUntil(() -> Backend.texts(home).contains("Lists User"), 60000);
        return home;
    }

    /** The home screen, with the screens the app started on its own on the way (walkthrough) set aside. */
    static Activity home() {
        Activity home = Backend.home();
        Backend.runFor(1000);
        while (shadowOf(home).getNextStartedActivity() != null) {
            Backend.runFor(10);
        }
        return home;
    }

    /** Waits until the given activity has asked to start one of the given type (others are passed over) and starts it. */
    static Activity next(Activity from, Class<? extends Activity> type) {
        return Backend.start(Backend.started(from, type, 60000));
    }

    /** Scrolls the screen's lists (as a finger does) until the text shows. */
    static View scrollTo(Activity activity, String text) {
        for (int i = 0; i < 120; i++) {
            View found = Backend.find(activity.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
            for (RecyclerView list : views(activity.getWindow().getDecorView(), RecyclerView.class)) {
                if (list.getLayoutManager() == null || !list.getLayoutManager().canScrollVertically()) {
                    list.scrollBy(400, 0);
                } else if (i % 6 == 5) {
                    list.scrollBy(0, 300);
                }
            }
            Backend.runFor(100);
        }
        return Backend.find(activity, text);
    }

    /** Returns from a screen opened for a result, as Back does. */
    static void back(Activity from, Activity to) {
        from.finish();
        shadowOf(to).receiveResult(from.getIntent(), Activity.RESULT_CANCELED, null);
        Backend.runFor(200);
    }

    static <T extends View> T parent(View view, Class<T> type) {
        View v = view;
        while (v != null && !type.isInstance(v)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return type.cast(v);
    }

    static <T> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
