package lanrevan.com.hot.listener;

/**
 * Told when the profile has been fetched again.
 */
public interface FlagProvider {

    boolean onProfileUpdated();
}
