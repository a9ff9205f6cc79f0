/*
 * Builds a vertical screen with a title bar above a tab view that holds live sessions and
 * programs, then preselects a tab from the intent's type extra. The layout is set as content
 * before the tab index is chosen.
 */
package lanrevan.com.hot;

import android.util.Log;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import lanrevan.com.hot.model.TrainingTabEntities;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.ExtraKeys;
import lanrevan.com.hot.widget.TitleBar;
import lanrevan.com.hot.more.TrainingTab;

public class ExclusiveActivity extends BaseActivity {
    LinearLayout rootLayout;
    TitleBar titleBar;
    TrainingTab trainingTab;


    @Override
    public void setUpScreen(){
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(context);
        titleBar.setTitleText(StringProvider.getExclusiveString());
        // getExtras() is null when the intent has no extras, and a null startPage makes the switch
        // throw NullPointerException, so launchers must supply ExtraKeys.type.
        String startPage = getIntent().getExtras().getString(ExtraKeys.type);
        Log.d("ExclusiveActivity", "startPage: " + startPage);
        List<TrainingTabEntities> list = new ArrayList<>();
        list.add(TrainingTabEntities.LIVE_SESSION);
        list.add(TrainingTabEntities.PROGRAM);
        trainingTab = new TrainingTab(this, "Exclusive For You", list, true);
        rootLayout.addView(titleBar, ParamsProvider.getLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeProvider.getTitleBarHeight()));
        rootLayout.addView(trainingTab, ParamsProvider.Linear.getFullScreenParams());
        setContentView(rootLayout);
        // Tab order follows the list above: live sessions first, then programs
        switch (startPage){
            case "liveSession":
                trainingTab.entityTabs.setSelectedIndex(0);
                break;
            case "program":
                trainingTab.entityTabs.setSelectedIndex(1);
                break;
        }
    }
}
