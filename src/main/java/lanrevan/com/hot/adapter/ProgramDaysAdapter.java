package lanrevan.com.hot.adapter;

import android.content.Context;
import android.view.ViewGroup;

import lanrevan.com.hot.model.ProgramDay;
import lanrevan.com.hot.model.ProgramDayData;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.widget.ProgramDayCard;

/**
 * The days of one program. Tapping a workout day opens its workout with the day attached, so
 * finishing the workout marks the day done; rest days open nothing.
 */
public class ProgramDaysAdapter extends BaseAdapter {

    Context context;
    TopPickItem.Program program;

    public ProgramDaysAdapter(Context context, TopPickItem.Program program) {
        this.context = context;
        this.program = program;
    }

    private void openDay(ProgramDay day) {
        if (day.isRest || day.workout == null) {
            return;
        }
        Navigator.from(context).openWorkoutWithData(day.workout.id, new ProgramDayData(day, program));
    }

    /**
     * Opens the first workout day not yet done; when every day is done, the first workout day.
     */
    public void startProgram() {
        ProgramDay firstWorkoutDay = null;
        for (ProgramDay day : program.programDays) {
            if (day.isRest || day.workout == null) {
                continue;
            }
            if (firstWorkoutDay == null) {
                firstWorkoutDay = day;
            }
            if (day.userStat == null || !day.userStat.done) {
                openDay(day);
                return;
            }
        }
        if (firstWorkoutDay != null) {
            openDay(firstWorkoutDay);
        }
    }

    @Override
    public int getItemCount() {
        return program.programDays.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProgramDayCard card = new ProgramDayCard(parent.getContext());
        card.setLayoutParams(ParamsProvider.Recycler.getParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(card);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ProgramDay day = program.programDays.get(position);
        ProgramDayCard card = (ProgramDayCard) holder.itemView;
        card.set(day);
        card.setOnClickListener(v -> openDay(day));
    }
}
