/*
 * Single-method handler that is passed the clicked view when a click occurs.
 */
package lanrevan.com.hot.listener;

import android.view.View;

public interface ClickListenerCompat {

    void onClick(View view);
}
