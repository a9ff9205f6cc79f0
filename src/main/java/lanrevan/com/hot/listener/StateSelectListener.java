/*
 * Receives a chosen state as an int; LiveClassTopBoxView sends 1 for LIVE and 2 for PLAYBACK.
 */
package lanrevan.com.hot.listener;

public interface StateSelectListener {

    void onStateSelected(int state);
}
