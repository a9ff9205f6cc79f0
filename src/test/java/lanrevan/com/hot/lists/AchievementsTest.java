package lanrevan.com.hot.lists;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lanrevan.com.hot.AchievementsActivity;
import lanrevan.com.hot.Backend;
import lanrevan.com.hot.MainActivity;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.widget.AchievementsCard;
import lanrevan.com.hot.widget.ViewAllButton;

/** The achievements screen from the Profile tab's achievements card; a reached one's dialog shows prize and date; the hotlife://openAchievement link opens it too. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
    @Test
    public void achievementsCardOpensTheScreenAndTheDialog() {
        Ui.user().done.put("workout:1", System.currentTimeMillis());
        Activity home = Ui.signIn();
        // The card is found by scrolling to its title and climbing to the enclosing
        // AchievementsCard; its first ViewAllButton opens the screen.
        AchievementsCard card = Ui.parent(Ui.scrollTo(home, StringProvider.getAchievementCardTitle()), AchievementsCard.class);
        Backend.click(Ui.views(card, ViewAllButton.class).get(0));
        Activity screen = Ui.next(home, AchievementsActivity.class);
        Backend.runUntil(() -> Backend.texts(screen).contains("First workout"), 60000);
        assertTrue(Backend.texts(screen).contains("Save three favourites"));

        Backend.click(screen, "First workout");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String texts = Backend.texts(dialog);
        // The dialog must show both the prize text and the earned label from StringProvider.
        assertTrue(texts, texts.contains("Starter badge") && texts.contains(StringProvider.getEarnedString()));

        // The link intent is sent to MainActivity via setClass, and the achievements screen is
        // expected to be started from there.
        Activity linked = Backend.start(new Intent(Intent.ACTION_VIEW, Uri.parse("hotlife://openAchievement")).setClass(home, MainActivity.class));
        Activity viaLink = Ui.next(linked, AchievementsActivity.class);
        Backend.runUntil(() -> Backend.texts(viaLink).contains("Save three favourites"), 60000);
    }
}
