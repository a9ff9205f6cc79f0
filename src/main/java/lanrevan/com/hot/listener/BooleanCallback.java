/*
 * Callback interface that hands a single boolean result to its implementer.
 */
package lanrevan.com.hot.listener;

public interface BooleanCallback {

    void onResult(boolean value);
}
