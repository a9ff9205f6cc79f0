/*
 * Generic callback that delivers one value of type T, such as a Boolean outcome.
 */
package lanrevan.com.hot.listener;

public interface ValueCallback<T> {

    void onValue(T value);
}
