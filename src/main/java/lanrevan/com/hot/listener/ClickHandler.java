/*
 * Single-method handler that receives the view that was clicked.
 */
package lanrevan.com.hot.listener;

import android.view.View;

public interface ClickHandler {

    void onClick(View view);
}
