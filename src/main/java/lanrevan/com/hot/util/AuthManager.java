/*
 * Manages the signed-in session, stored as a JSON-serialized AuthResponse under "token_db_key" in
 * AppPreferences and parsed again on every read. requireLogin and startSubscription open the
 * authentication or subscription screen through ActivityResultHelper. The result comes back to
 * onLoginResult or onSubscriptionResult, which notify a Callback and track analytics. saveSession,
 * updateProfile and clearSession rewrite the stored response and keep the analytics user
 * properties in step with it.
 */
package lanrevan.com.hot.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import lanrevan.com.hot.AnimativeAuthenticationActivity;
import lanrevan.com.hot.SubscriptionActivity;
import lanrevan.com.hot.widget.AuthResponse;
import lanrevan.com.hot.model.Profile;

public class AuthManager {

    private static AuthManager instance;

    private AuthResponse getToken() {
        // Any parse failure counts as having no token, so a corrupted stored value reads as signed
        // out.
        try {
            String value = AppPreferences.getInstance().getString("token_db_key");
            if (value == null)
                return null;
            return JsonHelper.getSerializer().fromJson(value, AuthResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static AuthManager getInstance() {
        if (instance == null)
            instance = new AuthManager();
        return instance;
    }

    private void onLoginResult(Boolean authentication, Callback callback, int requestCode, int resultCode, Intent data) {

        // 233 is the request code used in requireLogin. Success is decided by reading the stored
        // token again, not by resultCode, and when authentication is false no callback fires at
        // all.
        if (requestCode == 233 && authentication) {
            if (getInstance().isAuthenticated())
                callback.onSuccess();
            else {
                callback.onFailure();
                AnalyticsTracker.getInstance().trackEvent("NotLoginRegister", null, null);
            }
        }
    }

    private void onSubscriptionResult(boolean status, Callback callback, int requestCode, int resultCode, Intent data) {

        if (requestCode != 33)
            return;
        // Only RESULT_OK counts as success; a trial start (status true) tracks "UsedTrial" and a
        // purchase tracks the subscription event before onSuccess.
        if (resultCode == Activity.RESULT_OK) {
            String eventName = status ? "UsedTrial" : "SUBSCRIBE : Successful";
            AnalyticsTracker.getInstance().trackEvent(eventName, null, null);
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    public void requireLogin(Context activity, Callback callback, Boolean authentication) {

        // An already authenticated user gets onSuccess at once and no screen opens; otherwise the
        // context must be an Activity, because it is cast for ActivityResultHelper.
        if (getInstance().isAuthenticated()) {
            callback.onSuccess();
        } else {
            ActivityResultHelper launcher = ActivityResultHelper.with((Activity) activity, (requestCode, resultCode, data) -> onLoginResult(authentication, callback, requestCode, resultCode, data));
            Intent intent = launcher.intentFor(AnimativeAuthenticationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            launcher.startActivityForResult(intent, 233);
        }
    }

    public void startSubscription(Context activity, boolean status, Callback callback) {
        ActivityResultHelper launcher = ActivityResultHelper.with((Activity) activity, (requestCode, resultCode, data) -> onSubscriptionResult(status, callback, requestCode, resultCode, data));
        Intent intent = launcher.intentFor(SubscriptionActivity.class);
        // "start_trial" goes with status true and "buy_subscription" with false, the same flag
        // onSubscriptionResult uses to choose its event.
        intent.putExtra(ExtraKeys.mode, status ? "start_trial" : "buy_subscription");
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        launcher.startActivityForResult(intent, 33);
    }

    public Profile getProfile() {
        AuthResponse authResponse = getToken();
        if (authResponse == null)
            return null;
        Profile profile = authResponse.user;
        return profile == null ? null : profile;
    }

    public String getUserName() {
        AuthResponse authResponse = getToken();
        // Returns the stored access token, or null when no session is stored.
        if (authResponse != null)
            return authResponse.accessToken;
        return null;
    }

    /**
     * True for any parsable stored response, even one that isAuthenticated rejects for its
     * accessType.
     */
    public boolean hasToken() {
        return getToken() != null;
    }

    public boolean isAuthenticated() {
        AuthResponse authResponse = getToken();
        // A stored response counts only when its accessType equals the privacy value in
        // TrackingConstants.
        return authResponse != null && authResponse.accessType.equals(TrackingConstants.PrivacyValues.privacy);
    }

    public void clearSession() {
        // Putting null removes the key from SharedPreferences, so later getToken calls return
        // null; identifyUser(null) then only refreshes the analytics identity.
        AppPreferences.getInstance().putString("token_db_key", null);
        identifyUser(null);
    }

    public void identifyUser(AuthResponse authResponse) {

        Map<String, Object> properties = new HashMap<>();
        if (authResponse != null) {
            Profile profile = authResponse.user;
            if (profile != null) {
                properties.put("name", profile.name);
                properties.put("email", authResponse.user.email);
                properties.put("phone number ", authResponse.user.phone);
                AnalyticsTracker.updateUserProperties(properties);
            }
        }
        AnalyticsTracker.refreshIdentity();
    }

    public void saveSession(Map<String, Object> userInfo, AuthResponse authResponse) {
        AppPreferences.getInstance().putString("token_db_key", JsonHelper.getSerializer().toJson(authResponse));
        AnalyticsTracker.updateUserProperties(userInfo);
    }

    public void saveToken(AuthResponse authResponse) {
        AppPreferences.getInstance().putString("token_db_key", JsonHelper.getSerializer().toJson(authResponse));
    }

    /**
     * A session must already be stored, or getToken returns null and assigning user throws
     * NullPointerException. Name, email and phone go under plain and "$"-prefixed keys, and the
     * phone keys keep their trailing space, as identifyUser writes them.
     */
    public void updateProfile(Profile profile) {
        AuthResponse response = getToken();
        response.user = profile;
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("name", profile.name);
        userInfo.put("email", profile.email);
        userInfo.put("$email", profile.email);
        userInfo.put("phone number ", profile.phone);
        userInfo.put("$phone number ", profile.phone);
        saveSession(userInfo, response);
    }

    public interface Callback {
        void onSuccess();

        void onFailure();
    }
}
