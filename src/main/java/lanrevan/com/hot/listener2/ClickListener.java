/*
 * Callback that is handed the clicked view as a plain View.
 */
package lanrevan.com.hot.listener2;

import android.view.View;

public interface ClickListener<T extends View> {
    void onClick(final View view);
}
