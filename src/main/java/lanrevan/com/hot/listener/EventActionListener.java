/*
 * Receives account actions: a password reset with one string, an email login with two strings, and
 * an email registration with four strings plus a gender.
 */
package lanrevan.com.hot.listener;

import lanrevan.com.hot.model.Gender;

public interface EventActionListener {

    void resetPassword(String action);

    void loginWithEmail(String leftAction, String rightAction);

    void registerWithEmail(String reason, String firstValue, String secondValue,
            String thirdValue, String fourthValue, Gender gender);
}
