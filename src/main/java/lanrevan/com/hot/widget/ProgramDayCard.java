/*
 * Shows one day of a program: a bold title, then either a workout card or a rest card. set resets
 * the view and then makes exactly one of the two cards visible, so an instance can be rebound for
 * another day.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.widget.LinearLayout;

import lanrevan.com.hot.model.ProgramDay;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.card.WorkoutCard;

public class ProgramDayCard extends LinearLayout {

    int padding;

    TextLabelView titleText;
    WorkoutCard workoutCard;
    RestDayCard restCard;

    public ProgramDayCard(Context context) {
        super(context);
        setOrientation(VERTICAL);

        padding = SizeProvider.getHalfGeneralPadding();

        titleText = new TextLabelView(context);
        titleText.setBold(true);
        titleText.setPadding(padding, padding, padding, padding);

        workoutCard = new WorkoutCard(context, SizeProvider.getCardRatio(false));

        restCard = new RestDayCard(context);

        addView(titleText, ParamsProvider.Linear.getDefaultParams());
        // Both cards are added once and then toggled with visibility rather than swapped in and
        // out.
        addView(workoutCard, ParamsProvider.Linear.getDefaultParams().margin(SizeProvider.getCardViewMinMargin()));
        addView(restCard, ParamsProvider.Linear.getDefaultParams().margin(SizeProvider.getCardViewMinMargin()));
    }

    private void reset() {
        titleText.clearText();
        workoutCard.setVisibility(GONE);
        restCard.setVisibility(GONE);
    }


    public void set(ProgramDay day) {
        reset();
        titleText.setText(day.title);
        if (!day.isRest) {
            workoutCard.setVisibility(VISIBLE);
            TopPickItem.Workout workout = day.workout;
            // The day's workout object is changed in place: it takes the day's user stats and is
            // marked visible before binding.
            workout.userStat = day.userStat;
            workout.isVisible = true;
            workoutCard.bindWorkout(workout, "Program");
        } else {
            restCard.setVisibility(VISIBLE);
        }
    }
}
