/*
 * Callback that reports a toggle's new selected state as a boolean.
 */
package lanrevan.com.hot.listener;

public interface ToggleCallback {

    void onToggle(boolean selected);
}
