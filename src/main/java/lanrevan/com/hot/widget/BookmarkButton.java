/*
 * An icon button that shows a bookmark icon tinted by its bookmarked state and forwards taps only
 * after a login check. The constructor registers its own handler with the base view. The
 * overridden setOnClickListener just stores the caller's listener. onIconClick then runs
 * AuthManager.requireLogin and calls that stored listener on success.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.View;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.util.AuthManager;

public class BookmarkButton extends IconView {
    private boolean bookmarked;
    private OnClickListener clickListener;

    public BookmarkButton(Context context) {
        super(context);
        set(IconDataProvider.getBookmarkFillIconData());
        // Calling through super bypasses the override below, so this internal handler stays
        // attached and outside listeners cannot replace it.
        super.setOnClickListener(this::onIconClick);
    }

    private void onIconClick(View view) {
        // With no listener stored, taps do nothing and no login check is started.
        if (clickListener == null)
            return;
        AuthManager.getInstance().requireLogin(getContext(), new AuthManager.Callback() {
            @Override
            public void onSuccess() {
                clickListener.onClick(view);
            }

            // On failure the tap is dropped without notifying the listener.
            @Override
            public void onFailure() {

            }
        }, true);
    }

    public void toggleBookMarked() {
        setBookMarked(!bookmarked);
    }


    public boolean getBookMarked() {
        return bookmarked;
    }

    /**
     * This is the only place the tint is applied. Until it is first called, the icon keeps its
     * default color even though bookmarked starts as false.
     */
    public void setBookMarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
        setColor(bookmarked ? ColorProvider.getBookmarkActiveColor() : ColorProvider.getBookmarkInActiveColor());
        invalidate();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
