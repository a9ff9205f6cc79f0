/*
 * Stacks a header, the content and an optional footer in one vertical column inside a
 * NestedScrollView, in that order even though the constructor takes the footer before the content.
 */
package lanrevan.com.hot.listener2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import lanrevan.com.hot.provider.ParamsProvider;

/**
 * Vertical scroller holding the header, the content below it and, when given, a footer last.
 */
public class ScrollContainer extends NestedScrollView {

    private final LinearLayout column;

    public ScrollContainer(Context context, View header, View footer, View content) {
        super(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(header, ParamsProvider.Linear.getDefaultParams());
        column.addView(content, ParamsProvider.Linear.getDefaultParams());
        if (footer != null) {
            column.addView(footer, ParamsProvider.Linear.getDefaultParams());
        }
        // Fill-viewport stretches the column to at least the viewport height when the content is
        // shorter.
        setFillViewport(true);
        addView(column, ParamsProvider.NestedScroll.getDefaultParams());
    }
}
