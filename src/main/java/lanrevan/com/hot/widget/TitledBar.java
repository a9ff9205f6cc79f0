/*
 * Shows a centered title stacked above a thin divider line. set changes only the title text.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;

public class TitledBar extends LinearLayout {

  private TextLabelView titleView;
  DividerView bar;

  public TitledBar(Context context) {
    super(context);
    setOrientation(VERTICAL);
    titleView = new TextLabelView(context);
    titleView.setGravity(Gravity.CENTER);
    titleView.setTextSizePixel(SizeProvider.countryTextSize());
    bar = new DividerView(context);
    // The title's height is fixed to the title bar height, and its text size is set in pixels.
    addView(titleView, ParamsProvider.Frame.getParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getTitleBarHeight()));
    // The divider is one unit tall, with half the general padding above it.
    addView(bar, ParamsProvider.Linear.getParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getOneUnit()).margins(0, SizeProvider.getHalfGeneralPadding(),0,0));
  }

  public void set(String title) {
    titleView.setText(title);
  }

}
