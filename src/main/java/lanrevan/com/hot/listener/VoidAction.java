/*
 * Parameterless callback; LiveClassTopBoxView calls onRetry from its delayed retry runnable.
 */
package lanrevan.com.hot.listener;

public interface VoidAction {

    void onRetry();
}
