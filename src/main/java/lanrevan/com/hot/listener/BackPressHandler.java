package lanrevan.com.hot.listener;

/**
 * A view that may consume the Back press; returns true when it did.
 */
public interface BackPressHandler {
    boolean onBackPressed();
}
