package lanrevan.com.hot.listener;

/**
 * Reports whether a feature flag is on.
 */
public interface FlagProvider {

    boolean isEnabled();
}
