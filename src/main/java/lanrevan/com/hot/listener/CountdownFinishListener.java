/*
 * Called when a countdown reaches zero, as LiveClassTopBoxView's ticking timer does.
 */
package lanrevan.com.hot.listener;

public interface CountdownFinishListener {

    void onFinished();
}
