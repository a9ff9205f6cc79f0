/*
 * Shows a read-only list of movements, parsed from the "data" intent extra, in a vertical
 * RecyclerView below a centred toggle that acts as a back button. Leaving the screen by either
 * route applies slide-down transitions.
 */
package lanrevan.com.hot;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ahotlife.android.R;

import java.util.List;

import lanrevan.com.hot.adapter.MovementPreviewAdapter;
import lanrevan.com.hot.model.Movement;
import lanrevan.com.hot.provider.LayoutManagerProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.util.JsonHelper;
import lanrevan.com.hot.widget.WorkoutPreviewToggle;

public class WorkoutMovementsPreviewActivity extends BaseActivity {


    LinearLayout rootLayout;
    RecyclerView movementList;
    WorkoutPreviewToggle backButton;

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Of the four animations only the first and fourth are used: end_slide_down for the screen
        // coming back and start_slide_down for this one leaving. They are set right after
        // super.onBackPressed so they apply to the transition that call starts.
        int[] anims = new int[]{R.anim.end_slide_down, R.anim.end_slide_up, R.anim.start_slide_up, R.anim.start_slide_down};
        overridePendingTransition(anims[0], anims[3]);
    }

    @Override
    public void setUpScreen() {
        Log.d("WorkoutPreview>>>", "startPage: ");
        List<Movement> movements = JsonHelper.getInstance().fromJson(getIntent().getStringExtra("data"), new com.google.gson.reflect.TypeToken<List<Movement>>() {
        }.getType());
        movementList = new RecyclerView(context);
        MovementPreviewAdapter adapter = new MovementPreviewAdapter(movements);
        movementList.setLayoutManager(LayoutManagerProvider.getLinearLayoutManager(context, RecyclerView.VERTICAL));
        movementList.setAdapter(adapter);

        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        backButton = new WorkoutPreviewToggle(context, true);

        rootLayout.addView(backButton, ParamsProvider.Linear.getWrapContentParams().gravity(Gravity.CENTER));
        rootLayout.addView(movementList, ParamsProvider.Linear.getAvailableHeightParams());

        // The toggle goes through onBackPressed, so it gets the same animation as the system Back
        // key.
        backButton.setOnClickListener(this::onBackClicked);


        setContentView(rootLayout);

    }


}
